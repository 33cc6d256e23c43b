/*
 * Interface of the backend stand-in (BackendStandIn) that the mobile gateway forwards calls to.
 */
package com.evletix.standin;

public interface BackendService
{
	/** A greeting for the name. */
	String hello(String name);

	/** The sum of two numbers. */
	int add(int a, int b);
}
