/*
 * Stand-in for a backend system that the mobile gateway forwards calls to (EIS_MOBI_TRANSFER
 * names it, the user platform gives its URL base): two calls that compute their answer from the
 * request.
 */
package com.evletix.standin;

public class BackendStandIn implements BackendService
{
	public String hello(String name)
	{
		return "你好，" + name;
	}

	public int add(int a, int b)
	{
		return a + b;
	}
}
