package com.calravel.commons.alg.lcsstr;

import com.calravel.commons.lang.LangUtils;

public class LongestCommonSubstring {

	/**
	 * Looking for LongestCommonSubstring of two arrays
	 * @param a array
	 * @param a0 start
	 * @param a1 end
	 * @param b array
	 * @param b0 start
	 * @param b1 end
	 * @param minLength minimum of common length
	 * @param out should have length 3
	 * @return commonStartA, commonStartB and length
	 */
	public static int[] ofTwoArrays(byte[] a, int a0, int a1, byte[] b, int b0, int b1, int minLength, int[] out) {
		LangUtils.require(a1 >= a0 && a1 <= a.length, "a1 should be within interval [a0, a.length]");
		LangUtils.require(b1 >= b0 && b1 <= b.length, "b1 should be within interval [b0, b.length]");
		// Brute-force scan over end-exclusive ranges. It returns the first pair (lowest i, then
		// lowest k) whose run reaches minLength. Otherwise it returns the longest run, the
		// earliest on ties, or -1, -1, 0 when nothing matches.
		int i = a0;
		int commonStart = -1;
		int bCommonStart = -1;
		int commonLen = 0;
		while (i < a1) {
			int k = b0;
			while (k < b1) {
				int l = 0;
				// Index l = 0 is always in range because i < a1 and k < b1; the bound is checked
				// only after each increment.
				while (a[i + l] == b[k + l]) {
					l++;
					if (i + l >= a1 || k + l >= b1) {
						break;
					}
				}
				// пока не нашёл максимальное совпадение, запоминать самое, которое пока максимально
				if (l > commonLen) {
					// теперь нужна только самая левая его часть, с длиной минуммальной общей
					if (l >= minLength) {
						commonLen = l;
						commonStart = i;
						bCommonStart = k;
						out[0] = commonStart;
						out[1] = bCommonStart;
						out[2] = commonLen;
						return out;
					} else {
						commonLen = l;
						commonStart = i;
						bCommonStart = k;
					}
				}
				k++;
			}

			i++;
		}
		out[0] = commonStart;
		out[1] = bCommonStart;
		out[2] = commonLen;
		return out;
	}

	private static void checkArg(boolean condition, String message) {
		if (!condition) {
			throw new IllegalArgumentException(message);
		}
	}
}
