/*
 * Converts between bytes and standard Base64 text (A–Z, a–z, 0–9, '+', '/' and '=' padding) with
 * no line breaks. Static tables, built once, map 6-bit values to characters and back. encode walks
 * the input three bytes at a time. decode strips whitespace, checks each character against the
 * decode table and treats only the last four-character group as possibly padded. Invalid input
 * gives null rather than an exception.
 */
package com.yg994.delivery.net;

final public class Base64Codec {
    private static char pad = '=';
    /**
     * Indexed by character code. 0xff marks characters outside the alphabet, and isBase64Char
     * relies on that marker.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[64];

    static {
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = (byte) 0xff;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Moves the non-whitespace characters to the front of the array in place and returns how many
     * there are; the tail past that count keeps stale data. A null array counts as empty.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    public static String encode(byte[] data) {
        String encodedData = null;
        if (null == data) {
            return null;
        }
        // Works in bits: each 24-bit group becomes four characters, and a leftover of 8 or 16 bits
        // becomes one more padded group. For 4 bytes, 32 bits give n = 1 and a leftover of 8, so
        // the output is 8 characters ending in '=='.
        int dataBitLength = data.length * 8;
        if (dataBitLength == 0) {
            return "";
        } else {
            int fewerThan24bits = dataBitLength % 24;

            int n = dataBitLength / 24;

            byte b1, b2, b3;
            byte b1_2bits, b2_4bits;
            byte temp;
            int regionCount = n;
            if (fewerThan24bits != 0) {
                regionCount++;
            }
            char[] encodedData_char = new char[4 * regionCount];
            int dataIndex = 0;
            int encodeIndex = 0;
            // Worked through "Man" (0x4D 0x61 0x6E), the indexes are 19, 22, 5 and 46, which give
            // "TWFu".
            for (int i = 0; i < n; i++) {
                b1 = data[dataIndex++];
                b2 = data[dataIndex++];
                b3 = data[dataIndex++];

                b1_2bits = (byte) (b1 & 0x03);
                b2_4bits = (byte) (b2 & 0x0f);

                // Java bytes are signed, so >> copies the sign bit; the XOR with 0xc0 clears the
                // two high bits that come in. For b1 = 0xFF, -1 >> 2 is still -1, and the XOR
                // leaves 0x3F, index 63.
                temp = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xc0);
                encodedData_char[encodeIndex++] = ENCODE_TABLE[temp];

                // The low 2 bits of b1 become the top of the second index. For "Man" that is 1 <<
                // 4 | 0x61 >> 4 = 22.
                byte tt = (byte) (b1_2bits << 4);
                temp = (b2 & 0x80) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xf0);
                encodedData_char[encodeIndex++] = ENCODE_TABLE[tt | temp];

                tt = (byte) (b2_4bits << 2);
                temp = (b3 & 0x80) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 0xfc);
                encodedData_char[encodeIndex++] = ENCODE_TABLE[tt | temp];

                encodedData_char[encodeIndex++] = ENCODE_TABLE[b3 & 0x3f];
            }


            // One byte left: its 8 bits fill one index and the top two bits of the next, with the
            // rest zero, followed by two pads.
            if (fewerThan24bits == 8) {
                b1 = data[dataIndex++];
                b1_2bits = (byte) (b1 & 0x03);
                temp = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xc0);
                encodedData_char[encodeIndex++] = ENCODE_TABLE[temp];

                byte tt = (byte) (b1_2bits << 4);
                encodedData_char[encodeIndex++] = ENCODE_TABLE[tt];

                encodedData_char[encodeIndex++] = pad;
                encodedData_char[encodeIndex++] = pad;
            } else if (fewerThan24bits == 16) {
                // Two bytes left: 16 bits fill two indexes and four bits of a third, followed by
                // one pad.
                b1 = data[dataIndex++];
                b2 = data[dataIndex];
                b1_2bits = (byte) (b1 & 0x03);
                b2_4bits = (byte) (b2 & 0x0f);

                temp = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xc0);
                encodedData_char[encodeIndex++] = ENCODE_TABLE[temp];

                byte tt = (byte) (b1_2bits << 4);
                temp = (b2 & 0x80) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xf0);
                encodedData_char[encodeIndex++] = ENCODE_TABLE[tt | temp];

                tt = (byte) (b2_4bits << 2);
                encodedData_char[encodeIndex++] = ENCODE_TABLE[tt];

                encodedData_char[encodeIndex++] = pad;
            }
            encodedData = new String(encodedData_char);
        }
        return encodedData;
    }


    private static boolean isWhitespace(char ch) {
        // Only space, CR, LF and tab count; any other control character makes decode fail.
        return (ch == 0x20 || ch == 0xd || ch == 0xa || ch == 0x9);
    }

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        char[] base64Data = encoded.toCharArray();
        // toCharArray returns a copy, so compacting it leaves the caller's string unchanged.
        int len = removeWhitespace(base64Data);

        // After whitespace is removed the length must be a multiple of four, so unpadded input
        // such as "TQ" gives null.
        if (len % 4 != 0) {
            return null;
        }
        int numberQuadruple = (len / 4);

        if (numberQuadruple == 0) {
            return new byte[0];
        }
        byte decodedData[] = null;
        byte b1 = 0, b2 = 0, b3 = 0, b4 = 0;
        char d1 = 0, d2 = 0, d3 = 0, d4 = 0;

        int i = 0;
        int encodedIndex = 0;
        int dataIndex;
        // Sized for full groups. When the last group is padded, a shorter array is copied out
        // instead.
        decodedData = new byte[(numberQuadruple) * 3];
        dataIndex = 0;
        // Every group but the last must be four alphabet characters; a '=' here fails isBase64Char
        // and returns null.
        for (; i < numberQuadruple - 1; i++) {
            if (!isBase64Char(d1 = base64Data[encodedIndex++])
                    || !isBase64Char(d2 = base64Data[encodedIndex++])
                    || !isBase64Char(d3 = base64Data[encodedIndex++])
                    || !isBase64Char(d4 = base64Data[encodedIndex++])) {
                return null;
            }
            b1 = DECODE_TABLE[d1];
            b2 = DECODE_TABLE[d2];
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];
            decodedData[dataIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[dataIndex++] = (byte) ((((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf)));
            decodedData[dataIndex++] = (byte) (b3 << 6 | b4);
        }

        // The last group is read on its own so that '=' is accepted only in its third and fourth
        // positions.
        if (!isBase64Char(d1 = base64Data[encodedIndex++])
                || !isBase64Char(d2 = base64Data[encodedIndex++])) {
            return null;
        }
        b1 = DECODE_TABLE[d1];
        b2 = DECODE_TABLE[d2];

        d3 = base64Data[encodedIndex++];
        d4 = base64Data[encodedIndex++];
        if (!isBase64Char(d3) || !isBase64Char(d4)) {
            // Two pads mean one byte, and the unused low four bits of b2 must be zero. For "TQ==",
            // 19 << 2 | 16 >> 4 = 77, the byte 'M'.
            if (isPad(d3) && isPad(d4)) {
                if ((b2 & 0xf) != 0)
                {
                    return null;
                }
                // dataIndex equals i * 3 here, the count of bytes from full groups.
                byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[dataIndex] = (byte) (b1 << 2 | b2 >> 4);
                return tmp;
            }
            // One pad means two bytes, and the low two bits of the third value must be zero. A pad
            // followed by a letter falls to the else branch and returns null.
            if (isBase64Char(d3) && isPad(d4)) {
                b3 = DECODE_TABLE[d3];
                if ((b3 & 0x3) != 0)
                {
                    return null;
                }
                byte[] tmp = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[dataIndex++] = (byte) (b1 << 2 | b2 >> 4);
                tmp[dataIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                return tmp;
            } else {
                return null;
            }
        } else {
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];
            decodedData[dataIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[dataIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[dataIndex++] = (byte) (b3 << 6 | b4);
        }
        return decodedData;
    }

    private static boolean isPad(char octect) {
        return (octect == pad);
    }

    private static boolean isBase64Char(char octect) {
        // Codes above 127 lie outside the table and are rejected before indexing.
        if (octect >= 128) {
            return false;
        }
        return DECODE_TABLE[octect] != (byte) 0xff;
    }


}
