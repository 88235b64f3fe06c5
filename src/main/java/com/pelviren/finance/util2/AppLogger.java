/*
 * Logs info, debug and error messages under the fixed Android log tag "finappv2". Each message is
 * prefixed with the caller's thread, file, line and method, taken from the current stack trace.
 * getInstance lazily creates one shared logger whose prefix tag is "@ht@".
 */
package com.pelviren.finance.util2;

import android.util.Log;

import java.util.Hashtable;

public class AppLogger {

	private String tag;

	private AppLogger(String tag) {
		this.tag = tag;
	}

	private static AppLogger instance = null;
	private static Hashtable<String, AppLogger> instances = new Hashtable<String, AppLogger>();

	public static AppLogger getInstance() {

		if (instance == null) {
			instance = new AppLogger("@ht@");
		}
		return instance;

	}

	private String findFileName() {
		StackTraceElement[] stackElements = Thread.currentThread()
				.getStackTrace();
		if (stackElements != null) {
			for (StackTraceElement ste : stackElements) {
				// Skips native frames, Thread's frames and this class's own frames, so the first
				// frame left is the code that called info, debug or error, e.g. "@ht@[ main:
				// Foo.java:42 onCreate ]".
				if (!ste.isNativeMethod() && !ste.getClassName().equals(Thread.class.getName()) && !ste.getClassName().equals(this.getClass().getName())) {
						return this.tag + "[ " + Thread.currentThread().getName() + ": "
								+ ste.getFileName() + ":" + ste.getLineNumber()
								+ " " + ste.getMethodName() + " ]";
				}
			}
		}
		return null;
	}

	public void info(Object object) {

		String fileName = findFileName();
		// With a prefix, a null object prints as "null"; in the fallback branch toString is called
		// on it directly.
		if (fileName != null)
			Log.i("finappv2", fileName + " - " + object);
		else
			Log.i("finappv2", object.toString());
	}

	public void debug(Object object) {
		String fileName = findFileName();
		if (fileName != null)
			Log.d("finappv2", fileName + " - " + object);
		else
			Log.d("finappv2", object.toString());
	}

	public void error(Object object) {
		String fileName = findFileName();
		if (fileName != null)
			Log.e("finappv2", fileName + " - " + object);
		else
			Log.e("finappv2", object.toString());
	}

}
