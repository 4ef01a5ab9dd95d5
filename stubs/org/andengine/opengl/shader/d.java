// Stand-in for the engine's shader location holder (obfuscated org.andengine.opengl.shader.d): uniform locations a (model view projection) and b (texture sampler).
package org.andengine.opengl.shader;

public final class d {
    public static int a = -1;
    public static int b = -1;

    private d() {
    }
}
