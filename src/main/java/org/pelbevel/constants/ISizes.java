/*
 * Byte widths of primitive types, from their bit sizes (Long.SIZE 64 / 8 = 8), and binary
 * multiples of a kilobyte.
 */
package org.pelbevel.constants;

/**
 * Provides frequently used size constants.
 */
public interface ISizes {
	public static final int SIZE_LONG = Long.SIZE / 8;
	public static final int SIZE_INT = Integer.SIZE / 8;
	public static final int SIZE_SHORT = Short.SIZE / 8;
	public static final int SIZE_BYTE = Byte.SIZE / 8;
	public static final int SIZE_CHAR = 1;
	public static final int SIZE_KILOBYTE = 1024;
	public static final int SIZE_MEGABYTE = 1024 * SIZE_KILOBYTE;
	public static final int SIZE_GIGABYTE = 1024 * SIZE_MEGABYTE;
	/**
	 * The long literal keeps 2^40 from overflowing int.
	 */
	public static final long SIZE_TERABYTE = 1024L * SIZE_GIGABYTE;
}
