/*
 * Looks up the container's user transaction with a new naming context on every call. Outside a
 * container, the lookup's NamingException goes to the caller.
 */
package com.evletix.intserv.basic.runtime.db;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

/**
 * 取容器的JTA UserTransaction(JNDI java:comp/UserTransaction)。
 */
public class Trans
{
	public static UserTransaction getUserTransaction() throws NamingException
	{
		return (UserTransaction) new InitialContext().lookup("java:comp/UserTransaction");
	}
}
