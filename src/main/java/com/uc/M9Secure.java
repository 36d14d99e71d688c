/*
 * Declares native byte-array encode and decode, loading their library at class initialization.
 */
package com.uc;

public class M9Secure {
	public static native byte[] m9Encode(byte[] src);

	public static native byte[] m9Decode(byte[] src);

	static {
		System.loadLibrary("m9secure");
	}
}
