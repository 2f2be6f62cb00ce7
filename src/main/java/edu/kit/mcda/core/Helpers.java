package edu.kit.mcda.core;

/**
 * Class containing static helper methods.
 * 
 */
public abstract class Helpers {

	/**
	 * Cannot derive instances of this class (static methods only).
	 */
	private Helpers() {
	}

	/**
	 * Returns class and line of the second-to-last element of the current thread's stack trace.
	 * 
	 * @return location string
	 */
	public static String getLogLocation() {
		// Index length - 2 picks the frame near the bottom of the stack (the thread's entry side),
		// not the direct caller of this method.
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		final int index = stackTrace.length - 2;

		// Generate message
		String __location;
		__location = "Class " + stackTrace[index].getClassName() + " - Line " + stackTrace[index].getLineNumber();

		return __location;
	}

}
