package com.norvovia.bubba.habbohotel.encoding;

public class VL64 {
	public static String VL64Encode(int i) {
		int value = Math.abs(i);
		// The first character holds the count of characters, the sign and the two lowest bits.
		String s = String.valueOf((char) (64 + (value & 3)));
		for(value >>= 2; value != 0; value >>= 6)
			s += (char) (64 + (value & 63));

		return (char) (s.charAt(0) | s.length() << 3 | (i < 0 ? 4 : 0)) + s.substring(1);
	}
}
