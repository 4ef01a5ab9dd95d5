// Stand-in for the engine's texture options (obfuscated org.andengine.opengl.texture.g): filtering and wrapping used when drawing.
package org.andengine.opengl.texture;

public class g {
    /** Bilinear filtering, clamped. */
    public static final g b = new g(true, false);
    /** Nearest-neighbour filtering, clamped. */
    public static final g f = new g(false, false);
    /** Bilinear filtering, repeating. */
    public static final g h = new g(true, true);

    public final boolean filter;
    public final boolean repeat;

    public g(final boolean filter, final boolean repeat) {
        this.filter = filter;
        this.repeat = repeat;
    }
}
