/*
 * Decodes Base64 bytes into raw bytes, skipping any byte that is neither in the alphabet nor '='.
 * A static table maps each byte value to its 6-bit value. decode first counts the skipped bytes to
 * check the length and size the output, then packs each four values into a 24-bit word and writes
 * up to three bytes from it.
 */
package com.velvivia.catchmyberry.codec;

import java.util.Arrays;

public final class Base64 {
    private static final char ALPHABET[] =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
                    .toCharArray();

    /**
     * Indexed by unsigned byte value; -1 marks a skipped byte, so each of the 256 values has an
     * entry.
     */
    private static final int DECODE_TABLE[] = new int[0x100];

    static {
        Arrays.fill(DECODE_TABLE, -1);
        for (int i = 0; i < ALPHABET.length; ++i) {
            int codePoint = ALPHABET[i];
            DECODE_TABLE[codePoint] = i;
        }

        // ascii '=' will decode as 0
        DECODE_TABLE['='] = 0;
    }

    public static final byte[] decode(byte[] input) {
        int inputLength = input.length;
        int extraLength = 0;

        for (int i = 0; i < inputLength; ++i) {
            byte currentByte = input[i];
            int codePoint = currentByte & 0xFF;
            if (DECODE_TABLE[codePoint] < 0) {
                ++extraLength;
            }
        }

        // A count of non-skipped bytes that is not a multiple of four, such as 10, returns null.
        if ((inputLength - extraLength) % 4 != 0) {
            return null;
        }

        int padding = 0;
        // Scans backward while bytes decode to 0 or less, and counts only the '=' bytes among them
        // as padding.
        for (int i = inputLength; i > 1 && DECODE_TABLE[input[--i] & 0xFF] <= 0; ) {
            if (input[i] == '=') {
                ++padding;
            }
        }

        // Each counted byte carries 6 bits: 8 counted bytes with one '=' give (8 * 6 >> 3) - 1 = 5
        // output bytes.
        int byteCount = ((inputLength - extraLength) * 6 >> 3) - padding;
        byte[] decoded = new byte[byteCount];
        int inputPos = 0;
        int nextWord = 0;
        while (true) {
            if (nextWord >= byteCount) {
                break;
            }

            int word = 0;
            for (int i = 0; i < 4; ++i) {
                int codePoint = input[inputPos++] & 0xFF;
                int additionalValue = DECODE_TABLE[codePoint];
                if (additionalValue >= 0) {
                    word |= additionalValue << 18 - 6 * i;
                } else {
                    // A skipped byte fills no slot, so the same slot is tried again with the next
                    // input byte.
                    --i;
                }
            }

            int copy = word >> 16;
            decoded[nextWord++] = (byte) copy;
            // The last word may give only one or two bytes once padding has shortened byteCount.
            if (nextWord < byteCount) {
                copy = word >> 8;
                decoded[nextWord++] = (byte) copy;
                if (nextWord < byteCount) {
                    decoded[nextWord++] = (byte) word;
                }
            }
        }
        return decoded;
    }
}
