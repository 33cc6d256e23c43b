/*
 * Composes and sends a MIME mail through JavaMail, keeping the message parts as instance state.
 * Setters or a sendEMail overload fill in sender, recipients, subject, body, content type and a
 * queue of attachment paths. send then reads the SMTP host, port and auth switch from the
 * application-level properties, builds the body part followed by the attachments, and hands the
 * message to Transport. Any failure is logged and rethrown unchecked, and the attachment queue is
 * emptied after every send attempt, while recipients, title and body remain for the next call.
 */
package com.evletix.intserv.basic.runtime.avenue;

import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EMailSender {
	private static Log log
		= LogFactory.getLog(EMailSender.class);
	private String loggerName = null;

	private String fromAddr = null;
	private InternetAddress[] toAddress = null;
	private String title = null;
	private String content = null;
	private String contentType = null;

	/**
	 * Each entry is a HashMap whose "FILE_NAME" holds a file path; the next send takes them all and
	 * empties the list.
	 */
	private List attachFile = new ArrayList();

	/**
	 * The sender defaults to MAIL_FROM_ADDR from the application-level properties.
	 */
	public EMailSender() {
		fromAddr = Property.getProperty(1,"MAIL_FROM_ADDR");
	}
	public EMailSender(String fromAddr,String fromName) {
		this.fromAddr = fromAddr;
	}
	// add content attachment part
	private void attachMail(Multipart mp,String fileName) throws MessagingException {
		// construct mail attchement part
		MimeBodyPart attachPart = new MimeBodyPart();
        FileDataSource fds = new FileDataSource(fileName);
        attachPart.setDataHandler(new DataHandler (fds));
        // FileDataSource.getName gives the file's own name without its directory, so recipients
        // see e.g. report.pdf rather than the full path.
        attachPart.setFileName(fds.getName());
        // UU code=Uuencode ; B64=Base64
        attachPart.setHeader("Content-Transfer-Encoding", "base64");

        // add attachment part
        mp.addBodyPart(attachPart);
        log.debug("attach file " + fds.getName(), loggerName);
	}

	private void send(){
		try {
			log.debug("send():enter", loggerName);
			String strVal = null;
			String path = null;
			// create multipart part
	    	Multipart mp = new MimeMultipart();

	    	// The SMTP settings go into the JVM-wide system properties object, so they remain set
	    	// for other code after the send.
	    	Properties props =  System.getProperties();
			props.put("mail.smtp.host", Property.getProperty(1,"MAIL_SMTP_HOST"));
			props.put("mail.smtp.port", Property.getProperty(1,"MAIL_SMTP_PORT"));
			strVal = Property.getProperty(1,"MAIL_SMTP_AUTH");
			Session session = null;
			// Authentication applies only when MAIL_SMTP_AUTH is exactly "true"; the credentials
			// then come from MAIL_FROM_ADDR and MAIL_FROM_PWD in the configuration, not from
			// fromAddr.
			if ("true".equals(strVal)) {
				props.put("mail.smtp.auth", strVal);
				Authenticator auth
					= new SmtpAuthenticator(Property.getProperty(1,"MAIL_FROM_ADDR"),Property.getProperty(1,"MAIL_FROM_PWD"));
				session = Session.getInstance(props,auth);
			} else {
				session = Session.getInstance(props, null);
			}

			session.setDebug(false);
			MimeMessage msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(fromAddr));
			msg.setRecipients(Message.RecipientType.TO, toAddress);
			msg.setSubject(title);

			// create mail body part
			MimeBodyPart bp = new MimeBodyPart();
			// With a content type such as text/html the body is sent as given; without one it is
			// sent as plain text.
			if (contentType != null && !"".equals(contentType)) {
				bp.setContent(content,contentType);
			} else {
				bp.setText(content);//mail body content
			}
			// The body part goes first, then one part per queued attachment in list order.
			mp.addBodyPart(bp); // add mail body part
			// add mail attachment part(s)
			for (int i=0;i<attachFile.size();i++) {
				HashMap hm = (HashMap)attachFile.get(i);
				path = (String)hm.get("FILE_NAME");
				attachMail(mp, path);
			}
			msg.setContent(mp); // add multipart part to content
	    	msg.setSentDate(new Date());
	    	log.debug("send():send", loggerName);
	    	Transport.send(msg);
			log.debug("send():leave", loggerName);
		} catch (Exception e) {
			log.error(e, loggerName);
			throw sneakyThrow(e);
		} finally {
			// Clearing in finally empties the attachment queue after a failed send too, so files
			// never carry over to the next message.
			attachFile.clear();
		}

	}
	public void addAttaches(HashMap attaches) {
		if (attaches == null) {
			return;
		}
		// Only the map's keys are used, each as a file path; the values are ignored.
		String[] fKeys = (String[])attaches.keySet().toArray(new String[0]);
		for (int i=0;i<fKeys.length; i++) {
			HashMap hm = new HashMap();
			hm.put("FILE_NAME",fKeys[i]);
			attachFile.add(hm);
		}
	}
	/**
	 * Sends with the recipients and title already set on this instance, via setTo, setTitle or an
	 * earlier sendEMail.
	 */
	public void sendEMail(String content,List attaches) {
		this.content = content;
		// attachment files
		if (attaches != null) {
			for (int i = 0; i < attaches.size(); i ++) {
				// Each entry is copied, so later changes to the caller's map do not reach the
				// queue.
				this.attachFile.add(new HashMap((HashMap)attaches.get(i)));
			}
		}

		try {
			send();
		} catch (Exception e) {
			throw e;
		}

	}
	public void sendEMail(List toAddr,String title,String content,List attaches) {
		this.title = title;
		this.content = content;

		// build send address
		log.debug("address size:" + toAddr.size(), loggerName);
		// An empty list leaves the earlier recipient array in place.
		if (toAddr.size() > 0) {
			toAddress = new InternetAddress[toAddr.size()];
		}
		for (int i = 0; i < toAddr.size(); i ++) {
			HashMap hm = (HashMap)toAddr.get(i);
			String CUST_NAME = (String)hm.get("CUST_NAME");
			String CUST_EMAIL = (String)hm.get("CUST_EMAIL");

			log.debug(CUST_EMAIL, loggerName);

			try {
				// This constructor takes CUST_NAME as the display name; its encoding failure is
				// rethrown unchecked.
				InternetAddress addr = new InternetAddress(CUST_EMAIL, CUST_NAME);
				toAddress[i] = addr;
			} catch (Exception e) {
				throw sneakyThrow(e);
			}
		}
		// attachment files
		if (attaches != null) {
			for (int i = 0; i < attaches.size(); i ++) {
				this.attachFile.add(new HashMap((HashMap)attaches.get(i)));
			}
		}
		try {
			send();
		} catch (Exception e) {
			throw e;
		}
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public void setFrom(String FROM_ID, String FROM_NAME) {
		this.fromAddr = FROM_ID;
	}
	public void setLogger(String loggerName) {
		this.loggerName = loggerName;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTo(ArrayList toList) {
		if (toList == null) {
			return;
		}
		this.toAddress = new InternetAddress[toList.size()];
		try {
			for (int i = 0;i < toList.size(); i++) {
				// A malformed address is logged and ends the loop, leaving that slot and the ones
				// after it null.
				InternetAddress addr = new InternetAddress((String)toList.get(i));
				toAddress[i] = addr;
			}
		} catch (AddressException ex) {
			log.error(ex, loggerName);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
