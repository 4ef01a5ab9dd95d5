/*
 * Shifts uppercase letters around the 26-letter alphabet through two lookup tables built once for
 * a given shift.
 */
package com.velvivia.catchmyberry.codec;

public final class CaesarCipher {
    private char forward[] = new char[26];
    private char backward[] = new char[26];

    public CaesarCipher(int shift) {
        for (int i = 0; i < 26; ++i) {
            forward[i] = (char) (((i + shift) % 26) + 'A');
            // Adding 26 before the modulo keeps the index non-negative for shifts up to 26; shift
            // 3 maps index 0 to 23, so 'A' becomes 'X'.
            backward[i] = (char) (((i - shift + 26) % 26) + 'A');
        }
    }

    public final String apply(String input) {
        // apply reads only the backward table, so each uppercase letter moves back by the shift
        // and other characters stay as they are.
        char key[] = backward;
        char output[] = input.toCharArray();
        for (int i = 0; i < output.length; ++i) {
            char currentChar = output[i];
            if (Character.isLetter(currentChar) &&
                    Character.isUpperCase(currentChar)) {
                output[i] = key[currentChar - 'A'];
            }
        }
        return new String(output);
    }
}
