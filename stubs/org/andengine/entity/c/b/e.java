// Stand-in for the engine's particle initializer interface (obfuscated org.andengine.entity.c.b.e): sets a new particle up.
package org.andengine.entity.c.b;

public interface e<T extends org.andengine.entity.b_2> {
    void a(org.andengine.entity.c.c_2<T> particle);
}
