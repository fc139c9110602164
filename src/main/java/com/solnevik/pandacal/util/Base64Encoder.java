package com.solnevik.pandacal.util;

import java.util.Arrays;

/**
 * Base64 encoder with "=" padding and optional CRLF breaks every 76 output characters.
 */
public class Base64Encoder {

    //  lookup table.  mapping our 6-bit index to printable ascii chars.
    static final private char[] alphabet ="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    // lookup table to map ascii chars back to the 6-bit index.
    static final private int[]  decodeTable =new int[256];

    static { // initialize decode table
        //  preload the table to indicate invalid characters by default.
        Arrays.fill(decodeTable,-1);
        //  place the valid chars into the table.
        int len = alphabet.length;
        // Characters outside the alphabet keep -1. encode never reads this table.
        for( int i=0; i<len; i++ ) { decodeTable[alphabet[i]] = i; }
        //  map the '=' padding char to zero
        decodeTable['='] = 0;
    }


    //  static encode method.
    static final public byte[] encode(byte[] data, boolean lineBreaks) {
        int len = data != null ? data.length : 0;
        if ( len == 0 ) return new byte[0];

        // For len 5, len32 is 3 and encLen is 8. With line breaks and encLen 104, (103)/76 is 1,
        // so 2 bytes are added for one CRLF.
        int len32 = len/3*3;
        int encLen = ((len-1)/3+1)<<2;
        int resLen = encLen + (lineBreaks?(encLen-1)/76<<1:0);

        byte[] res = new byte[resLen];

        for (int d=0,e=0,lc=0; d<len32; ) {
            //  lookup the characters in data three bytes at a time.
            //  encode into the return byte[].
            //  each 3 byte sequence requires 4 bytes of encoded data.
            int thirtyTwoBits = (data[d++]&0xff)<<16;
            thirtyTwoBits |= (data[d++]&0xff)<<8;
            thirtyTwoBits |= data[d++]&0xff;
            res[e++] = (byte)alphabet[thirtyTwoBits>>>18 & 0x3f];
            res[e++] = (byte)alphabet[thirtyTwoBits>>>12 & 0x3f];
            res[e++] = (byte)alphabet[thirtyTwoBits>>>6  & 0x3f];
            res[e++] = (byte)alphabet[thirtyTwoBits      & 0x3f];

            //  wrap lines at 76 chars.
            if (++lc==19 && e<resLen-2 && lineBreaks) {
                res[e++]='\r';
                res[e++]='\n';
                lc=0;
            }
        }

        //  data len was not even multiple of three.
        int left = len-len32;
        if ( left > 0 ) {
            // With one leftover byte the tail is two characters plus "==". With two it is three
            // characters plus "=".
            int val = ((data[len32]&0xff)<<10) |
                    (left==2? ((data[len-1]&0xff)<<2) : 0);
            res[resLen-4] = (byte)alphabet[ val  >> 12 ];
            res[resLen-3] = (byte)alphabet[(val >>> 6) & 0x3f];
            res[resLen-2] = left==2? (byte)alphabet[val & 0x3f] : (byte)'=' ;
            res[resLen-1] = '=';
        }

        return res;
    }

}
