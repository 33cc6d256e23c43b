/*
 * Drives the download centre servlets over HTTP against the seeded versions of app 78. It covers
 * list pages and JSON, device bans checked through the backend service, the background job that
 * fills file sizes, upload of a new package, and package downloads with byte ranges and iOS
 * manifests. TestServer.get returns page text, open gives a raw connection where headers or status
 * codes matter, and TestServer.call makes a remote service call with its device headers. Tests
 * that change rows, settings or files restore them in finally blocks, because the other tests
 * expect version 3 active and the seed notes in place.
 */
package com.evletix.intserv.mservice.instep.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evletix.intserv.TestServer;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.mobile.basic.ResultBO;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The app download centre, called as a browser or the phone app calls it. */
public class VersionDownloadServletTest
{
	/**
	 * HttpURLConnection connects lazily, so nothing is sent until a header, stream or status is
	 * read.
	 */
	private static HttpURLConnection open(String path) throws Exception
	{
		return (HttpURLConnection) new URL(TestServer.base() + path).openConnection();
	}

	@Test
	public void listsShowTheVersions() throws Exception
	{
		String list = TestServer.get("/download?sAction=queryDownloadList&appType=78");
		// The list links each version to its loadApk download by version id.
		assertTrue(list, list.contains("1.1.0") && list.contains("sAction=loadApk&versionId=3"));
		String android = TestServer.get("/downloadPage?sAction=distinguishTerrace&osType=android");
		assertTrue(android, android.contains("\"releaseCode\":\"1.1.0\""));
		assertTrue(TestServer.get("/download").contains("sAction=distinguishTerrace&osType=ipad"));
		String more = TestServer.get("/downloadPage?sAction=moreversionmobile&appType=78");
		assertTrue(more, more.contains("\"releaseCode\":\"1.0.0\""));
		String pc = TestServer.get("/downloadPage?sAction=pcdownloadright1");
		assertTrue(pc, pc.contains("\"releaseCode\":\"1.1.0\""));

		// the newest build withdrawn, the one before it is listed, its notes quoted as JSON text
		TestServer.inApp(() -> DBUtilExt.update("update eis_mobi_version set is_active=0 where version_id=3")
				+ DBUtilExt.update("update eis_mobi_version set release_notes=? where version_id=2", "\"新\"\\版"));
		// The two update counts are added up only so the lambda returns a value; the checks below
		// run with version 3 inactive and version 2's notes changed.
		try
		{
			android = TestServer.get("/downloadPage?sAction=distinguishTerrace&osType=android");
			// With version 3 withdrawn, 1.0.0 is offered, and the quotes and backslash in its
			// notes arrive escaped.
			assertTrue(android, android.contains("\"releaseCode\":\"1.0.0\"") && android.contains("\"\\\"新\\\"\\\\版\""));
			String ajax = TestServer.get("/download?sAction=mobileAjaxVersionList&osType=android");
			assertTrue(ajax, ajax.contains("\"\\\"新\\\"\\\\版\""));
		}
		finally
		{
			TestServer.inApp(() -> DBUtilExt.update("update eis_mobi_version set is_active=1 where version_id=3")
					+ DBUtilExt.update("update eis_mobi_version set release_notes='首个版本' where version_id=2"));
		}
	}

	@Test
	public void devicesAreBannedAndReleased() throws Throwable
	{
		// The device description is sent as URL-encoded UTF-8.
		String banned = TestServer.get("/download?sAction=devAddHandler&deviceCode=STOLEN-0002&deviceType=3&deviceDesc=%E8%A2%AB%E7%9B%97");
		assertTrue(banned, banned.contains("<td>STOLEN-0002</td>"));
		Map<String, String> device = new HashMap<String, String>();
		device.put("INS_TYPE", "BASICZ_INS");
		device.put("DEVICE_TYPE", "3");
		device.put("DEVICE_CODE", "STOLEN-0002");
		// A call from the banned device is refused, with 10001 in the errorcode response header.
		assertEquals("10001", TestServer.call("/mservice/backendService", device, "add", 1, 1).header("errorcode"));
		TestServer.get("/download?sAction=updateDevStatus&dCode=STOLEN-0002&devstatus=0");
		// After status 0 releases the device, add(1, 1) runs and returns 2.
		assertEquals(2, TestServer.call("/mservice/backendService", device, "add", 1, 1).result);
		assertTrue(TestServer.get("/download?sAction=onlineInfo").contains("<h1>在线用户</h1>"));
		assertTrue(TestServer.get("/download?sAction=devAdd").contains("<h1>设备登录记录</h1>"));
	}

	@Test
	public void theFileSizeJobFillsTheSizes() throws Exception
	{
		// the job runs once the server has started, on its own thread
		String list = "";
		// Polls up to 50 times, 100 ms apart, about five seconds in all; the sleep is in the
		// update clause, so each fetch is followed by a wait before the next check.
		for (int i = 0; i < 50 && !list.matches("(?s).*<th>fileSize</th>.*<td>0</td>.*"); i++, Thread.sleep(100))
		{
			list = TestServer.get("/download?sAction=queryDownloadList&appType=78");
		}
		assertTrue(list, list.matches("(?s).*<th>fileSize</th>.*<td>0</td>.*"));
	}

	@Test
	public void anUploadedVersionCanBeDownloadedThenDeleted() throws Throwable
	{
		assertTrue(TestServer.get("/appUpload?sAction=addInit").contains("<option value=\"78\">移动服务</option>"));
		// The multipart body is built by hand: five form fields, then the file part, each opened
		// by --boundary, and the whole closed by --boundary--.
		String boundary = "----upload";
		StringBuilder body = new StringBuilder();
		String[][] fields = { { "appType", "78" }, { "ptype", "http" }, { "releaseType", "1" }, { "versionCode", "2.0.0" }, { "versionDesc", "新版" } };
		for (String[] field : fields)
		{
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(field[0]).append("\"\r\n\r\n").append(field[1]).append("\r\n");
		}
		body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"uploadapp\"; filename=\"build-42.apk\"\r\n")
				.append("Content-Type: application/octet-stream\r\n\r\nnew package bytes\r\n--").append(boundary).append("--\r\n");
		HttpURLConnection upload = open("/download?sAction=addNewVerion");
		upload.setDoOutput(true);
		upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// Reading the input stream below sends the request and waits for the result page.
		upload.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		String page = new String(upload.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("2.0.0"));

		// The upload is expected to store the package under a name built from its release code.
		File stored = new File("files/appDownload/prisonservice/PrisonService.2.0.0.apk");
		try
		{
			// the phone app's version check offers it (its id is a round number) and downloads it by that id
			Map<String, String> heart = new HashMap<String, String>();
			heart.put("INS_TYPE", "HEART_THROB");
			heart.put("DEVICE_TYPE", "3");
			heart.put("DEVICE_CODE", "DEVICE-U");
			@SuppressWarnings("unchecked")
			Map<String, String> version = (Map<String, String>) ((ResultBO) TestServer.call("/mservice/loginService", heart, "getLastVersionId", "1.0.0", "78", "0", "0").result).getResultObj();
			// The call passes current version 1.0.0 and app type 78; the VERSION_ID it offers is
			// then used for the download.
			assertEquals("100", version.get("VERSION_ID"));
			assertEquals("new package bytes", new String(open("/download?sAction=loadApk&versionId=" + version.get("VERSION_ID")).getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			// devVersion removes the version by release code, after which loadFile answers with
			// the failure page.
			TestServer.get("/download?sAction=devVersion&vcode=2.0.0");
			assertTrue(TestServer.get("/download?sAction=loadFile&versionId=100").contains("下载失败"));
		}
		finally
		{
			// Deleted in finally so a failed check does not leave the package in
			// files/appDownload.
			stored.delete();
		}
		assertFalse(stored.exists());
	}

	@Test
	public void loadApkSendsThePackageAndItsRanges() throws Exception
	{
		HttpURLConnection whole = open("/download?sAction=loadApk&versionId=3");
		// The header value keeps the servlet's own spacing after the semicolon.
		assertEquals("attachment;   filename=\"PrisonService.1.1.0.apk\"", whole.getHeaderField("Content-Disposition"));
		assertTrue(new String(whole.getInputStream().readAllBytes(), StandardCharsets.UTF_8).startsWith("PrisonService 1.1.0"));

		HttpURLConnection part = open("/download?sAction=loadApk&versionId=3");
		// Offset 14 is just past "PrisonService ", which is 14 characters, so the partial body
		// starts at the release code; status 206 marks a partial response.
		part.setRequestProperty("Range", "bytes=14-20");
		assertEquals(206, part.getResponseCode());
		assertTrue(new String(part.getInputStream().readAllBytes(), StandardCharsets.UTF_8).startsWith("1.1.0 installation"));

		// loadIpa answers with a plist manifest for installing the iOS package.
		assertTrue(TestServer.get("/download?sAction=loadIpa&versionId=4").contains("<string>software-package</string>"));
		// With an https download path set, loadIpa answers 500; the path is set back to empty in
		// finally.
		TestServer.settings().setProperty("DOWNLOAD_PATH", "https://apps.localhost/");
		try
		{
			assertEquals(500, open("/download?sAction=loadIpa&versionId=4").getResponseCode());
		}
		finally
		{
			TestServer.settings().setProperty("DOWNLOAD_PATH", "");
		}
		// A file path climbing out with ../ gets 500 instead of the project's pom.xml.
		assertEquals(500, open("/download?sAction=downloadExistsFile&filePath=../../&fileName=pom.xml").getResponseCode());
		// An unknown version id gives the failure page text.
		assertTrue(TestServer.get("/download?sAction=loadFile&versionId=999").contains("下载失败"));
	}
}
