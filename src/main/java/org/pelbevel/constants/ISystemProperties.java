/*
 * Names the keys of standard JVM system properties for System.getProperty, plus shorter aliases
 * for four of them.
 */
package org.pelbevel.constants;

public interface ISystemProperties {
	/** System property keys. */
	public static final String KEY_FILE_ENCODING = "file.encoding";
	/**
	 * Not every key is defined on every JVM; System.getProperty returns null for a key that is
	 * absent, so callers must handle that.
	 */
	public static final String KEY_FILE_ENCODING_PKG = "file.encoding.pkg";
	/**
	 * file.separator separates directories within one path, while path.separator separates entries
	 * in a list such as the class path.
	 */
	public static final String KEY_FILE_SEPARATOR = "file.separator";
	public static final String KEY_JAVA_CLASS_PATH = "java.class.path";
	public static final String KEY_JAVA_CLASS_VERSION = "java.class.version";
	public static final String KEY_JAVA_COMPILER = "java.compiler";
	public static final String KEY_JAVA_HOME = "java.home";
	public static final String KEY_JAVA_IO_TMPDIR = "java.io.tmpdir";
	public static final String KEY_JAVA_VERSION = "java.version";
	public static final String KEY_JAVA_VENDOR = "java.vendor";
	public static final String KEY_JAVA_VENDOR_URL = "java.vendor.url";
	/**
	 * Its value is the platform's line terminator, such as a single newline on Unix-like systems.
	 */
	public static final String KEY_LINE_SEPARATOR = "line.separator";
	public static final String KEY_OS_NAME = "os.name";
	public static final String KEY_OS_ARCH = "os.arch";
	public static final String KEY_OS_VERSION = "os.version";
	public static final String KEY_PATH_SEPARATOR = "path.separator";
	public static final String KEY_USER_DIR = "user.dir";
	public static final String KEY_USER_HOME = "user.home";
	public static final String KEY_USER_LANGUAGE = "user.language";
	public static final String KEY_USER_NAME = "user.name";
	public static final String KEY_USER_REGION = "user.region";
	public static final String KEY_USER_TIMEZONE = "user.timezone";
	/** Frequently used system property keys = aliases. */
	public static final String KEY_TMPDIR = KEY_JAVA_IO_TMPDIR;
	public static final String KEY_VENDOR = KEY_JAVA_VENDOR;
	public static final String KEY_HOME = KEY_USER_HOME;
	public static final String KEY_LANGUAGE = KEY_USER_LANGUAGE;
}
