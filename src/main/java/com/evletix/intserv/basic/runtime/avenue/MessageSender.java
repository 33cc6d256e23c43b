/*
 * Sends one SMS text to one or more mobile numbers through TPSmsMessages. Account and sender
 * settings are shared static values read at class load, while org id, vendor fields, numbers,
 * content and message ids live on the instance. Each sendMsg overload fills in numbers, content
 * and ids and then calls send, which configures one TPSmsMessages object and sends it once per
 * number. setVendor supplies the channel, branch and service, which are otherwise null; failures
 * are logged and rethrown unchecked.
 */
package com.evletix.intserv.basic.runtime.avenue;

import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.sms.net.rmi.TPSmsMessages;

import java.util.HashMap;
import java.util.List;

public class MessageSender {

	private static Log log
		= LogFactory.getLog(MessageSender.class);

	private static String userName;
	private static String password;
	private static String fromId;

	private String orgId = null;
	private String channelId = null;
	private String branchId = null;
	private String serviceId = null;

	private String[] toAddress = null;
	private String msgId = null;
	private String[] msgIds = null;
	private String content = null;

	static {
		try {
			// The credentials and sender id are read once from system-level properties when the
			// class loads and are shared by all instances.
			userName = Property.getProperty(0,"SMS_USERNAME","");
			password = Property.getProperty(0,"SMS_PASSWORD","");
			fromId = Property.getProperty(0,"SMS_FROM_ID","");
		} catch (Exception e) {
			log.error("init property failed!", e);
		}
	}

	public MessageSender() {
		orgId = Property.getProperty(0,"SMS_ORG_ID","");
	}

	private void send() {
		try {
			// Null or empty content ends the call silently with nothing sent.
			if (content == null || "".equals(content) ) {
				return;
			}

			TPSmsMessages messages = new TPSmsMessages();
			messages.setUsername(userName);
			messages.setPassword(password);
			messages.setFromID(fromId);
			messages.setOrgID(orgId);
			messages.setChannelID(channelId);
			messages.setBranchID(branchId);
			messages.setServiceID(serviceId);
			log.info("message vendor:"+channelId+"/"+branchId+"/"+serviceId);
			messages.setIIP_ID(msgId);
			messages.setLengthSMFLag("0");

			for (int i = 0;i < toAddress.length; i ++) {
				messages.setReceiver(toAddress[i]);
				messages.setContents(content);
				// A per-recipient id from msgIds is used only while msgId is null; otherwise every
				// receiver gets msgId.
				if (msgId == null && msgIds != null) {
					messages.setIIP_ID(msgIds[i]);
				}
				messages.send();
				log.info("send to " + toAddress[i] + " message: " + content);
			}
		} catch (Exception e) {
			log.error("send message failed.", e);
			throw sneakyThrow(e);
		}
	}

	public void sendMsg(String tAddress, String content, String sendId) {
		this.toAddress = new String[1];
		this.toAddress[0] = tAddress;
		this.content = content;
		this.msgId = sendId;

		send();
	}
	/**
	 * Each map gives CUST_MP as the number and SEND_ID as its id, kept in parallel arrays under
	 * the same index.
	 */
	public void sendMsg(List toAddr,String content) {
		this.content = content;
		// build send address
		log.debug("address size:" + toAddr.size());
		if (toAddr.size() > 0) {
			toAddress = new String[toAddr.size()];
			msgIds = new String[toAddr.size()];
		}
		for (int i = 0; i < toAddr.size(); i ++) {
			HashMap hm = (HashMap)toAddr.get(i);
			String CUST_MP = (String)hm.get("CUST_MP");
			String SEND_ID = (String)hm.get("SEND_ID");

			log.debug(CUST_MP);

			toAddress[i] = CUST_MP;
			msgIds[i] = SEND_ID;
		}

		send();
	}
	/**
	 * One sendId is shared by every number in the list.
	 */
	public void sendMsg(List toAddr,String content, String sendId) {
		this.content = content;
		this.msgId = sendId;

		// build send address
		log.debug("address size:" + toAddr.size());
		if (toAddr.size() > 0) {
			toAddress = new String[toAddr.size()];
		}
		for (int i = 0; i < toAddr.size(); i ++) {
			HashMap hm = (HashMap)toAddr.get(i);
			String CUST_MP = (String)hm.get("CUST_MP");

			log.debug(CUST_MP);

			toAddress[i] = CUST_MP;
		}
		send();
	}
    public void sendMsg(String[] toAddress, String content, String sendId) {

        // The caller's array is kept by reference, not copied.
        this.toAddress = toAddress;
        this.content = content;
        this.msgId = sendId;

        send();
    }
    
	public void setVendor(String channelId, String serviceId, String branchId) {
		this.channelId = channelId;
		// These four channels force orgId to ORG_TPRS; any other channel keeps the value from
		// SMS_ORG_ID or from an earlier setVendor call.
		if ("CHANNEL_GX".equals(channelId)
				|| "CHANNEL_YB".equals(channelId)
				|| "CHANNEL_DY".equals(channelId)
				|| "CHANNEL_XQ".equals(channelId)) {
			this.orgId = "ORG_TPRS";
		}
		this.branchId = branchId;
		this.serviceId = serviceId;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
