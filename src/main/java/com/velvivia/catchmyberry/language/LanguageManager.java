/*
 * Picks the active language at construction, from the stored preference or the system locale, and
 * keeps its tag in the static currentTag, which text objects read directly. setLanguage persists
 * the new choice, updates the font manager and then notifies each registered LocalizedText.
 * setLanguage compares against currentTag, so currentTag must already be set, and the constructor
 * sets it.
 */
package com.velvivia.catchmyberry.language;

import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.util.StringExt;

import java.util.ArrayList;
import java.util.Locale;

public final class LanguageManager {

    public static String currentTag;
    
    public LanguageManager(GamePreferences settings, FontManager fontSet) {
        this.settings = settings;
        this.fontSet = fontSet;
        texts = new ArrayList<LocalizedText>();
        systemTag = Locale.getDefault().getLanguage();
        currentTag = resolveLanguage().getTag();
    }

    public final void registerText(LocalizedText txt) {
        texts.add(txt);
    }
    
    public final Language resolveLanguage() {
        int code = settings.getLanguage();
        Language lang;
        // A stored value of -1 means no manual choice, so the system language is looked up
        // instead. For example, "de" gives GERMAN, while "hi" finds no searchable entry and falls
        // back to English.
        if (code == -1) {
            String languageTag = systemTag;
            // Try to guess locale from language tag.
            if (!StringExt.isNullOrEmpty(languageTag)) {
                Language localizable = Language.fromTag(languageTag);
                if (localizable != null) {
                    lang = localizable;
                }
                else {
                    // Tag unknown. Set language to English.
                    lang = Language.fromTag("en");
                }
            }
            else {
                // Tag unknown. Setting language to English.
                lang = Language.fromTag("en");
            }
        } else {
            // User set up language manually.
            lang = Language.fromCode(code);
            // A stored code that is not in the enum, such as 0, also falls back to English.
            if (lang == null) {
                // Stored code unknown. Set language to English.
                lang = Language.fromTag("en");
            }
        }
        return lang;
    }
    
    public final void setLanguage(Language language) {
        String newTag = language.getTag();
        // Choosing the language that is already current does nothing. Fonts are switched before
        // the texts are notified, because each text's onLanguageChanged fetches its font again
        // from fontSet. Texts are notified in registration order.
        if (!StringExt.isNullOrEmpty(newTag) && !currentTag.equals(newTag)) {
            currentTag = newTag;
            settings.setLanguage(language.getCode());
            // Impose changes on all parts of game that display any text.
            String languageTag = language.getTag();
            fontSet.setLanguage(languageTag);
            
            ArrayList<LocalizedText> textList = texts;
            for (int i = 0, len = textList.size(); i < len; i++) {
                LocalizedText asset = textList.get(i);
                asset.onLanguageChanged(languageTag);
            }
        }
    }
    
    private final ArrayList<LocalizedText> texts;
    private final GamePreferences settings;
    private final FontManager fontSet;
    private final String systemTag;

}
