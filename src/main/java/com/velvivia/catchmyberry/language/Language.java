/*
 * Enumerates the supported languages, each with a numeric code, a lookup tag, a sort index,
 * display and search flags and optional alias tags. Lookups scan a cached copy of values().
 * fromCode matches the numeric code. fromTag compares the tag and then the aliases, ignoring case,
 * and skips any language whose searchable flag is false. sortedByName returns a fresh array
 * ordered by constant name and does not use the sortOrder field.
 */
package com.velvivia.catchmyberry.language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Enumeration that lists all languages and metadata associated with them.
 * 
 */
public enum Language {
    PORTUGUESE (1, "pt", 0, true) ,
    CHINESE    (2, "zh", 1, true) ,
    FRENCH     (3, "fr", 2, true) ,
    GERMAN     (4, "de", 4, true) ,
    ITALIAN    (5, "it", 5, true) ,
    JAPANESE   (6, "ja", 6, true) ,
    KOREAN     (7, "ko", 8, true) ,
    RUSSIAN    (8, "ru", 9, true) ,
    /**
     * Serbian also answers to the alias hr, so fromTag("HR") returns SERBIAN.
     */
    SERBIAN    (9, "sr", 10, true, "hr") ,
    SPANISH    (10, "es", 12, true) ,
    TURKISH    (11, "tr", 13, true) ,
    ENGLISH    (12, "en", 14, true),
    /**
     * Arabic and Hindi are not searchable, so fromTag("ar") and fromTag("hi") return null even
     * though these tags are stored.
     */
    ARABIC     (13, "ar", 3, false),
    DUTCH      (14, "nl", 11, true),
    INDONESIAN (15, "in", 15, true),
    HINDI      (16, "hi", 7, false),
    GREEK      (17, "el", 19, true),
    THAI       (18, "th", 17, true),
    CZECH      (19, "cs", 18, true),
    VIETNAMESE (20, "vi", 16, true),
    /**
     * The extra boolean selects the six-argument constructor, which makes Polish the only constant
     * with displayable set to true. Every other constant goes through the shorter constructor,
     * which passes false.
     */
    POLISH     (21, "pl", 15, true, true);
    
    // Cached since values() allocates memory internally whenever it's invoked.
    private static Language[] allValues = values();
    
    /**
     * Scans in declaration order and returns null for any code not listed, such as 0 or -1.
     */
    public static Language fromCode(int code) {
        for (int i = 0, len = allValues.length; i < len; i++) {
            Language language = allValues[i];
            if (language.code == code)
                return language;
        }
        return null;
    }
    
    /**
     * Returns the first searchable language, in declaration order, whose tag or alias equals
     * languageTag ignoring case, or null if none does. A null languageTag matches nothing, because
     * equalsIgnoreCase returns false for null.
     */
    public static Language fromTag(String languageTag) {
        for (int i = 0, len = allValues.length; i < len; i++) {
            Language language = allValues[i];
            if (!language.searchable)
                continue;
            
            boolean match = language.localeTag.equalsIgnoreCase(languageTag);
            ArrayList<String> aliases = language.aliases;
            if (!match && aliases != null) {
                for (int j=aliases.size()-1; j >= 0; j--) {
                    if (aliases.get(j).equalsIgnoreCase(languageTag)) {
                        match = true;
                        break;
                    }
                }
            }
            if (match)
                return language;
        }
        return null;
    }
    
    
    private static final class NameComparator implements Comparator {
        public static final Comparator<Enum<?>> INSTANCE = new NameComparator();
        
        @Override
        public final int compare(Object l, Object r) {
            Enum le  = (Enum)l;
            Enum re  = (Enum)r;
            return le.toString().compareTo(re.toString());
        }
    }
    
    /**
     * values() returns a new array on each call, so sorting it in place leaves the cached
     * allValues in declaration order.
     */
    public static Language[] sortedByName() {
        Language[] values = values();
        Arrays.sort(values, NameComparator.INSTANCE);
        return values;
    }
    
// Members.
    
    /*
     * Int ID of the language.
     */
    private final int                 code;
    
    /*
     * Language tag of the language, used for lookups.
     */    
    private final String              localeTag;
    
    /*
     * Index of the language in sorted language list.
     */
    private final int                 sortOrder;
    
    /*
     * True if language is marked as displayable.
     */
    private final boolean             displayable;
    
    /*
     * True if language is searchable by tag.
     */
    private final boolean             searchable;
    
    /**
     * Further tags that map to this language for searching purposes.
     */
    private ArrayList<String> aliases;

    Language(int id, String tag, int sortOrder, boolean searchable, String... aliases) {
        this(id, tag, sortOrder, false, searchable, aliases);
    }

    Language(int languageCode, String tag, int sortOrder, boolean displayable, boolean searchable, String... aliases) {
        this.code = languageCode;
        this.localeTag = tag;
        this.sortOrder = sortOrder;
        this.displayable = displayable;
        this.searchable = searchable;
        // A constant declared without aliases gets an empty varargs array, so aliases stays null
        // rather than becoming an empty list.
        if (aliases != null && aliases.length > 0) {
            this.aliases = new ArrayList<String>(Arrays.asList(aliases));
        }
    }
    
    /**
     * Returns internal int code assigned to this language.
     *
     */
    public final int getCode() {
        return code;
    }
    
    public final String getTag() {
        return localeTag;
    }
    
    public final int getSortOrder() {
        return sortOrder;
    }
    
    public final boolean isDisplayable() {
        return displayable;
    }
    
    public final boolean isSearchable() {
    	return searchable;
    }
}
