/*
 * Turns a throwable and its cause chain into one string of stack traces, and passes strings
 * through escape unchanged.
 */
package com.brilenex.cityline.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

	public static String getCrashInfo(Throwable throwable) {
		String errorMsgInfo = "";

		StringWriter stringWriter = null;
		PrintWriter printWriter = null;

		try{
			stringWriter = new StringWriter();
			printWriter  = new PrintWriter(stringWriter);

			// After this trace, the loop appends the full trace of each cause in turn, following
			// getCause until it returns null. A null throwable throws NullPointerException here.
			throwable.printStackTrace(printWriter);

			Throwable cause = throwable.getCause();
            while(cause != null){
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }

			errorMsgInfo = stringWriter.toString();

		}finally {
			// Closing the PrintWriter also closes the StringWriter, which leaves the text already
			// collected intact.
			if (null != printWriter){
				printWriter.close();
			}
		}
		return errorMsgInfo;
	}
	
	/**
	 * Returns null for null and the same string otherwise.
	 */
	public static String escape(String str){
		if(str == null) return null;
		
		return str;
	}

}
