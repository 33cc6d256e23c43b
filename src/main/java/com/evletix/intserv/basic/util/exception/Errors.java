/*
 * Serializable result type with no fields of its own.
 */
package com.evletix.intserv.basic.util.exception;

/**
 * 用户平台保存类调用的返回结果。
 */
public class Errors implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
}
