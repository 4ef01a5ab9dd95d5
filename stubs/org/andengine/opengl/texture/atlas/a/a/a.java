// Stand-in for the engine's bitmap atlas source interface (obfuscated org.andengine.opengl.texture.atlas.a.a.a): hands out the bitmap to place.
package org.andengine.opengl.texture.atlas.a.a;

import android.graphics.Bitmap;

public interface a {
    Bitmap a();
}
