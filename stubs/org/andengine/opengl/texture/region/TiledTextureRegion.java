// Stand-in for the engine's tiled texture region (org.andengine.opengl.texture.region.TiledTextureRegion): a texture split into columns by rows of equal tiles.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.b.b;
import org.andengine.opengl.texture.b.d;
import org.andengine.opengl.texture.b_2;

public class TiledTextureRegion implements org.andengine.opengl.texture.b.c {
    private final b_2 texture;
    private final d[] tiles;

    /** Splits the rectangle (x, y, width, height) of the texture into columns by rows, row by row. */
    public TiledTextureRegion(final b_2 texture, final float x, final float y, final float width, final float height,
            final int columns, final int rows) {
        this.texture = texture;
        this.tiles = new d[columns * rows];
        final float tileWidth = width / columns;
        final float tileHeight = height / rows;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                this.tiles[row * columns + column] = new d(texture, x + column * tileWidth, y + row * tileHeight,
                        tileWidth, tileHeight);
            }
        }
    }

    @Override
    public b_2 a() {
        return this.texture;
    }

    @Override
    public b a(final int tileIndex) {
        return this.tiles[tileIndex];
    }

    @Override
    public b getTextureRegion(final int tileIndex) {
        return this.tiles[tileIndex];
    }

    @Override
    public int k() {
        return this.tiles.length;
    }

    /** Width of one tile. */
    @Override
    public float d() {
        return this.tiles[0].d();
    }

    /** Height of one tile. */
    @Override
    public float e() {
        return this.tiles[0].e();
    }

    @Override
    public float getHeight() {
        return e();
    }

    /** Sets every tile's size. */
    @Override
    public void a(final float width, final float height) {
        for (final d tile : this.tiles) {
            tile.a(width, height);
        }
    }

    /** Sets every tile's width. */
    @Override
    public void a(final float width) {
        for (final d tile : this.tiles) {
            tile.a(width);
        }
    }

    @Override
    public float getTextureX() {
        return this.tiles[0].getTextureX();
    }

    @Override
    public float getTextureY() {
        return this.tiles[0].getTextureY();
    }
}
