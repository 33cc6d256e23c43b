/*
 * Requests a voice authorization token from a remote service. It builds a proxy for the VoiceAuth
 * interface that is bound to a named service class, then passes the caller's arguments to
 * voiceAccessApply. A failure is logged with every input and rethrown as is.
 */
package com.evletix.intserv.basic.runtime.voice;

import com.evletix.intserv.basic.remote.RemoteFactory;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

/**
 * @description  语音引擎服务
 *
 */

public class VoiceService {

	private static Log log = LogFactory.getLog(VoiceService.class);
	/**
	 * @param plantId  调用方id
	 * @param systemCode  系统码
	 * @param text	  待合成文本内容
	 * @param audiotype  声音类型
	 * @param frombase64  压缩方式
	 * @return 语音鉴权令牌
	 */
	public static String getVoiceAuthToken(int plantId,String systemCode,String text,int audiotype,int frombase64){

		try{

			RemoteFactory rf = new RemoteFactory(13);
			VoiceAuth voiceAuth =	(VoiceAuth) rf.create(VoiceAuth.class,
			"com.evletix.intserv.voice.tts.VoiceAuthService");

			final String token = voiceAuth.voiceAccessApply(plantId, systemCode, text, audiotype, frombase64);

			log.info("voic auth token obtained");

			return token;
		}catch(Exception e){
			// The text and system code (logged under the label userId) are included so that a
			// failed call can be matched to its request.
			log.error("getVoiceAuthToken failed, plantId="+plantId+
					" userId="+systemCode+" text="+text+" type="+audiotype+" compression="+frombase64);
			throw e;
		}
	}
}
