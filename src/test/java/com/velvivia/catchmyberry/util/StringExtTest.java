/*
 * Checks the string helpers against fixed inputs and expected outputs.
 */
package com.velvivia.catchmyberry.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class StringExtTest {

    @Test
    public void templatesExpandEachPlaceholder() {
        // The arguments after the template come in name and value pairs. With none, the template
        // comes back unchanged.
        assertEquals("Buy 5 coins for 2!", StringExt.formatTemplate("Buy ${n} coins for ${p}!", "n", "5", "p", "2"));
        assertEquals("x", StringExt.formatTemplate("x"));
    }

    @Test
    public void parsingAndCutting() {
        assertEquals(17, StringExt.parseTrailingInt("level17"));
        assertEquals("4x5", StringExt.substringBetween("ui_flags.4x5.png", ".", "."));
        assertNull(StringExt.substringBetween("plain", ".", "."));
        // The result is 10 characters long, seven kept plus three dots, so the limit includes the
        // dots.
        assertEquals("abcdefg...", StringExt.truncate("abcdefghijklmn", 10));
        assertEquals("short", StringExt.truncate("short", 10));
        assertEquals("a_b_c", StringExt.joinWithSeparator(new ArrayList<CharSequence>(Arrays.asList("a", "b", "c")), "_"));
        assertEquals("999", StringExt.formatThousands(999));
        // Groups of three digits are separated by a space, and 999 needs no separator.
        assertEquals("12 345", StringExt.formatThousands(12345));
    }
}
