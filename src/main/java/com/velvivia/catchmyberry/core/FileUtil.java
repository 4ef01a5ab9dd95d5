/*
 * Reads a whole text file, either from the app's packaged assets or from a filesystem path, and
 * returns it as a String.
 */
package com.velvivia.catchmyberry.core;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

    public static String readAsset(Activity activity, String filename) {
        AssetManager am = activity.getAssets();
        InputStream is = null;
        byte[] buffer = null;
        try {
            is = am.open(filename);
            // The buffer is sized from available() and filled by a single read; the bytes are then
            // decoded with the platform default charset.
            buffer = new byte[is.available()];
            is.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new String(buffer);
    }

    public static String readFile(String filename) {
        StringBuilder contents = new StringBuilder();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(filename));
            String line;

            // readLine strips \n, \r or \r\n, and each line gets a single '\n' back, so "a\r\nb"
            // comes out as "a\nb\n"; an empty file gives an empty string.
            while ((line = reader.readLine()) != null) {
                contents.append(line).append('\n');
            }
        } catch (IOException e) {
            // On a read error the lines gathered so far are still returned, which is an empty
            // string if opening the file failed.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    org.andengine.util.c.a.a("FileSystem Class Error", e);
                }
            }
        }
        return contents.toString();
    }

}
