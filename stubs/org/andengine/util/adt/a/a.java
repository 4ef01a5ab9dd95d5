// Stand-in for the engine's horizontal text alignment (obfuscated org.andengine.util.adt.a.a): left, centre and right as int constants.
package org.andengine.util.adt.a;

public final class a {
    /** Left. */
    public static final int a = 0;
    /** Centre. */
    public static final int b = 1;
    /** Right. */
    public static final int c = 2;

    private a() {
    }
}
