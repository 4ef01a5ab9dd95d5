// Stand-in for the engine's text wrap mode under its obfuscated name (org.andengine.entity.text.a_2): the same constants as AutoWrap.
package org.andengine.entity.text;

public final class a_2 {
    public static final AutoWrap NONE = AutoWrap.NONE;

    private a_2() {
    }
}
