// Stand-in for the engine's font utilities (obfuscated org.andengine.opengl.font.d): text measuring and line splitting with a font.
package org.andengine.opengl.font;

import java.util.List;

import org.andengine.entity.text.AutoWrap;

public final class d {
    private d() {
    }

    /** Width of the widest line of the text. */
    public static float a(final e font, final CharSequence text) {
        float width = 0;
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == '\n') {
                width = Math.max(width, font.measureText(text.subSequence(start, i)));
                start = i + 1;
            }
        }
        return width;
    }

    /** Splits the text into lines no wider than width (where the wrap mode allows a break), adding them to lines. */
    public static void a(final e font, final CharSequence text, final List<CharSequence> lines, final AutoWrap autoWrap,
            final float width) {
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == '\n') {
                wrapLine(font, text.subSequence(start, i).toString(), lines, autoWrap, width);
                start = i + 1;
            }
        }
    }

    private static void wrapLine(final e font, final String line, final List<CharSequence> lines, final AutoWrap autoWrap,
            final float width) {
        if (autoWrap == null || autoWrap == AutoWrap.NONE || font.measureText(line) <= width) {
            lines.add(line);
            return;
        }
        final StringBuilder current = new StringBuilder();
        int i = 0;
        while (i < line.length()) {
            final int end = nextBreak(line, i, autoWrap);
            final String piece = line.substring(i, end);
            final String candidate = current + piece;
            if (current.length() > 0 && font.measureText(candidate.trim()) > width) {
                lines.add(current.toString().trim());
                current.setLength(0);
                current.append(piece.trim().isEmpty() ? "" : stripLeading(piece));
            } else {
                current.append(piece);
            }
            i = end;
        }
        if (current.toString().trim().length() > 0) {
            lines.add(current.toString().trim());
        }
    }

    /** End of the unit starting at start that may not be broken: a word with its trailing spaces, or one letter. */
    private static int nextBreak(final String line, final int start, final AutoWrap autoWrap) {
        if (autoWrap == AutoWrap.LETTERS) {
            return start + 1;
        }
        int end = start;
        if (autoWrap == AutoWrap.CJK && isCjk(line.charAt(start))) {
            end = start + 1;
        } else {
            while (end < line.length() && line.charAt(end) != ' ' && !(autoWrap == AutoWrap.CJK && isCjk(line.charAt(end)))) {
                end++;
            }
        }
        while (end < line.length() && line.charAt(end) == ' ') {
            end++;
        }
        return Math.max(end, start + 1);
    }

    private static boolean isCjk(final char c) {
        final Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA || block == Character.UnicodeBlock.HANGUL_SYLLABLES
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    private static String stripLeading(final String piece) {
        int i = 0;
        while (i < piece.length() && piece.charAt(i) == ' ') {
            i++;
        }
        return piece.substring(i);
    }
}
