/*
 * Uploads a stream or a string to an FTP server chosen by name from the FTP entries of ftp.xml.
 * The constructor copies that entry's host, port, credentials, base path and transfer type into
 * fields. Each upload opens a fresh client, logs in, sets the transfer type, and moves into the
 * target directory through chdirForce, creating missing levels. It then writes the file and quits
 * and discards the client even on failure. Upload errors are rethrown unchecked; errors while
 * quitting are ignored.
 */
package com.evletix.intserv.basic.runtime.avenue;

import com.evletix.intserv.basic.util.FileTools;
import com.evletix.intserv.basic.util.Tools;
import com.evletix.intserv.basic.util.XMLTools;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.dom4j.Element;

public class FtpSender {
	private static Log log
		= LogFactory.getLog(FtpSender.class);
	// ftp(server) info
	private String host = null;
	private int port = 21;  // 默认21
	private String userName = null;
	private String password = null;
	private String initPath = "/";
	private String fileSeparator = "/";
	public static final int ASCII = 1;
	public static final int BINARY = 2;
	/**
	 * 0 means no TRANSFER_TYPE matched; upload then leaves the client's default type.
	 */
	private int transferType = 0;

	// ftp client
	FTPClient ftp = null;

	// constructor
	public FtpSender(String ftpName) {
		Element eleFtps = XMLTools.ElementRoot(FileTools.toString("ftp.xml",null));
		List lstFtp = eleFtps.elements("FTP");
		for (int i = 0; i < lstFtp.size(); i ++) {
			Element ele = (Element)lstFtp.get(i);
			// The loop does not stop at a match, so with duplicate NAME entries the last one wins;
			// with none, host stays null.
			if (ftpName.equals(ele.elementTextTrim("NAME"))) {
				// exist
				this.host = ele.elementTextTrim("HOST");
				if (ele.elementTextTrim("PORT") != null
						&& !"".equals(ele.elementTextTrim("PORT"))) {
					this.port = Integer.parseInt(ele.elementTextTrim("PORT"));
				}
				this.userName = ele.elementTextTrim("USERNAME");
				this.password = ele.elementTextTrim("PASSWORD");
				if (ele.elementTextTrim("PATH") != null
						&& !"".equals(ele.elementTextTrim("PATH"))) {
					this.initPath = ele.elementTextTrim("PATH");
					// A PATH of /out becomes /out/, so relative paths can be appended directly.
					if (!initPath.endsWith("/")) {
						this.initPath += "/";
					}
				}
				if ("ASCII".equals(ele.elementTextTrim("TRANSFER_TYPE"))) {
					this.transferType = FtpSender.ASCII;
				} else if ("BINARY".equals(ele.elementTextTrim("TRANSFER_TYPE"))) {
					this.transferType = FtpSender.BINARY;
				}
			}
		}
	}

	private String chdirForce(String path) throws Exception {
		if (path == null
				|| "".equals(path)) {
			path = this.initPath;
		} else if(!path.startsWith("/")) {
			// With initPath /out/ and path day1 this gives /out/day1, returned as /out/day1/.
			path = this.initPath + path;
		}
		try {
			// path exists?
			if(!isExist(path)){
				// parse path string
				String[] fragmentPaths = Tools.splitStrings(path, this.fileSeparator);
				// change directory to upper
				this.ftp.chdir(this.fileSeparator);
				// create and change directories if need
				for (int i = 1; i < fragmentPaths.length; i ++) {
					// fragment dir not exist? create it and change into
					if (!isExist(fragmentPaths[i])) {
						// isExist has already changed into fragments that exist, so each pass
						// descends one level whether or not it had to create the directory.
						this.ftp.mkdir(fragmentPaths[i]);
						this.ftp.chdir(fragmentPaths[i]);
					}
				}
			} else {
				this.ftp.chdir(path);
			}
		} catch (Exception e) {
			throw e;
		}
		if (!path.endsWith("/")) {
			path += "/";
		}
		return path;
	}

	private boolean isExist(String path) {
		try {
			// A successful chdir is the existence test, and it leaves the client in that
			// directory.
			ftp.chdir(path);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void upload(InputStream is, String fileName, String filePath) {
		try {
			log.info("start ftp://"+this.host+":"+this.port);
			ftp = new FTPClient(this.host,this.port);
			ftp.login(this.userName,this.password);
			switch(this.transferType) {
				case FtpSender.ASCII :
					this.ftp.setType(FTPTransferType.ASCII);
					break;
				case FtpSender.BINARY:
					this.ftp.setType(FTPTransferType.BINARY);
					break;
			}
			filePath = this.chdirForce(filePath);
			log.info("ftp chdir "+filePath);

			// After chdirForce, filePath is absolute and ends in a slash, so this names the full
			// remote file.
			ftp.put(is, filePath + fileName);
			log.info("ftp upload "+fileName);
		} catch (Exception e) {
			throw sneakyThrow(e);
		} finally {
			try {
				if (ftp != null) {
					ftp.quit();
				}
			} catch (Exception e) {

			}
			// Each upload opens its own connection; dropping the client here keeps none open
			// between calls.
			ftp = null;
		}
	}
	public void upload(String str, String fileName, String filePath) {
		// The text is sent as UTF-8.
		InputStream is = new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
		upload(is, fileName, filePath);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
