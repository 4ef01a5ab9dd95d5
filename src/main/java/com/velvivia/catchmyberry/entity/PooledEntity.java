/*
 * Reusable wrapper that pairs an engine entity with an int kind, a solid flag and a list of
 * texture regions. Wrappers come from a static pool through obtain and go back through recycle.
 * EntityList searches them by kind and recycles them by the solid flag.
 */
package com.velvivia.catchmyberry.entity;

import java.util.ArrayList;

public final class PooledEntity {
    private static final PooledEntityPool pool = new PooledEntityPool((byte) 0);
    protected int kind;
    protected org.andengine.entity.f.b entity;
    protected boolean solid;
    /**
     * obtain does not reset this list; the pool's a(Object) override is what empties it.
     */
    protected ArrayList<org.andengine.opengl.texture.b.b> textures = new ArrayList<>();

    public final void addTexture(org.andengine.opengl.texture.b.b texture) {
        this.textures.add(texture);
    }

    /**
     * Returns the live list, so changes made through it affect the wrapper directly.
     */
    public final ArrayList<org.andengine.opengl.texture.b.b> getTextures() {
        return this.textures;
    }

    public final int getKind() {
        return this.kind;
    }

    public final org.andengine.entity.f.b getEntity() {
        return this.entity;
    }

    public final boolean isSolid() {
        return this.solid;
    }

    public static PooledEntity obtain(int kind, org.andengine.entity.f.b entity, boolean solid) {
        PooledEntity item = (PooledEntity) pool.d();
        item.kind = kind;
        item.entity = entity;
        item.solid = solid;
        return item;
    }

    /**
     * After this call the same object can come back from a later obtain with new values, so the
     * caller should drop its reference.
     */
    public final void recycle() {
        pool.c(this);
    }

    private static final class PooledEntityPool extends org.andengine.util.adt.g.a {
        private PooledEntityPool() {
        }

        PooledEntityPool(byte b) {
            this();
        }

        @Override
        protected final Object a() {
            return new PooledEntity();
        }

        @Override
        protected final void a(Object o) {
            ((PooledEntity) o).textures.clear();
        }
    }
}
