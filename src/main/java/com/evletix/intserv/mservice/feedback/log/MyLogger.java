/*
 * Subclass of the log4j Logger that adds only a name-taking constructor.
 */
package com.evletix.intserv.mservice.feedback.log;

import org.apache.log4j.Logger;

public class MyLogger extends Logger {
	protected MyLogger(String name) {
		super(name);
	}
}
