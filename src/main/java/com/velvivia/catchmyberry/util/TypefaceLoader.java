/*
 * Caches one Typeface per asset path in a static map guarded by the class lock, so later requests
 * reuse it instead of reading the asset again.
 */
package com.velvivia.catchmyberry.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from the assets, each path once.
 */
public final class TypefaceLoader
{
    private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    public static synchronized Typeface loadTypeface(final AssetManager assets, final String path)
    {
        Typeface typeface = cache.get(path);
        if (typeface == null)
        {
            // If createFromAsset throws, nothing is cached, and the next call for that path tries
            // again.
            typeface = Typeface.createFromAsset(assets, path);
            cache.put(path, typeface);
        }
        return typeface;
    }
}
