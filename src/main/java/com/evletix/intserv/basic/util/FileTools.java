/*
 * Reads the whole content of a file, a stream or a system class-path resource into one string. The
 * File and resource overloads both delegate to the stream overload. That overload decodes with the
 * given charset, or the platform default when the charset is null or empty, and always closes the
 * reader.
 */
package com.evletix.intserv.basic.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileTools {

	/**
	 * 按指定编码读取文件内容为字符串，编码为空时使用平台默认编码.
	 * @param file		文件
	 * @param encoding	编码
	 * @return	文件内容字符串
	 */	
	public static String toString(File file,String encoding) 
	throws FileNotFoundException{
		return toString(new FileInputStream(file), encoding);
	}

	
	/**
	 * Reads in chunks of 10240 chars until read returns -1. Closing the reader also closes the
	 * stream.
	 */
	public static String toString(InputStream is, String encoding) 
	{
		StringBuffer fcontent = new StringBuffer();
		Reader reader = null;
		try
		{
			if (encoding==null||"".equals(encoding)) {
				reader = new InputStreamReader(is);
			}else{
				reader = new InputStreamReader(is,encoding);
			}
			 
			char buffer[] = new char[10240];
	
			int len;
			while ((len =reader.read(buffer))!=-1)
			{
				fcontent.append(buffer,0,len);
			}
		}
		catch (Exception e)
		{
			// The generic cast is erased, so checked exceptions such as IOException or
			// UnsupportedEncodingException escape without being wrapped or declared. The
			// RuntimeException return type only lets the call site be written as a throw.
			throw FileTools.<RuntimeException>rethrow(e);
		}
		finally
		{
			if (reader!=null)
			{
				try{reader.close(); reader = null;}
				catch(Exception e){e.printStackTrace();}				
			}
		}
		return fcontent.toString();
	}
	
	/**
	 * If the resource is not found, the stream is null and InputStreamReader throws
	 * NullPointerException. That exception is rethrown, and the finally block skips close.
	 */
	public static String toString(String filename, String encoding)	{
		return FileTools.toString(ClassLoader.getSystemResourceAsStream(filename), encoding);
	}	
	
	// 不包装，原样抛出（包括受检异常）
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
