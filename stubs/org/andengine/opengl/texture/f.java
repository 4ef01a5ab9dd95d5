// Stand-in for the engine's texture manager (obfuscated org.andengine.opengl.texture.f): queues loads and unloads and runs one per frame.
package org.andengine.opengl.texture;

import java.util.ArrayList;

public class f {
    /** Told after each processed texture how many are still queued. */
    public interface a {
        void a(int remaining);
    }

    private final ArrayList<b_2> toLoad = new ArrayList<b_2>();
    private final ArrayList<b_2> toUnload = new ArrayList<b_2>();
    private a listener;

    /** Queues a texture for loading (the texture's own h()). */
    public void a(final b_2 texture) {
        this.toUnload.remove(texture);
        if (texture.e() || this.toLoad.contains(texture)) {
            return;
        }
        this.toLoad.add(texture);
    }

    /** Queues a texture for unloading. */
    public void b(final b_2 texture) {
        this.toLoad.remove(texture);
        if (!texture.e() || this.toUnload.contains(texture)) {
            return;
        }
        this.toUnload.add(texture);
    }

    public void a(final a listener) {
        this.listener = listener;
    }

    /** Runs every queued load and unload now. */
    public void d() {
        while (!this.toUnload.isEmpty() || !this.toLoad.isEmpty()) {
            processOne();
        }
    }

    /** Number of queued loads and unloads. */
    public int e() {
        return this.toLoad.size() + this.toUnload.size();
    }

    /** Called by the engine once per frame: processes one queued texture and reports the rest. */
    public void updateTextures() {
        if (this.toUnload.isEmpty() && this.toLoad.isEmpty()) {
            return;
        }
        processOne();
        if (this.listener != null) {
            this.listener.a(e());
        }
    }

    private void processOne() {
        if (!this.toUnload.isEmpty()) {
            final b_2 texture = this.toUnload.remove(0);
            if (texture instanceof a_2) {
                ((a_2) texture).unloadNow();
            }
        } else {
            final b_2 texture = this.toLoad.remove(0);
            if (texture instanceof a_2) {
                ((a_2) texture).loadNow();
            }
        }
    }
}
