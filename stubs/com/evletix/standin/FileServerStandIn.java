/*
 * Stand-in for the file server (FileUtilServlet of FileUtilInterface): files are kept under a
 * folder of this machine, the system property fileserver.root (default intserv-file-server in the
 * temporary folder); a grant is recorded and answered with its id.
 */
package com.evletix.standin;

import com.evletix.intserv.basic.runtime.file.remote.FileUtilInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FileServerStandIn implements FileUtilInterface
{
	private final File root = new File(System.getProperty("fileserver.root", new File(System.getProperty("java.io.tmpdir"), "intserv-file-server").getPath()));
	/** grant id -> file and grantee */
	final Map<String, String> grants = new ConcurrentHashMap<String, String>();

	private File file(String path)
	{
		File file = new File(root, path);
		if (!file.toPath().normalize().startsWith(root.toPath().normalize()))
		{
			throw new IllegalArgumentException("outside the file store: " + path);
		}
		return file;
	}

	public boolean existFile(String filePath)
	{
		return file(filePath).isFile();
	}

	public boolean removeFile(String filePath)
	{
		return file(filePath).delete();
	}

	public String grantFile(String filePath, String grantType, String grantId, String org, String grantMode,
			String relaGrantType, String relaGrantId, int isRead, String ora)
	{
		if (!existFile(filePath))
		{
			throw new IllegalArgumentException("no such file: " + filePath);
		}
		String id = UUID.randomUUID().toString();
		grants.put(id, filePath + "|" + grantType + ":" + grantId + "|" + (isRead == 1 ? "read" : "write"));
		return id;
	}

	public void writeFile(String extension, String pathRoot, String hashPath, InputStream in)
	{
		File file = file(pathRoot + "/" + hashPath + extension);
		try
		{
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public InputStream readFile(String filePath)
	{
		try
		{
			return new FileInputStream(file(filePath));
		}
		catch (FileNotFoundException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
