/*
 * Encodes bytes to standard-alphabet Base64 text and decodes it back, using two lookup tables
 * filled once in the static block. encode handles whole three-byte groups in a loop, then emits
 * the one or two leftover bytes with '=' padding. decode first strips spaces, tabs, CR and LF,
 * requires a multiple of four characters, decodes every quartet but the last in a loop, and then
 * checks the last quartet's padding. Both methods return null for null input; empty input gives ""
 * or an empty array.
 */
package com.fenbetor.ylzpayment.sdk.util;

/**
 * Base64 编码解码方法
 */
@SuppressWarnings("unused")
public final class Base64
{

    private static final int MAX_ASCII = 128;
    private static final int ENCODED_GROUP_SIZE = 64;
    private static final int BITS_PER_GROUP = 24;
    private static final int BITS_PER_BYTE = 8;
    private static final int HALF_BYTE_BITS = 16;
    private static final int QUARTER_BITS = 4;
    private static final int SIGN_MASK = -128;
    private static final char PAD_CHAR = '=';
    private static final boolean URL_SAFE = false;

    /**
     * DECODE_TABLE maps each ASCII code to its 6-bit value, with -1 marking characters outside the
     * alphabet.
     */
    private static final byte[] DECODE_TABLE = new byte[MAX_ASCII];
    private static final char[] ENCODE_TABLE = new char[ENCODED_GROUP_SIZE];
    static
    {
        for (int i = 0; i < MAX_ASCII; i++)
        {
            DECODE_TABLE[i] = -1;
        }

        // Letters A-Z map to 0-25, a-z to 26-51 and digits to 52-61; ENCODE_TABLE below is the
        // inverse of these ranges.
        for (int i = 'Z'; i >= 'A'; i--)
        {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--)
        {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--)
        {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++)
        {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        for (int i = 0, j = 26; i <= 25; i++, j++)
        {
            ENCODE_TABLE[j] = (char) ('a' + i);
        }

        for (int i = 0, j = 52; i <= 9; i++, j++)
        {
            ENCODE_TABLE[j] = (char) ('0' + i);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char ch)
    {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    private static boolean isPadding(char ch)
    {
        return ch == PAD_CHAR ? true : false;
    }

    private static boolean isBase64Char(char ch) {
        // The range check runs first so characters at or above 128 never index past the table.
        return ch < MAX_ASCII && DECODE_TABLE[ch] != -1 ;
    }

    /* 去掉输入中的空白字符，返回剩余字符数 */
    private static int stripWhitespace(char[] input)
    {
        if (input == null)
        {
            return 0;
        }
        int p = 0;
        int l = input.length;
        for (int q = 0; q < l; q++)
        {
            if (!isWhitespace(input[q]))
            {
                // Compaction is in place; characters beyond the returned count are left over from
                // the original and must be ignored.
                input[p++] = input[q];
            }
        }
        return p;
    }

    /**
     * 编码
     * @param in
     * @return
     */
    public static String encode(byte in[])
    {
        if (in == null) {
            return null;
        }
        int inputLength = in.length;
        // The length is counted in bits. For 5 bytes: 40 bits, 40 % 24 = 16, so the output is (1 +
        // 1) * 4 = 8 characters.
        int inputBytesLen = inputLength * BITS_PER_BYTE;
        if( inputBytesLen == 0){
            return "";
        }
        int outputLength = inputBytesLen % BITS_PER_GROUP != 0 ?
                (inputBytesLen / BITS_PER_GROUP + 1) * QUARTER_BITS :
                inputBytesLen / BITS_PER_GROUP * QUARTER_BITS;
        char[] out = new char[outputLength];
        int iIn = 0;
        int iOut = 0;
        for (int i = 0; i < inputBytesLen / BITS_PER_GROUP; i++)
        {
            byte i0 = in[iIn++];
            byte i1 = in[iIn++];
            byte i2 = in[iIn++];
            // o0 keeps the low four bits of the second byte and o1 the low two bits of the first;
            // they are merged into the second and third output characters.
            byte o0 = (byte) (i1 & 0xf);
            byte o1 = (byte) (i0 & 3);
            // Shifting a negative byte copies its sign bit; the XOR clears those copies so the
            // index stays in 0-63. For 0xFF: -1 >> 2 is -1, XOR 0xc0 leaves 0x...3F, cast to 63.
            i0 = (i0 & SIGN_MASK) != 0 ? (byte) (i0 >> 2 ^ 0xc0) : (byte) (i0 >> 2);
            i1 = (i1 & SIGN_MASK) != 0 ? (byte) (i1 >> 4 ^ 0xf0) : (byte) (i1 >> 4);
            byte o2 = (i2 & SIGN_MASK) != 0 ? (byte) (i2 >> 6 ^ 0xfc) : (byte) (i2 >> 6);
            out[iOut++] = ENCODE_TABLE[i0];
            out[iOut++] = ENCODE_TABLE[i1 | o1 << 4];
            out[iOut++] = ENCODE_TABLE[o0 << 2 | o2];
            out[iOut++] = ENCODE_TABLE[i2 & 0x3f];
        }

        // A remainder of 8 bits means one byte is left (two characters then "=="); 16 bits means
        // two bytes (three characters then "=").
        int mod41 = inputBytesLen % BITS_PER_GROUP;
        if (mod41 == BITS_PER_BYTE)
        {
            byte i0 = in[iIn];
            byte o1 = (byte) (i0 & 3);
            i0 = (i0 & SIGN_MASK) != 0 ? (byte) (i0 >> 2 ^ 0xc0) : (byte) (i0 >> 2);
            out[iOut++] = ENCODE_TABLE[i0];
            out[iOut++] = ENCODE_TABLE[o1 << 4];
            out[iOut++] = PAD_CHAR;
            out[iOut++] = PAD_CHAR;
        }
        else if (mod41 == HALF_BYTE_BITS)
        {
            byte i0 = in[iIn++];
            byte i1 = in[iIn];
            byte o0 = (byte) (i1 & 0xf);
            byte o1 = (byte) (i0 & 3);
            i0 = (i0 & SIGN_MASK) != 0 ? (byte) (i0 >> 2 ^ 0xc0) : (byte) (i0 >> 2);
            i1 = (i1 & SIGN_MASK) != 0 ? (byte) (i1 >> 4 ^ 0xf0) : (byte) (i1 >> 4);
            out[iOut++] = ENCODE_TABLE[i0];
            out[iOut++] = ENCODE_TABLE[i1 | o1 << 4];
            out[iOut++] = ENCODE_TABLE[o0 << 2];
            out[iOut++] = PAD_CHAR;
        }
        return new String(out);
    }



    public static byte[] decode(String s)
    {
        if (s == null) {
            return null;
        }
        char[] in = s.toCharArray();
        int inLength = stripWhitespace(in);
        // After whitespace removal the length must be a multiple of four, so "QQ=" yields null.
        if (inLength % 4 != 0) {
            return null;
        }
        int numberQuadruple = inLength / 4;
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        int iIn = 0;
        int iOut = 0;
        byte[] outBytes = new byte[numberQuadruple * 3];
        // The final quartet is kept out of this loop because it is the only one allowed to carry
        // padding.
        for (int i = 0; i < numberQuadruple - 1; i++) {
            char i0 = in[iIn++];
            char i1 = in[iIn++];
            char i2 = in[iIn++];
            char i3 = in[iIn++];

            if (!isBase64Char(i0) || !isBase64Char(i1) || !isBase64Char(i2) || !isBase64Char(i3)) {
                return null;
            }
            byte b0 = DECODE_TABLE[i0];
            byte b1 = DECODE_TABLE[i1];
            byte b2 = DECODE_TABLE[i2];
            byte b3 = DECODE_TABLE[i3];
            outBytes[iOut++] = (byte) (b0 << 2 | b1 >> 4);
            // Shift binds tighter than &, so this takes (b2 >> 2) & 0xf; the byte cast on the next
            // line keeps only the low two bits of b2.
            outBytes[iOut++] = (byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
            outBytes[iOut++] = (byte) (b2 << 6 | b3);
        }

        char i0 = in[iIn++];
        char i1 = in[iIn++];
        if (!isBase64Char(i0) || !isBase64Char(i1)) {
            return null;
        }
        byte b0 = DECODE_TABLE[i0];
        byte b1 = DECODE_TABLE[i1];
        i0 = in[iIn++];
        i1 = in[iIn++];
        // Two real characters give three bytes. "xx==" gives one byte only when b1's low four bits
        // are zero; "xxx=" gives two bytes only when last's low two bits are zero; any other mix
        // returns null. "QQ==": b0 = b1 = 16, 16 << 2 | 1 = 65.
        if (!isBase64Char(i0) || !isBase64Char(i1)) {
            if (!isPadding(i0) || !isPadding(i1)) {
                if (isBase64Char(i0) && isPadding(i1)) {
                    byte last = DECODE_TABLE[i0];
                    if ((last & 3) != 0)
                    {
                        return null;
                    }
                    // outBytes reserved three bytes for this quartet, so the result is copied into
                    // an array of the exact length.
                    byte[] out = new byte[2 + iOut];
                    System.arraycopy(outBytes, 0, out, 0, iOut);
                    out[iOut] = (byte) (b0 << 2 | b1 >> 4);
                    out[iOut + 1] = (byte) (last >> 2 & 0xf | (b1 & 0xf) << 4);
                    return out;
                } else {
                    return null;
                }
            } else if ((b1 & 0xf) != 0) {
                return null;
            } else {
                byte[] out = new byte[1 + iOut];
                System.arraycopy(outBytes, 0, out, 0, iOut);
                out[iOut] = (byte) (b0 << 2 | b1 >> 4);
                return out;
            }
        } else {
            byte b2 = DECODE_TABLE[i0];
            byte b3 = DECODE_TABLE[i1];
            outBytes[iOut++] = (byte) (b0 << 2 | b1 >> 4);
            outBytes[iOut++] = (byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
            outBytes[iOut++] = (byte) (b3 | b2 << 6);
            // With no padding every reserved byte is filled, so outBytes is returned without
            // copying.
            return outBytes;
        }
    }
}
