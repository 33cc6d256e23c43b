/*
 * Checks web helpers: PageLimit refusals by error code, the port this server reports, form fields
 * built from a request, and the captcha image. The refusal helper turns a call into 0 when it
 * passes, or into the AppException error code when it is refused, so each limit case is one
 * assertion.
 */
package com.evletix.intserv.basic.util.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evletix.intserv.TestServer;
import com.evletix.intserv.basic.util.exception.AppException;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** Repeat and load limits and the captcha image. */
public class WebToolsTest
{
	private static int refusal(Runnable call)
	{
		try
		{
			call.run();
			return 0;
		}
		catch (AppException e)
		{
			return e.getErrCode();
		}
	}

	@Test
	public void repeatedOrTooManyRequestsAreRefused() throws Exception
	{
		// With PAGE_LIMIT 2, two distinct keys may run; a third key is refused with 9002, and a
		// key already seen is refused as a repeat with 9001.
		TestServer.settings().setProperty("PAGE_LIMIT", "2");
		TestServer.inApp(() -> {
			assertEquals(0, refusal(() -> PageLimit.noRepeat("save-order-1")));
			assertEquals(9001, refusal(() -> PageLimit.noRepeat("save-order-1")));
			assertEquals(0, refusal(() -> PageLimit.allowRun("query-1")));
			assertEquals(0, refusal(() -> PageLimit.allowRun("query-2")));
			assertEquals(9002, refusal(() -> PageLimit.allowRun("query-3")));
			assertEquals(9001, refusal(() -> PageLimit.allowRun("query-1")));
			return null;
		});
	}

	@Test
	public void thisServerIsTheOneListening() throws Exception
	{
		// Takes the port out of the base URL, which ends in :port/mobile.
		String port = TestServer.base().replaceAll(".*:(\\d+)/mobile$", "$1");
		assertEquals(port, TestServer.inApp(ThisServer::getServerPort));
	}

	@Test
	public void formInputsShowTheSubmittedValue()
	{
		// The dynamic proxy answers only getParameterValues("name"), with one value; every other
		// call returns null, so other fields see no submitted value.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getParameterValues".equals(method.getName()) && "name".equals(args[0]) ? new String[] { "李" } : null);
		assertTrue(WebTools.getInput(request, "name", "text", "初始", "").contains("value='李'"));
		Map<Integer, String> apps = new HashMap<Integer, String>();
		apps.put(78, "移动服务");
		apps.put(79, "移动服务(iPhone)");
		assertTrue(WebTools.getSelectOptions(request, "app", apps, false, "79", false, "").contains("<option value='79' selected >"));
		// Nothing is submitted for this field, so the initial value is shown.
		assertTrue(WebTools.getInput(request, "other", "text", "初始", "").contains("value='初始'"));
	}

	@Test
	public void theCaptchaIsAnImageOfItsCode() throws Exception
	{
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		// The spec letter picks the kind of code and the digit its length: N4 gives four digits,
		// c5 five lowercase letters. The first byte 0xFF starts a JPEG stream.
		assertTrue(new VerifyImage().createImage("N4", image).matches("\\d{4}"));
		assertEquals(0xFF, image.toByteArray()[0] & 0xFF);
		assertTrue(new VerifyImage().createImage("c5", new ByteArrayOutputStream()).matches("[a-z]{5}"));
		try
		{
			new VerifyImage().createImage("X4", new ByteArrayOutputStream());
			fail("an unknown kind of code is refused");
		}
		catch (IllegalArgumentException e)
		{
		}
	}
}
