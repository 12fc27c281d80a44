/*
 * Converts integers to and from strings whose characters each hold six bits as their code minus
 * 64, with the highest digit first.
 */
package com.norvovia.bubba.habbohotel.encoding;

public class Base64 {
	public static int Base64Decode(String data) {
	    char[] val = data.toCharArray();
	    int intTot = 0;
	    int y = 0;
	    for (int x = val.length -1; x >= 0; x--) {
	        int intTmp = (byte)(val[x] - 64);
	        if (y > 0) {
	            intTmp *= (int) Math.pow(64, y);
	        }
	        intTot += intTmp;
	        y++;
	    }
	    return intTot;
	}
	
	/**
	 * Only the low 12 bits are kept, for example 65 encodes as "AA".
	 */
	public static String Base64Encode(int i) {
		String s = "";
		for(int x = 1; x <= 2; x++)
	    	s += (char) (64 + ( (i >> (6 * (2 - x))) & 63 ));
		 
		return s;
	}
}
