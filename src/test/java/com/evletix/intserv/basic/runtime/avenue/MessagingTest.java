/*
 * Runs the three outbound channels against local test servers: EMailSender against a GreenMail
 * SMTP server, FtpSender against a MockFtpServer with an in-memory Unix file system, and
 * MessageSender writing to a spool file named by the tpsms.spool system property. The list helper
 * builds the one-row list-of-maps shape that the senders take for receivers and attachments. Each
 * test starts its server or file before the calls and stops or removes it in finally. The mail
 * test also restores the settings it changes and the mail.smtp.auth system property, because both
 * are shared across tests.
 */
package com.evletix.intserv.basic.runtime.avenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evletix.intserv.TestServer;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/** E-mail to an SMTP server, files to an FTP server and SMS to the gateway, with the server's settings. */
public class MessagingTest
{
	/**
	 * Puts the pairs into one map and wraps it in an immutable one-element list; for example
	 * list("A","1","B","2") gives one map holding A=1 and B=2. The extra arguments must come in
	 * pairs, or the last key throws ArrayIndexOutOfBoundsException.
	 */
	private static List<HashMap<String, String>> list(String key, String value, String... more)
	{
		HashMap<String, String> entry = new HashMap<String, String>();
		entry.put(key, value);
		for (int i = 0; i < more.length; i += 2)
		{
			entry.put(more[i], more[i + 1]);
		}
		return Collections.singletonList(entry);
	}

	@Test
	public void mailGoesOutWithItsAttachmentAndAuthentication() throws Exception
	{
		// ServerSetupTest.SMTP listens on port 3025, the MAIL_SMTP_PORT value that ToolsTest reads
		// from the settings.
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
		smtp.start();
		File attachment = File.createTempFile("report", ".txt");
		try
		{
			Files.write(attachment.toPath(), "月报".getBytes(StandardCharsets.UTF_8));
			EMailSender sender = new EMailSender();
			sender.sendEMail(list("CUST_EMAIL", "zhangsan@localhost", "CUST_NAME", "张三"), "月报", "请查收附件。",
					list("FILE_NAME", attachment.getPath()));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals("月报", mail.getSubject());
			// Part 0 is the text and part 1 the attachment, whose name is the temp file's name
			// without its folder.
			assertEquals(attachment.getName(), ((MimeMultipart) mail.getContent()).getBodyPart(1).getFileName());
			// the sender's next mail carries its own attachment alone
			sender.sendEMail(list("CUST_EMAIL", "zhangsan@localhost", "CUST_NAME", "张三"), "月报", "请查收附件。",
					list("FILE_NAME", attachment.getPath()));
			// A count of 3 here would mean the first mail's attachment had stayed in the sender.
			assertEquals(2, ((MimeMultipart) smtp.getReceivedMessages()[1].getContent()).getCount());

			// Once GreenMail has this user, MAIL_SMTP_AUTH makes the sender log in with the
			// configured password.
			smtp.setUser("intserv@localhost", "intserv@localhost", "intserv");
			TestServer.appSettings().setProperty("MAIL_SMTP_AUTH", "true");
			new EMailSender().sendEMail(list("CUST_EMAIL", "lisi@localhost", "CUST_NAME", "李四"), "通知", "认证后发送。", null);
			assertEquals(3, smtp.getReceivedMessages().length);
			// A wrong password must end in AuthenticationFailedException; any other exception
			// fails the assertion inside the catch.
			TestServer.appSettings().setProperty("MAIL_FROM_PWD", "wrong");
			try
			{
				new EMailSender().sendEMail(list("CUST_EMAIL", "lisi@localhost", "CUST_NAME", "李四"), "通知", "密码错误。", null);
				fail("a wrong SMTP password is refused");
			}
			catch (Exception e)
			{
				assertTrue(e instanceof javax.mail.AuthenticationFailedException);
			}
		}
		finally
		{
			TestServer.appSettings().setProperty("MAIL_SMTP_AUTH", "false");
			TestServer.appSettings().setProperty("MAIL_FROM_PWD", "intserv");
			// The auth flag is also cleared from the JVM-wide system properties, so later mail in
			// the same run starts without it.
			System.getProperties().remove("mail.smtp.auth");
			attachment.delete();
			smtp.stop();
		}
	}

	@Test
	public void filesGoToTheNamedFtpServer() throws Exception
	{
		FakeFtpServer ftp = new FakeFtpServer();
		// Port 2121 and the intserv account are expected to match the FTP settings named report,
		// which ToolsTest finds in ftp.xml.
		ftp.setServerControlPort(2121);
		ftp.addUserAccount(new UserAccount("intserv", "intserv", "/"));
		UnixFakeFileSystem files = new UnixFakeFileSystem();
		files.add(new DirectoryEntry("/reports"));
		ftp.setFileSystem(files);
		ftp.start();
		try
		{
			// Only /reports exists beforehand, so the upload must create the nested folders. The
			// size 12 is the UTF-8 byte count of four Chinese characters at three bytes each.
			new FtpSender("report").upload("日报内容", "day.txt", "2026/12");
			assertTrue(files.exists("/reports/2026/12/day.txt"));
			assertEquals(12, ((FileEntry) files.getEntry("/reports/2026/12/day.txt")).getSize());
		}
		finally
		{
			ftp.stop();
		}
	}

	@Test
	public void smsGoesToEachReceiver() throws Exception
	{
		File spool = File.createTempFile("sms", ".txt");
		// Sends the gateway output into this temp file as one tab-separated line per receiver:
		// number, text, sender code, a count field and a trailing null triple.
		System.setProperty("tpsms.spool", spool.getPath());
		try
		{
			MessageSender sender = new MessageSender();
			sender.sendMsg(new String[] { "13800000001", "13800000002" }, "您的验证码是 1234", "S1");
			// An empty text sends nothing, so only the two lines from the first call are expected.
			sender.sendMsg("13800000003", "", "S2");
			List<String> lines = Files.readAllLines(spool.toPath(), StandardCharsets.UTF_8);
			assertEquals(Arrays.asList("13800000001\t您的验证码是 1234\tS1\t1\tnull/null/null",
					"13800000002\t您的验证码是 1234\tS1\t1\tnull/null/null"), lines);
		}
		finally
		{
			System.clearProperty("tpsms.spool");
			spool.delete();
		}
	}
}
