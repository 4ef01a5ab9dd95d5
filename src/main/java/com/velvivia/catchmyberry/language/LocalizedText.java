package com.velvivia.catchmyberry.language;

import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.util.TextWrapper;

import org.andengine.entity.text.a_2;
import org.andengine.opengl.a.e;

/**
 * Text element whose string comes from a resource descriptor, translated with
 * LanguageManager.currentTag and rebuilt on onLanguageChanged.
 */
public class LocalizedText extends FittingText {
	public LocalizedText(float pX, float pY, 
            FontManager fontSet, 
            com.velvivia.catchmyberry.resources.LocalizedText descriptor, 
            int fontIndex, 
            final e vbo) {
        // Uses a default font-options instance.
        this(pX, pY, fontSet, descriptor, fontIndex, new org.andengine.entity.text.c(), vbo);
    }

    /**
     * Creates new game text element.
     * @param descriptor - text resource to display.
     * @param fontIndex - index of the font to use when drawing this text.
     */
	public LocalizedText(float pX, float pY, 
            FontManager fontSet, 
            com.velvivia.catchmyberry.resources.LocalizedText descriptor, 
            int fontIndex, 
            org.andengine.entity.text.c fontOptions, 
            final e vbo) {
        // The maximum length comes from the descriptor.
        this(pX, pY, fontSet, descriptor, fontIndex, descriptor.getMaxLength(), fontOptions, vbo);
    }

    /**
     * Creates new game text element.
     * @param descriptor - text resource to display.
     * @param fontIndex - index of the font to use when drawing this text.
     */
    public LocalizedText(float pX, float pY, 
    		FontManager fontSet, 
            com.velvivia.catchmyberry.resources.LocalizedText descriptor, 
            int fontIndex, 
            int maxLength, 
            org.andengine.entity.text.c fontOptions, 
            final e vbo) {
        // The initial translation uses the static currentTag, so a LanguageManager must already be
        // constructed.
        super(pX, pY, fontSet.getFont(fontIndex), descriptor.getTranslation(LanguageManager.currentTag), maxLength, fontOptions, vbo);
        this.fontSet = fontSet;
        languageIndex = fontIndex;
        // Assigned before applyLanguage, which branches on resources being null.
        resources = descriptor;
        applyLanguage(LanguageManager.currentTag);
    }

    /**
     * Creates new text element without attached resources.
     * @param languageIndex - index of the font to use when drawing this text.
     */
    public LocalizedText(float pX, float pY, 
            final FontManager fontSet, 
            int languageIndex, 
            int maxLength, 
            org.andengine.entity.text.c textOptions, 
            final e vbo) {
        // With no descriptor, applyFit always yields "", so the content stays empty across
        // refreshes.
        super(pX, pY, fontSet.getFont(languageIndex), "", maxLength, textOptions, vbo);
        this.fontSet = fontSet;
        this.languageIndex = languageIndex;
        applyLanguage(LanguageManager.currentTag);
    }

    /**
     * Builds the text to display in the current language, passed through the formatter if one is set.
     */
    protected String applyFit() {
        com.velvivia.catchmyberry.resources.LocalizedText res = resources;
        String result;
        if (null == res) {
            result = "";
        }
        else {
            result = res.getTranslation(LanguageManager.currentTag);
            TextFormatter formatter = this.formatter;
            if (null != formatter) {
                // The formatter receives d_4, which onLanguageChanged updates before refreshing.
                result = formatter.format(d_4, result);
            }
        }
        return result;
    }
    
    /**
     * Order matters: the font is replaced first so refresh formats against it, then the break mode
     * is set, and the callback runs last.
     */
    public void onLanguageChanged(String newLang) {
        d_4 = fontSet.getFont(languageIndex);
        refresh();
        applyLanguage(newLang);
        DoneCallback callback = this.callback;
        if (callback != null)
            callback.onDone();
    }

    private void applyLanguage(String newLang) {
        // The break mode changes only when g_4 exists and g_4.a() is not NONE. A missing
        // translation falls back to the English break mode; with no descriptor the locale break
        // mode is used.
        if (g_4 != null && g_4.a() != a_2.NONE) {
            if (resources != null) {
                if (resources.hasTranslation(newLang)) {
                    a(TextWrapper.getBreakModeForLanguage(newLang));
                } else {
                    a(TextWrapper.getBreakModeForLanguage("en"));
                }
            } else {
                a(TextWrapper.getLocaleBreakMode());
            }
        }
    }

    public interface TextFormatter {
        /**
         * Interface implemented by classes that perform on-demand formatting for text labels.
         * Formatting means that text is constructed from basic language-dependent resources and
         * values derived at runtime.
         * @param font
         * @param value
         */
        public String format(org.andengine.opengl.font.e font, String value);
    }

    public interface DoneCallback {
        public void onDone();
    }

    public interface RefreshListener {
        public void onRefresh();
    }

    private final FontManager fontSet;
    private final int languageIndex;
    private DoneCallback callback;
    private RefreshListener refreshListener;
    private com.velvivia.catchmyberry.resources.LocalizedText resources;
    private TextFormatter formatter;

    public final void refresh() {
        // The text is set before the listener runs, so onRefresh sees the new content.
        a((CharSequence) applyFit());
        RefreshListener listener = refreshListener;
        if (null != listener)
            listener.onRefresh();
    }

    public final void setCallback(DoneCallback callback) {
        this.callback = callback;
    }

    public final void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Attaches callback to text entity that will take care of proper re-formatting
     * during the on-demand text switch.
     * Can be null.
     */
    public final void setFormatter(TextFormatter value) {
        // Re-renders at once. A null formatter shows the raw translation.
        formatter = value;
        refresh();
    }
}
