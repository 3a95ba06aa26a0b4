/*
 * Encodes bytes to standard Base64 text split into lines, adding a newline after every line,
 * including the last. encode fixes the line length at 76 characters and uses the platform line
 * separator. encodeChunked cuts the input into runs that each fill one line, and encodeBlock turns
 * each run into padded characters.
 */
package com.yg994.delivery.net;

public class Base64Encoder {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static char ENCODE_TABLE[] = new char[64];
    static {
        char c = 'A';
        int index = 0;
        for (; c <= 'Z';) ENCODE_TABLE[index++] = c++;
        for (c = 'a'; c <= 'z';) ENCODE_TABLE[index++] = c++;
        for (c = '0'; c <= '9';) ENCODE_TABLE[index++] = c++;
        ENCODE_TABLE[index++] = '+';
        ENCODE_TABLE[index++] = '/';
    }
    private static byte DECODE_TABLE[] = new byte[128];
    static {
        for (int i = 0; i < DECODE_TABLE.length; i++)
            DECODE_TABLE[i] = (byte) 0xff;
        for (int i = 0; i < 64; i++)
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
    }
    public static String encode(byte data[]) {
        return encodeChunked(data, 0, data.length, 76, LINE_SEPARATOR);
    }
    public static String encodeChunked(byte[] data, int off, int len, int maxout, String newLine) {
        // Input bytes per line: 76 characters hold 57 bytes, since every 3 bytes become 4
        // characters. A maxout below 2 makes this zero and is refused.
        int maxsize = (maxout * 3) / 4;
        if (maxsize <= 0) throw new IllegalArgumentException();
        // Only sets the builder's starting capacity: line count times separator length, plus the
        // padded encoded length.
        int max_chunks = (len + maxsize - 1) / maxsize;
        int encoded_len = ((len + 2) / 3) * 4;
        int chunked_len = max_chunks * newLine.length() + encoded_len;
        StringBuilder sb = new StringBuilder(chunked_len);
        int index = 0;
        // Steps one full line of input per pass, and the last slice may be shorter. A zero-length
        // input gives an empty string with no newline.
        for (int i = 0; i < len; i += index) {
            int n = Math.min(len - i, maxsize);
            sb.append(encodeBlock(data, off + i, n));
            sb.append(newLine);
            index = maxsize;
        }
        return sb.toString();
    }
    public static char[] encodeBlock(byte[] data, int off, int len) {
        // Counts the characters that carry data, rounding up: 1 byte gives 2 and 2 bytes give 3.
        // Positions past this count are written as '='.
        int out_len = ((len * 4) + 2) / 3;
        char encoded_data[] = new char[((len + 2) / 3) * 4];
        int left = off + len;
        int i = off, index = 0;
        while (i < left) {
            int i0 = data[i++] & 0xff;
            // Bytes missing from the final group read as zero, so the shifts below still work.
            int i1 = i < left ? data[i++] & 0xff : 0;
            int i2 = i < left ? data[i++] & 0xff : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;
            encoded_data[index++] = ENCODE_TABLE[o0];
            encoded_data[index++] = ENCODE_TABLE[o1];
            encoded_data[index] = index < out_len ? ENCODE_TABLE[o2] : '=';
            index++;
            encoded_data[index] = index < out_len ? ENCODE_TABLE[o3] : '=';
            index++;
        }
        return encoded_data;
    }
}
