// Stand-in for the engine's sound factory (obfuscated org.andengine.audio.sound.b): loads a sound from an asset path into the manager's SoundPool.
package org.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public final class b {
    private b() {
    }

    public static a a(final c manager, final Context context, final String assetPath) throws IOException {
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetPath)) {
            return new a(manager, manager.c().load(fd, 1));
        }
    }
}
