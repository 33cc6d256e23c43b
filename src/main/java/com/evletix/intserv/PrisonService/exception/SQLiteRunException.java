/*
 * Unchecked exception for failed SQLite actions, so callers need not declare it and one place can
 * handle it.
 */
package com.evletix.intserv.PrisonService.exception;

/**
 * @desc sqlite执行动作异常，抛出，统一处理此异常类
 */
public class SQLiteRunException extends RuntimeException {

	private static final long serialVersionUID = -243968768259909004L;

	public SQLiteRunException() {
		super();

	}

	public SQLiteRunException(String message) {
		super(message);

	}

}
