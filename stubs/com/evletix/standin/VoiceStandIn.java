/*
 * Stand-in for the voice platform's authorization service (plant 13, VoiceAuthService): it issues
 * a token for a speech request, derived from the request and a counter.
 */
package com.evletix.standin;

import com.evletix.intserv.basic.runtime.voice.VoiceAuth;
import com.evletix.intserv.basic.util.security.MsgDigest;

import java.util.concurrent.atomic.AtomicLong;

public class VoiceStandIn implements VoiceAuth
{
	private final AtomicLong issued = new AtomicLong();

	public String voiceAccessApply(int plantId, String systemCode, String text, int audiotype, int frombase64)
	{
		if (systemCode == null || text == null || text.length() == 0)
		{
			throw new IllegalArgumentException("system code and text are required");
		}
		return MsgDigest.MD5encrypt(plantId + "," + systemCode + "," + text + "," + audiotype + "," + frombase64 + "," + issued.incrementAndGet());
	}
}
