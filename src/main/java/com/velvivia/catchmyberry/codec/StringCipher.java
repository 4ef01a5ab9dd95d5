/*
 * Offers static encode and decode helpers built on CaesarCipher and Base64. decode strips a Base64
 * layer, removes one key digit from a fixed position and shifts the remaining letters back by that
 * key. encode takes its key from the count of uppercase letters, shifts with it and then rewrites
 * each nonzero digit.
 */
package com.velvivia.catchmyberry.codec;

import java.nio.charset.Charset;

public final class StringCipher {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static StringCipher instance;

    public static StringCipher getInstance() {
        if (instance == null) {
            instance = new StringCipher();
        }
        return instance;
    }

    private StringCipher() {
    }

    public static String encode(final String input) {
        int key = 0;
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (Character.isLetter(ch) && Character.isUpperCase(ch)) {
                key++;
            }
        }
        // Maps the uppercase count into 1..9; for example, 12 uppercase letters give 12 % 9 + 1 =
        // 4.
        key = key % 9 + 1;
        String ciphered = new CaesarCipher(key).apply(input);
        StringBuilder haxored = new StringBuilder();
        for (int i = 0; i < ciphered.length(); i++) {
            char ch = ciphered.charAt(i);
            if (Character.isDigit(ch)) {
                int toLeet = Character.getNumericValue(ch);
                if (toLeet != 0) {
                    // A nonzero digit d becomes 10 - d, so 3 becomes 7 and 9 becomes 1; 0 is kept.
                    toLeet = 5 - toLeet;
                    haxored.append(toLeet + 5);
                } else {
                    haxored.append(ch);
                }
            } else {
                haxored.append(ch);
            }
        }
        return haxored.toString();
    }

    public static String decode(final String input) {
        // An empty string (the placeholders in AppConstants) has no key digit; it stays empty.
        if (input.isEmpty()) {
            return input;
        }
        byte[] bytes = Base64.decode(input.getBytes(UTF8));
        String obfuscated = new String(bytes, UTF8);
        // The key digit sits at 20% of the decoded length minus one, truncated; for 11 characters
        // the index is (int) (10 * 0.2) = 2.
        int index = (int) ((obfuscated.length() - 1) * 0.2f);
        int key = Character.getNumericValue(obfuscated.charAt(index));
        // The key character is removed before shifting, so the result is one character shorter
        // than the decoded text.
        obfuscated = obfuscated.substring(0, index) + obfuscated.substring(index + 1);
        return new CaesarCipher(key).apply(obfuscated);
    }
}
