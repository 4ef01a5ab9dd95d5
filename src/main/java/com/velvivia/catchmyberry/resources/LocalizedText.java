/*
 * Holds one text key with its translations per language tag. Lookups fall back to English, and the
 * class tracks the length of the longest value added.
 */
package com.velvivia.catchmyberry.resources;

import com.velvivia.catchmyberry.language.LanguageManager;

import java.util.HashMap;

public final class LocalizedText{
    private final String key;
    private final HashMap<String, String> translations;
    /**
     * Stays -1 until the first translation is added and only ever grows, so replacing a value with
     * a shorter one keeps the older length.
     */
    private int maxLength = -1;

    public LocalizedText(final String key) {
        this.key = key;
        this.translations = new HashMap<String, String>();
    }
    public LocalizedText addTranslation(final String lang, final String value) {
        // A null value throws here, before anything is stored.
        final int length = value.length();
        if (maxLength < length)
            maxLength = length;
        translations.put(lang, value);
        return this;
    }
    public String getKey() {
        return key;
    }
    public String getEnglish() {
        return getTranslation("en");
    }
    public String getLocalized() {
        return getTranslation(LanguageManager.currentTag);
    }
    public String getTranslation(final String lang) {
        // A missing language falls back to "en"; if English is missing too, the result is null.
        return translations.containsKey(lang) ? translations.get(lang) : translations.get("en");
    }
    public boolean hasTranslation(final String lang) {
        return translations.containsKey(lang);
    }
    public int getMaxLength() {
        return maxLength;
    }
}
