/*
 * Encodes bytes to standard Base64 text with '=' padding. A static initializer fills encodeMap
 * (6-bit value to character) and decodeMap (ASCII code to 6-bit value, -1 for every other code).
 * encodeString converts text with the platform default charset and delegates to encode, which
 * reads three bytes at a time and writes four characters.
 */
package com.mixpanel.android.util;

/**
 * Base64 encoder. Table encodeMap maps 6-bit values to the standard alphabet, and decodeMap maps
 * ASCII codes back to those values.
 */
public class Base64Coder {
    private static char[] encodeMap;
    private static byte[] decodeMap;

    static {
        int i;
        encodeMap = new char[64];
        int j = 0;
        // Codes 65–90, 97–122 and 48–57 are ASCII A–Z, a–z and 0–9, which fill indices 0–61; '+'
        // and '/' take 62 and 63.
        for (i = 65; i <= 90; ++i)
            encodeMap[j++] = (char) i;
        for (i = 97; i <= 122; ++i)
            encodeMap[j++] = (char) i;
        for (i = 48; i <= 57; ++i)
            encodeMap[j++] = (char) i;
        encodeMap[j++] = '+';
        encodeMap[j++] = '/';

        decodeMap = new byte[128];
        for (j = 0; j < decodeMap.length; ++j)
            decodeMap[j] = -1;
        for (j = 0; j < 64; ++j)
            decodeMap[encodeMap[j]] = (byte) j;
    }

    public static String encodeString(String text) {
        return new String(encode(text.getBytes()));
    }

    public static char[] encode(byte[] data) {
        return encode(data, data.length);
    }

    public static char[] encode(byte[] data, int length) {
        // number of output characters without padding
        int unpaddedLength = (4 * length + 2) / 3;

        // Output is rounded up to whole 4-character groups. For length 4, unpaddedLength is
        // (16+2)/3 = 6 and the array holds 4*2 = 8 chars, so positions 6 and 7 become '='.
        char[] encoded = new char[4 * ((length + 2) / 3)];
        int in = 0;
        int out = 0;
        while (in < length) {
            int byte0 = data[in++] & 0xFF;
            int byte1;
            if (in < length) {
                byte1 = data[in++] & 0xFF;
            } else {
                byte1 = 0;
            }
            int byte2;
            if (in < length) {
                byte2 = data[in++] & 0xFF;
            } else {
                byte2 = 0;
            }
            // The 24 bits of the group are split into four 6-bit indices, high bits first.
            int char0 = byte0 >>> 2;
            int char1 = (byte0 & 0x3) << 4 | byte1 >>> 4;
            int char2 = (byte1 & 0xF) << 2 | byte2 >>> 6;
            int char3 = byte2 & 0x3F;
            encoded[out++] = encodeMap[char0];
            encoded[out++] = encodeMap[char1];
            // Positions at or past unpaddedLength get '='. Missing bytes were read as 0, which only
            // affects these positions.
            encoded[out] = out < unpaddedLength ? encodeMap[char2] : '=';
            out++;
            encoded[out] = out < unpaddedLength ? encodeMap[char3] : '=';
            out++;
        }
        return encoded;
    }

}
