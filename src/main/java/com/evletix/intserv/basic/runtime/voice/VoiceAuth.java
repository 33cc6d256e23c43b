/*
 * Declares one remote call that requests voice access for a piece of text and returns the answer
 * as a string.
 */
package com.evletix.intserv.basic.runtime.voice;

/**
 * 语音平台的鉴权接口，服务端为 com.evletix.intserv.voice.tts.VoiceAuthService。
 */
public interface VoiceAuth
{
	public String voiceAccessApply(int plantId, String systemCode, String text, int audiotype, int frombase64);
}
