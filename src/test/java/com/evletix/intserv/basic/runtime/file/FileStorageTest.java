/*
 * Writes, reads and removes files in three places: through FileUtil on this server's disk, through
 * RFileUtil on the file server, and through CAFile for documents signed by Certification.
 * FileUtil.writeFile returns a dated hash path of the form year/month/day/, and the stored path is
 * folder + hash path + name. Callers must keep that hash path and pass it back to readFile. Each
 * test removes what it creates: the local file and its folders, the remote file, the signed
 * document.
 */
package com.evletix.intserv.basic.runtime.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evletix.intserv.TestServer;
import com.evletix.intserv.basic.runtime.casign.CAFile;
import com.evletix.intserv.basic.runtime.casign.Certification;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Files kept on this server (FileUtil) and on the file server (RFileUtil, CAFile), and CA signing. */
public class FileStorageTest
{
	/**
	 * Encodes as UTF-8, the encoding the reads below decode with.
	 */
	private static ByteArrayInputStream text(String text)
	{
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void localFilesGoUnderTheDatedFolder() throws Exception
	{
		String hashPath = TestServer.inApp(() -> FileUtil.writeFile(text("本地文件"), "note-1.txt", "test-notes"));
		assertTrue(hashPath.matches("\\d{4}/\\d{2}/\\d{2}/"));
		String path = "test-notes/" + hashPath + "note-1.txt";
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtil.readFile(out, "note-1.txt", "test-notes", hashPath);
			assertEquals("本地文件", out.toString("UTF-8"));
			assertTrue(FileUtil.existFile(path));
		}
		finally
		{
			// removeFile is asserted in finally so a failed cleanup shows up; the dated folders
			// under files/test-notes are deleted afterwards.
			assertTrue(FileUtil.removeFile(path));
			deleteEmpty(new File("files/test-notes"));
		}
		assertFalse(FileUtil.existFile(path));
	}

	/**
	 * Deletes the whole tree depth first, children before their folder, because File.delete fails
	 * on a non-empty folder; listFiles gives null for a plain file, which ends the recursion, and
	 * failed deletes are ignored.
	 */
	private static void deleteEmpty(File folder)
	{
		File[] children = folder.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
		{
			deleteEmpty(children[i]);
		}
		folder.delete();
	}

	@Test
	public void remoteFilesAreWrittenReadAndRemoved() throws Exception
	{
		TestServer.base();
		// The remote writer takes the hash path as an argument rather than returning one, and
		// existFile takes the joined path folder/hash/name.
		RFileUtil.writeFile(text("远程文件"), "r-1.txt", "remote", "2026/12/");
		assertTrue(RFileUtil.existFile("remote/2026/12/r-1.txt"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		RFileUtil.readFile(out, "r-1.txt", "remote", "2026/12/");
		assertEquals("远程文件", out.toString("UTF-8"));
		// grantFile is only checked to return non-empty text for user 1001's grant.
		assertTrue(RFileUtil.grantFile("remote/2026/12/r-1.txt", "U", "1001", null, null, 1, null).length() > 0);
		assertTrue(RFileUtil.removeFile("r-1.txt", "remote", "2026/12/"));
		try
		{
			// After removal, a read may fail with a checked IOException or a runtime exception,
			// and either one counts.
			RFileUtil.readFile(new ByteArrayOutputStream(), "r-1.txt", "remote", "2026/12/");
			fail("a removed file cannot be read");
		}
		catch (IOException | RuntimeException e)
		{
		}
	}

	@Test
	public void aSignedDocumentIsStoredAndVerifies() throws Exception
	{
		TestServer.base();
		byte[] doc = "%PDF-1.4 保单".getBytes(StandardCharsets.UTF_8);
		// Signing with kind "0" returns 0 and stores the signed file under the given path and
		// name.
		assertEquals(0, TestServer.inApp(() -> Certification.sign(doc, "2026/12/", "policy-1.pdf", null, "0")).intValue());
		assertTrue(CAFile.existCAFile("policy-1.pdf", "2026/12/"));
		ByteArrayOutputStream signed = new ByteArrayOutputStream();
		CAFile.readCAFile(signed, "policy-1.pdf", "2026/12/");
		assertEquals(0, Certification.verifyFile(signed.toByteArray()).getResultCode());
		// The unsigned bytes fail verification with -1.
		assertEquals(-1, Certification.verifyFile(doc).getResultCode());
		// Kind "9" is refused with -1.
		assertEquals(-1, Certification.sign(doc, "2026/12/", "policy-1.pdf", null, "9"));
		CAFile.removeCAFile("policy-1.pdf", "2026/12/");
		assertFalse(CAFile.existCAFile("policy-1.pdf", "2026/12/"));
	}
}
