/*
 * Checks Language lookups by tag and by numeric code, and the ordering by name.
 */
package com.velvivia.catchmyberry.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LanguageTest {

    @Test
    public void tagLookupUsesAliasesAndSkipsUnsearchable() {
        assertEquals(Language.SERBIAN, Language.fromTag("HR"));
        assertEquals(Language.GERMAN, Language.fromTag("de"));
        // Arabic exists (see the sort below), yet its tag finds nothing.
        assertNull(Language.fromTag("ar"));
        assertNull(Language.fromTag(null));
    }

    @Test
    public void codesMapBackAndNamesSort() {
        for (Language language : Language.values()) {
            assertEquals(language, Language.fromCode(language.getCode()));
        }
        assertNull(Language.fromCode(0));
        Language[] sorted = Language.sortedByName();
        assertEquals(Language.ARABIC, sorted[0]);
        // Sorting returns its own order and leaves values() in declaration order.
        assertEquals(Language.PORTUGUESE, Language.values()[0]);
    }
}
