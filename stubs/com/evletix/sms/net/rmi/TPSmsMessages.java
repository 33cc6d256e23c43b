/*
 * Stand-in for the SMS gateway client library (not served by any registry; the gateway is a
 * server outside this project). send() hands the message to a spool instead: one line per
 * message, "receiver<TAB>contents<TAB>IIP_ID<TAB>orgID<TAB>channel/branch/service", appended to
 * the file named by the system property tpsms.spool (default sms-spool.txt).
 */
package com.evletix.sms.net.rmi;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TPSmsMessages
{
	private String username;
	private String password;
	private String fromID;
	private String orgID;
	private String channelID;
	private String branchID;
	private String serviceID;
	private String iipId;
	private String lengthSMFLag;
	private String receiver;
	private String contents;

	public void setUsername(String username) { this.username = username; }
	public void setPassword(String password) { this.password = password; }
	public void setFromID(String fromID) { this.fromID = fromID; }
	public void setOrgID(String orgID) { this.orgID = orgID; }
	public void setChannelID(String channelID) { this.channelID = channelID; }
	public void setBranchID(String branchID) { this.branchID = branchID; }
	public void setServiceID(String serviceID) { this.serviceID = serviceID; }
	public void setIIP_ID(String iipId) { this.iipId = iipId; }
	public void setLengthSMFLag(String lengthSMFLag) { this.lengthSMFLag = lengthSMFLag; }
	public void setReceiver(String receiver) { this.receiver = receiver; }
	public void setContents(String contents) { this.contents = contents; }

	public void send() throws IOException
	{
		if (username == null || password == null || receiver == null || "".equals(receiver))
		{
			throw new IOException("SMS refused: account or receiver missing");
		}
		String line = receiver + "\t" + contents + "\t" + iipId + "\t" + orgID + "\t"
				+ channelID + "/" + branchID + "/" + serviceID + "\n";
		try (OutputStream out = new FileOutputStream(System.getProperty("tpsms.spool", "sms-spool.txt"), true))
		{
			out.write(line.getBytes(StandardCharsets.UTF_8));
		}
	}
}
