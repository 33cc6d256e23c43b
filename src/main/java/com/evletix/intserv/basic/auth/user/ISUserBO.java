/*
 * Serializable type with only a `serialVersionUID`: no fields or behaviour.
 */
package com.evletix.intserv.basic.auth.user;

/**
 * 用户平台的用户业务对象。
 */
public class ISUserBO implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
}
