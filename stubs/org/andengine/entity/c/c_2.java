// Stand-in for the engine's particle (obfuscated org.andengine.entity.c.c_2): an entity with a lifetime, an expiry time and a physics handler moving it.
package org.andengine.entity.c;

public class c_2<T extends org.andengine.entity.b_2> {
    private final T entity;
    private final org.andengine.engine.b.a.a physicsHandler;
    private float lifeTime;
    private float expireTime = -1f;
    private boolean expired;

    public c_2(final T entity) {
        this.entity = entity;
        this.physicsHandler = new org.andengine.engine.b.a.a(entity);
    }

    /** The particle's entity. */
    public T a() {
        return this.entity;
    }

    /** Expires the particle once it has lived this many seconds. */
    public void a(final float expireTime) {
        this.expireTime = expireTime;
    }

    /** Seconds lived. */
    public float b() {
        return this.lifeTime;
    }

    /** Expires the particle now. */
    public void c() {
        this.expired = true;
    }

    /** The physics handler moving the entity. */
    public org.andengine.engine.b.a.a d() {
        return this.physicsHandler;
    }

    public boolean isExpired() {
        return this.expired;
    }

    /** Starts a new life: lifetime zero, no expiry, motion and entity reset. */
    void reset() {
        this.lifeTime = 0f;
        this.expireTime = -1f;
        this.expired = false;
        this.physicsHandler.B_();
        this.physicsHandler.b();
        this.physicsHandler.c();
        this.entity.B_();
    }

    void update(final float secondsElapsed) {
        this.lifeTime += secondsElapsed;
        this.entity.a(secondsElapsed);
        this.physicsHandler.a(secondsElapsed);
        if (this.expireTime >= 0f && this.lifeTime >= this.expireTime) {
            this.expired = true;
        }
    }
}
