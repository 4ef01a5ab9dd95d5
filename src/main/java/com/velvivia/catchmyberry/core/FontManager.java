/*
 * Builds every font the game draws with and picks the set for the current language. loadFonts
 * creates a paged loader using the default typeface, then three language-independent fonts from
 * Komikandy. It then creates four FontGroups, each a stroke font plus two plain fonts with the
 * language tags it serves, and all four groups draw on the same three textures. applyLanguage
 * activates each group that lists the tag and deactivates the rest. getFont resolves an Alignment
 * id against LanguageManager.currentTag and falls back to the Komikandy fonts when no group lists
 * that tag.
 */
package com.velvivia.catchmyberry.core;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.MainActivity;
import com.velvivia.catchmyberry.font.FontPageManager;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.util.TypefaceLoader;

import java.util.ArrayList;
import java.util.Arrays;

import org.andengine.opengl.font.c;
import org.andengine.opengl.texture.a_2;
import org.andengine.opengl.texture.b_2;
import org.andengine.opengl.texture.f;
import org.andengine.opengl.texture.g;
import org.andengine.util.adt.c.a;

public final class FontManager {

    // ===========================================================
    // Constants
    // ===========================================================

    public static final class Alignment {
        public static final int PRIMARY = 1;
        public static final int SECONDARY = 2;
        public static final int TERTIARY = 3;

        /**
         * Protected, and Alignment is final, so only code in this package can create an instance;
         * the constants are reached statically.
         */
        protected Alignment() {

        }
    }

    // ===========================================================
    // Fields
    // ===========================================================

    private final ArrayList<FontGroup> fontGroups = new ArrayList<FontGroup>();

    /**
     * texture1 ends up holding the 1024x512 texture shared by every group's stroke font, and
     * texture2 holds the first 1024x1024 texture shared by their second fonts; the third 1024x1024
     * texture is kept in no field.
     */
    public b_2 texture1;
    public b_2 texture2;

    public FontPageManager fontLoader;

    public org.andengine.opengl.font.a titleFont;
    public org.andengine.opengl.font.a subtitleFont;
    public org.andengine.opengl.font.a smallFont;

    public void loadFonts(MainActivity mains) {
        final c fontManager = mains.j();
        final f textureManager = mains.i();

        AssetManager assets = mains.getAssets();

        // Each page the loader asks for is a fresh 512x512 texture carrying a default-typeface
        // font of size 25 * scaleX. The factory captures both managers, so later pages use the
        // same ones. fontLoader keeps what addPage returns.
        fontLoader = new FontPageManager(textureManager, new FontPageManager.PageFactory() {
            @Override
            public org.andengine.opengl.font.e createPage() {
                final a_2 texture = new a_2(textureManager, 512, 512, g.b);

                return createFont(fontManager, texture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL),
                        25 * AppConstants.scaleX, a.a);
            }
        }).addPage();

        final a_2 texture1 = new a_2(textureManager, 512, 512, g.b);
        final Typeface typefaceK = TypefaceLoader.loadTypeface(assets, "font/Komikandy.ttf");
        // The 0.9 and 0.65 factors scale the inherited a() and b() results of the title font; with
        // scaleX 2 the requested size is 120.
        titleFont = createScaledStrokeFont(fontManager, texture1, typefaceK,
                60 * AppConstants.scaleX, a.a, a.b_3, 0.9f, 0.65f);
        titleFont.d();

        // subtitleFont and smallFont are built with identical arguments but on separate textures,
        // so they are two independent objects.
        subtitleFont = createScaledFont(fontManager, new a_2(textureManager, 512, 512, g.b),
                typefaceK, 40 * AppConstants.scaleX, a.a, 0.9f, 0.65f);
        subtitleFont.d();

        smallFont = createScaledFont(fontManager, new a_2(textureManager, 512, 512, g.b),
                typefaceK, 40 * AppConstants.scaleX, a.a, 0.9f, 0.65f);
        smallFont.d();

        // The zh/ko/ja group uses the system default typeface, while the other three groups load a
        // typeface from assets.
        final Typeface typefaceZh = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        final Typeface typefaceEn = TypefaceLoader.loadTypeface(assets, "font/Boogaloo.ttf");
        final Typeface typefaceCs = TypefaceLoader.loadTypeface(assets, "font/NotoSans-Bold.ttf");
        final Typeface typefaceTh = TypefaceLoader.loadTypeface(assets, "font/NotoSansThai-Bold.ttf");

        // Every group below reuses these same three textures for its three fonts instead of
        // getting its own.
        final a_2 texture2 = new a_2(textureManager, 1024, 512, g.b);
        final b_2 texture3 = new a_2(textureManager, 1024, 1024, g.b);
        final b_2 texture4 = new a_2(textureManager, 1024, 1024, g.b);
        this.texture1 = texture2;
        this.texture2 = texture3;

        org.andengine.opengl.font.g font1;
        org.andengine.opengl.font.a font2;
        org.andengine.opengl.font.a font3;

        // Chinese (&co.)
        {
            // Factors 1 and 1 leave this stroke font unscaled, unlike the 0.9 and 0.85 used by the
            // other three groups.
            font1 = createScaledStrokeFont(fontManager, texture2, typefaceZh,
                    84f * AppConstants.scaleX, a.a, a.b_3, 1, 1);
            font2 = createFont(fontManager, texture3, typefaceZh,
                    56f * AppConstants.scaleX, a.a);
            font3 = createFont(fontManager, texture4, typefaceZh,
                    56f * AppConstants.scaleX, a.a);

            fontGroups.add(new FontGroup(font1, font2, font3, "zh", "ko", "ja"));
        }

        // English (&co.)
        {
            font1 = createScaledStrokeFont(fontManager, texture2, typefaceEn,
                    84f * AppConstants.scaleX, a.a, a.b_3, 0.9f, 0.85f);
            font2 = createScaledFont(fontManager, texture3, typefaceEn,
                    56.4f * AppConstants.scaleX, a.a, 0.9f, 0.85f);
            font3 = createScaledFont(fontManager, texture4, typefaceEn,
                    56.4f * AppConstants.scaleX, a.a, 0.9f, 0.85f);

            // supports matches tags exactly, so a regional tag such as "pt-BR" is not served by
            // this group, and getFont then falls back to the Komikandy fonts.
            fontGroups.add(new FontGroup(font1, font2, font3, "en", "de", "es", "fr", "tr", "sr", "it", "pt", "nl", "in"));
        }

        // Cyrillic (&co.)
        {
            // The sizes here are smaller than the English group's (70 and 47 against 84 and 56.4),
            // each multiplied by scaleX.
            font1 = createScaledStrokeFont(fontManager, texture2, typefaceCs,
                    70f * AppConstants.scaleX, a.a, a.b_3, 0.9f, 0.85f);
            font2 = createScaledFont(fontManager, texture3, typefaceCs,
                    47f * AppConstants.scaleX, a.a, 0.9f, 0.85f);
            font3 = createScaledFont(fontManager, texture4, typefaceCs,
                    47f * AppConstants.scaleX, a.a, 0.9f, 0.85f);

            fontGroups.add(new FontGroup(font1, font2, font3, "cs", "vi", "ru", "el", "pl"));
        }

        // Thai
        {
            font1 = createScaledStrokeFont(fontManager, texture2, typefaceTh,
                    77f * AppConstants.scaleX, a.a, a.b_3, 0.9f, 0.85f);
            font2 = createScaledFont(fontManager, texture3, typefaceTh,
                    52f * AppConstants.scaleX, a.a, 0.9f, 0.85f);
            font3 = createScaledFont(fontManager, texture4, typefaceTh,
                    52f * AppConstants.scaleX, a.a , 0.9f, 0.85f);

            fontGroups.add(new FontGroup(font1, font2, font3, "th"));
        }

        // Runs the same activate/deactivate pass as setLanguage, for the tag that is current when
        // loading ends.
        applyLanguage(LanguageManager.currentTag);
    }

    /**
     * Three fonts tied to a list of language tags; as a non-static inner class, each instance also
     * holds a reference to its FontManager.
     */
    final class FontGroup {
        private final org.andengine.opengl.font.a primaryFont;
        private final org.andengine.opengl.font.a secondaryFont;
        private final org.andengine.opengl.font.a tertiaryFont;
        private final ArrayList<String> languages;

        public FontGroup(org.andengine.opengl.font.a font1,
                         org.andengine.opengl.font.a font2,
                         org.andengine.opengl.font.a font3,
                         String... languages) {
            super();
            this.primaryFont = font1;
            this.secondaryFont = font2;
            this.tertiaryFont = font3;
            // Copies the varargs into the group's own list; supports is then a case-sensitive
            // exact match through ArrayList.contains.
            this.languages = new ArrayList<String>(Arrays.asList(languages));
        }

        /**
         * Calls h() then d() on each font in turn, whereas deactivate calls only e() on each.
         */
        public void activate() {
            this.primaryFont.h();
            this.primaryFont.d();
            this.secondaryFont.h();
            this.secondaryFont.d();
            this.tertiaryFont.h();
            this.tertiaryFont.d();
        }

        public void deactivate() {
            this.primaryFont.e();
            this.secondaryFont.e();
            this.tertiaryFont.e();
        }

        public boolean supports(String language) {
            return languages.contains(language);
        }

        public org.andengine.opengl.font.e getPrimaryFont() {
            return this.primaryFont;
        }

        public org.andengine.opengl.font.e getSecondaryFont() {
            return this.secondaryFont;
        }

        public org.andengine.opengl.font.e getTertiaryFont() {
            return this.tertiaryFont;
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public static org.andengine.opengl.font.a createFont(c fontManager,
                                                        b_2 texture,
                                                        Typeface typeface,
                                                        float size, a color) {
        // Passes factors 1 and 1, so the fonts it makes return the inherited a() and b() values
        // unchanged.
        return createScaledFont(fontManager, texture, typeface, size, color, 1, 1);
    }

    /**
     * Wraps the font in an anonymous subclass whose a() and b() return the inherited values
     * multiplied by scaleX and scaleY.
     */
    private static org.andengine.opengl.font.a createScaledFont(c fontManager, b_2 texture, Typeface typeface, float size, a color, final float scaleX, final float scaleY) {
        return new org.andengine.opengl.font.a(fontManager, texture, typeface, size, color) {
            @Override
            public float a() {
                return super.a() * scaleX;
            }

            @Override
            public float b() {
                return super.b() * scaleY;
            }
        };
    }

    /**
     * Same wrapping for the stroke variant, which also takes strokeColor.
     */
    private static org.andengine.opengl.font.g createScaledStrokeFont(c fontManager, b_2 texture, Typeface typeface, float size, a color, a strokeColor, final float scaleX, final float scaleY) {
        return new org.andengine.opengl.font.g(fontManager, texture, typeface, size, color, strokeColor) {
            @Override
            public float a() {
                return super.a() * scaleX;
            }

            @Override
            public float b() {
                return super.b() * scaleY;
            }
        };
    }

    /**
     * Only re-runs the activate/deactivate pass. It leaves LanguageManager.currentTag unchanged,
     * and getFont reads that tag, so the two agree only if currentTag already matches the tag
     * passed here.
     */
    public void setLanguage(String tag) {
        applyLanguage(tag);
    }

    private void applyLanguage(String language) {
        ArrayList<FontGroup> groups = fontGroups;

        // Walks every group from last to first, activating each one that lists the tag and
        // deactivating all the others; a tag that no group lists deactivates all four.
        for (int i = groups.size() - 1; i >= 0; i--) {
            FontGroup group = groups.get(i);

            if (group.supports(language)) {
                group.activate();
            } else {
                group.deactivate();
            }
        }
    }

    public org.andengine.opengl.font.e getFont(final int id) {
        String tag = LanguageManager.currentTag;
        ArrayList<FontGroup> groups = fontGroups;
        FontGroup group = null;

        // Takes the first match scanning from the end; group is set back to null on each miss, so
        // it is null after the loop when nothing matched.
        for (int i = groups.size() - 1; i >= 0; i--) {
            group = groups.get(i);

            if (group.supports(tag)) {
                break;
            } else {
                group = null;
            }
        }

        org.andengine.opengl.font.e font = null;

        // Example: with currentTag "fr" the English group matches and SECONDARY returns its 56.4 *
        // scaleX font; with a tag no group lists, PRIMARY returns titleFont. Any id other than 1,
        // 2 or 3 returns null.
        switch (id) {
            case Alignment.PRIMARY:
                font = group != null ? group.getPrimaryFont() : titleFont;
                break;
            case Alignment.SECONDARY:
                font = group != null ? group.getSecondaryFont() : subtitleFont;
                break;
            case Alignment.TERTIARY:
                font = group != null ? group.getTertiaryFont() : smallFont;
                break;
        }

        return font;
    }

}
