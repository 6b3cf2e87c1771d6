/*
 * Applies the RC4 stream cipher. The key, repeated, schedules a 256-entry permutation. Each
 * message char is then XORed with the next keystream byte, and only the low eight bits are kept.
 */
package com.jx.android.city.utils;

public class Rc4Cipher {

	public static byte[] rc4Crypt(String mess, String key) {
		int[] iS = new int[256];
		byte[] iK = new byte[256];
		int i;
		for (i = 0; i < 256; i++) {
			iS[i] = i;
		}
		for (i = 0; i < 256; i++) {
			// An empty key makes the modulo throw ArithmeticException.
			iK[i] = (byte) key.charAt((i % key.length()));
		}
		int j = 0;
		for (i = 0; i < 256; i++) {
			j = (j + iS[i] + (iK[i] & 0xff)) % 256;
			// swap
			int t = iS[i];
			iS[i] = iS[j];
			iS[j] = t;
		}

		char[] xs = mess.toCharArray();
		int c = 0;
		int X = 0;
		int Y = 0;

		byte[] ret = new byte[xs.length];
		for (i = 0; i < xs.length; i++) {
			X++;
			X %= 256;
			Y = (Y + iS[X]) % 256;
			// swap
			int t = iS[X];
			iS[X] = iS[Y];
			iS[Y] = t;
			c = (iS[(iS[X] + iS[Y]) % 256]);
			ret[i] = (byte) (xs[i] ^ c);
		}
		return ret;
	}

}
