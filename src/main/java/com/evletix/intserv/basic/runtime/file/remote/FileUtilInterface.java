/*
 * Declares the remote file-server calls that check, remove, grant access to, write and read files
 * by path.
 */
package com.evletix.intserv.basic.runtime.file.remote;

import java.io.InputStream;

/**
 * 文件服务器接口，服务端为 com.evletix.intserv.basic.runtime.file.remote.FileUtilServlet。
 */
public interface FileUtilInterface
{
	public boolean existFile(String filePath);

	public boolean removeFile(String filePath);

	public String grantFile(String filePath, String grantType, String grantId, String org, String grantMode,
			String relaGrantType, String relaGrantId, int isRead, String ora);

	/**
	 * The caller supplies the content as a stream, and the call returns nothing about where the
	 * file was stored.
	 */
	public void writeFile(String extension, String pathRoot, String hashPath, InputStream in);

	public InputStream readFile(String filePath);
}
