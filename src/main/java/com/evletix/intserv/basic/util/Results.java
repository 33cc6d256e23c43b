/*
 * A serializable outcome record that holds a numeric result code, a result description, and an
 * error code and description. One factory builds it from explicit codes. The other maps an
 * exception to result code 3, using the AppException error code when there is one and "9999"
 * otherwise.
 */
package com.evletix.intserv.basic.util;

import com.evletix.intserv.basic.util.exception.AppException;

import java.io.Serializable;

public class Results implements Serializable {
	private static final long serialVersionUID = 1193160304518391587L;

	public static Results create( int resultCode, String errCode,
		String errDesc ) {		
		Results r = new Results();
		r.setResultCode( resultCode );
		// Result code 1 means success: only then are the error fields left null.
		if ( resultCode != 1 ) {
			r.setErrCode( errCode );
			r.setErrDesc( errDesc );			
		}
		return r;
	}

	public static Results create( Exception e ) {		
		Results r = new Results();
		r.setResultCode( 3 );
		r.setResultDesc( "Exception" );
		// The error code is turned into a String by concatenation. errDesc takes the exception
		// message, which may be null.
		if (e instanceof AppException) 
		r.setErrCode( "" + ((AppException) e).getErrCode() ); 
		else 
		r.setErrCode("9999");
		r.setErrDesc( e.getMessage() );			
		return r;
	}
		
	private String errCode;
	private String errDesc;
	private int resultCode;
	private String resultDesc;
	
	public String getErrCode() {
		return errCode;
	}
	
	public String getErrDesc() {
		return errDesc;
	}
	
	public int getResultCode() {
		return resultCode;
	}
	
	public String getResultDesc() {
		return resultDesc;
	}
	
	public void setErrCode( String errCode ) {
		this.errCode = errCode;
	}
	
	public void setErrDesc( String errDesc ) {
		this.errDesc = errDesc;
	}
	
	public void setResultCode( int resultCode ) {
		this.resultCode = resultCode;
	}
	
	public void setResultDesc( String resultDesc ) {
		this.resultDesc = resultDesc;
	}
}
