// Stand-in for the engine's particle modifier interface (obfuscated org.andengine.entity.c.c.e): sets a new particle up (a) and changes it on every update (b).
package org.andengine.entity.c.c;

public interface e<T extends org.andengine.entity.b_2> extends org.andengine.entity.c.b.e<T> {
    void b(org.andengine.entity.c.c_2<T> particle);
}
