// Stand-in for the engine's font manager (obfuscated org.andengine.opengl.font.c): keeps the loaded fonts.
package org.andengine.opengl.font;

import java.util.ArrayList;

public class c {
    private final ArrayList<e> fonts = new ArrayList<e>();

    public void a(final e font) {
        if (!this.fonts.contains(font)) {
            this.fonts.add(font);
        }
    }

    public void b(final e font) {
        this.fonts.remove(font);
    }
}
