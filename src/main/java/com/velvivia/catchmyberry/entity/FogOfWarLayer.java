/*
 * Draws a fog layer over the level and tracks how much of it a cannon ball has uncovered.
 * revealAround queues a brush stamp at the ball's position and marks grid cells within the reveal
 * radius, which updates a percentage on a progress bar. The queued stamps are drawn only on the
 * next render call, b. That call lazily builds three render textures laid side by side, stamps
 * each queued point into every strip it overlaps, and returns the points to their pool. setHeight
 * chooses whether two or three strips and the matching column count are used, and reset clears the
 * grid and queue and flags the textures to be redone.
 */
package com.velvivia.catchmyberry.entity;

import android.annotation.SuppressLint;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.actor.Cannon;
import com.velvivia.catchmyberry.util.VectorMath;

import java.util.ArrayList;

public final class FogOfWarLayer extends org.andengine.entity.a_2 {
    private final org.andengine.entity.d.f fogRectangle;
    private final org.andengine.entity.g.d brushSprite;
    private final ProgressBar progressBar;
    private final GameContext gameContext;
    /**
     * Grid cell edge: 25 units scaled by AppConstants.scaleX. The grid sizes below are ceilings,
     * so partial cells at the edge still count. Example: scaleX 1, centerX 400 and screenHeight
     * 480 give 32 narrow columns (800/25), 48 wide ones (1200/25) and 20 rows (19.2 rounded up).
     */
    private final float cellSize;
    private final int narrowColumns;
    private final int wideColumns;
    private final int rows;
    /**
     * Sized for the wide column count so it serves either mode without reallocation. A true cell
     * is one whose centre has fallen within a reveal radius.
     */
    private final boolean[][] revealed;
    private org.andengine.opengl.texture.c.a texture0;
    private org.andengine.entity.g.d sprite0;
    private org.andengine.opengl.texture.c.a texture1;
    private org.andengine.entity.g.d sprite1;
    private org.andengine.opengl.texture.c.a texture2;
    private org.andengine.entity.g.d sprite2;
    private boolean initialized;
    private boolean needsRefresh;
    private int revealedCount;
    private boolean hasPendingReveals;
    /**
     * Stamps waiting for the next draw call. Each entry comes from RevealPoint.obtain and goes
     * back to RevealPoint.pool once drawn or on reset.
     */
    private final ArrayList<RevealPoint> pendingReveals = new ArrayList<>();
    /**
     * Makes the first revealAround after construction or reset queue a stamp, even though lastX
     * and lastY hold no earlier position.
     */
    private boolean firstReveal = true;
    private int activeColumns;
    private float lastX;
    private float lastY;
    /**
     * Set by setHeight; decides whether texture2 is refreshed and stamped alongside the first two
     * strips.
     */
    private boolean tripleLayer;

    /**
     * The progress bar goes onto the given scene, not onto this layer, and showFog and hideFog set
     * its flags alongside the layer's own.
     */
    public FogOfWarLayer(GameContext context, TouchScene game) {
        this.gameContext = context;
        GameTextures gameTextures = context.getTextures();
        org.andengine.opengl.a.e bufferManager = context.getRenderer();
        this.cellSize = 25.0f * AppConstants.scaleX;
        this.narrowColumns = (int) Math.ceil((AppConstants.centerX * 2.0f) / this.cellSize);
        this.wideColumns = (int) Math.ceil((AppConstants.centerX * 3.0f) / this.cellSize);
        this.rows = (int) Math.ceil(AppConstants.screenHeight / this.cellSize);
        this.revealed = new boolean[this.wideColumns][this.rows];
        org.andengine.entity.d.f mask = new org.andengine.entity.d.f(0.0f, AppConstants.centerY, AppConstants.screenWidth, AppConstants.screenHeight, bufferManager);
        mask.a(org.andengine.util.adt.c.a.b_3);
        mask.s(0.0f);
        mask.b(0.72f);
        e(mask);
        this.fogRectangle = mask;
        this.brushSprite = new org.andengine.entity.g.d(0.0f, 0.0f, gameTextures.illuminationMask2, bufferManager);
        this.progressBar = new ProgressBar(context, AppConstants.scaleX * 70.0f, AppConstants.scaleX * 140.0f);
        game.e(this.progressBar);
    }

    public final void refreshProgress() {
        this.progressBar.refresh();
    }

    public final void setHeight(float height) {
        // Three strips are used once the height needs at least three centerX-wide spans. With
        // centerX 400, a height of 1000 gives ceil(2.5) = 3 and selects the wide columns, while
        // 800 gives 2 and stays narrow.
        this.tripleLayer = ((int) Math.ceil((double) (height / AppConstants.centerX))) >= 3;
        this.activeColumns = this.tripleLayer ? this.wideColumns : this.narrowColumns;
        this.fogRectangle.c_(height);
    }

    public final void revealAround(Cannon ball) {
        float minDistance = AppConstants.scaleX * 5.0f;
        float revealRadius = AppConstants.scaleX * 115.0f;
        float[] position = ball.i(AppConstants.scaleX * 40.0f, 115.0f * AppConstants.scaleX);
        float centerX = position[0];
        float centerY = position[1];
        // Queue a new brush stamp only once the ball has moved far enough.
        if (this.firstReveal || VectorMath.distance(this.lastX, this.lastY, centerX, centerY) >= minDistance) {
            RevealPoint entry = RevealPoint.obtain(centerX, centerY, revealRadius);
            this.pendingReveals.add(entry);
            this.lastX = centerX;
            this.lastY = centerY;
            this.firstReveal = false;
            this.hasPendingReveals = true;
        }
        // The grid tally is independent of the stamp queue. It runs on every call, over the
        // circle's bounding box in cells, limited to the active columns and the existing rows.
        int found = this.revealedCount;
        boolean[][] cells = this.revealed;
        float cellSize = this.cellSize;
        float offset = 0.5f * cellSize;
        int phaseColumns = this.activeColumns;
        int phaseRows = this.rows;
        int maxColumn = phaseColumns - 1;
        int maxRow = phaseRows - 1;
        // Each bound is clamped to [0, max] before truncation. Example with cell 25, radius 115
        // and x 200: (200-115)/25 = 3.4 and (200+115)/25 = 12.6 give columns 3 to 12, and column
        // 3's centre is 3*25+12.5 = 87.5.
        int startColumn = (int) Math.min(Math.max((centerX - revealRadius) / cellSize, 0.0f), maxColumn);
        int endColumn = (int) Math.min(Math.max((centerX + revealRadius) / cellSize, 0.0f), maxColumn);
        int startRow = (int) Math.min(Math.max((centerY - revealRadius) / cellSize, 0.0f), maxRow);
        int endRow = (int) Math.min(Math.max((centerY + revealRadius) / cellSize, 0.0f), maxRow);
        boolean changed = false;
        for (int col = startColumn; col <= endColumn; col++) {
            for (int row = startRow; row <= endRow; row++) {
                if (!cells[col][row]) {
                    float cellX = (col * cellSize) + offset;
                    float cellY = (row * cellSize) + offset;
                    // Only cells whose centre lies inside the circle flip, and cells already true
                    // are skipped, so revealedCount never counts a cell twice.
                    if (VectorMath.distance(centerX, centerY, cellX, cellY) <= revealRadius) {
                        found++;
                        cells[col][row] = true;
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            this.revealedCount = found;
            // The percentage is taken over the active grid only. Example: 100 revealed cells out
            // of 32 × 20 = 640 give 15.625, which rounds to 16.
            float percent = (found * 100.0f) / (phaseColumns * phaseRows);
            this.progressBar.setProgress(Math.round(percent));
        }
    }

    /**
     * showFog and hideFog set the same two flags, a_ and d, on the layer and on the progress bar,
     * with opposite values in each method.
     */
    public final void showFog() {
        a_(true);
        d(false);
        this.progressBar.a_(true);
        this.progressBar.d(false);
    }

    public final void hideFog() {
        a_(false);
        d(true);
        this.progressBar.a_(false);
        this.progressBar.d(true);
    }

    /**
     * Sets needsRefresh so the next b call runs f and g on the strip textures. It also re-arms
     * firstReveal so the next revealAround queues a stamp regardless of distance.
     */
    public final void reset() {
        this.needsRefresh = true;
        this.firstReveal = true;
        this.revealedCount = 0;
        boolean[][] cells = this.revealed;
        int rowCount = this.rows;
        // Clears every wide column, not just the active ones, so a later setHeight to more columns
        // finds no stale cells.
        for (int col = this.wideColumns - 1; col >= 0; col--) {
            for (int row = rowCount - 1; row >= 0; row--) {
                cells[col][row] = false;
            }
        }
        ArrayList<RevealPoint> queue = this.pendingReveals;
        for (int i = queue.size() - 1; i >= 0; i--) {
            RevealPoint remove = queue.get(i);
            // Queued points are returned to RevealPoint.pool the same way b returns them after
            // drawing.
            RevealPoint.pool.c(remove);
        }
        queue.clear();
        this.progressBar.B_();
    }

    @Override
    protected final void b(org.andengine.opengl.util.b gl, org.andengine.engine.a.b context) {
        // The render textures are created lazily on the first draw.
        if (!this.initialized) {
            org.andengine.opengl.texture.f textureManager = this.gameContext.getActivity().i();
            // Each strip is centerX wide and screen-high and is placed at x 0, centerX and 2 ×
            // centerX. Together the three cover the 3 × centerX span that wideColumns measures in
            // cells.
            int textureWidth = (int) AppConstants.centerX;
            int textureHeight = (int) AppConstants.screenHeight;
            this.texture0 = new org.andengine.opengl.texture.c.a(textureManager, textureWidth, textureHeight);
            this.texture0.e(gl);
            this.sprite0 = createLayerSprite(this.texture0, 0.0f);
            e(this.sprite0);
            this.texture1 = new org.andengine.opengl.texture.c.a(textureManager, textureWidth, textureHeight);
            this.texture1.e(gl);
            this.sprite1 = createLayerSprite(this.texture1, textureWidth);
            e(this.sprite1);
            this.texture2 = new org.andengine.opengl.texture.c.a(textureManager, textureWidth, textureHeight);
            this.texture2.e(gl);
            this.sprite2 = createLayerSprite(this.texture2, textureWidth * 2);
            e(this.sprite2);
            this.initialized = true;
        }
        // The flag is set only by reset and cleared here, so the refresh happens once after each
        // reset. The third strip is redone only when three strips are in use.
        if (this.needsRefresh) {
            this.texture0.f(gl);
            this.texture0.g(gl);
            this.texture1.f(gl);
            this.texture1.g(gl);
            if (this.tripleLayer) {
                this.texture2.f(gl);
                this.texture2.g(gl);
            }
            this.needsRefresh = false;
        }
        // revealAround has no gl handle, so queued stamps are drawn here. Every point goes into
        // the first two strips, and into the third only when tripleLayer is set, before it is
        // pooled.
        if (this.hasPendingReveals) {
            org.andengine.opengl.texture.c.a layer0 = this.texture0;
            org.andengine.entity.g.d sprite0 = this.sprite0;
            org.andengine.opengl.texture.c.a layer1 = this.texture1;
            org.andengine.entity.g.d sprite1 = this.sprite1;
            boolean tripleActive = this.tripleLayer;
            org.andengine.opengl.texture.c.a layer2 = this.texture2;
            org.andengine.entity.g.d sprite2 = this.sprite2;
            ArrayList<RevealPoint> points = this.pendingReveals;
            int count = points.size();
            for (int i = 0; i < count; i++) {
                RevealPoint point = points.get(i);
                float radius = point.getRadius();
                float x = point.getX();
                float y = point.getY();
                drawRevealSegment(gl, context, layer0, sprite0, radius, x, y);
                drawRevealSegment(gl, context, layer1, sprite1, radius, x, y);
                if (tripleActive) {
                    drawRevealSegment(gl, context, layer2, sprite2, radius, x, y);
                }
                RevealPoint.pool.c(point);
            }
            points.clear();
            this.hasPendingReveals = false;
        }
        super.b(gl, context);
    }

    @SuppressLint("WrongCall")
    private void drawRevealSegment(org.andengine.opengl.util.b gl, org.andengine.engine.a.b context,
            org.andengine.opengl.texture.c.a layer, org.andengine.entity.g.d fogSprite, float radius, float x, float y) {
        float spriteLeft = fogSprite.G();
        float spriteRight = spriteLeft + fogSprite.I();
        org.andengine.entity.g.d mask = this.brushSprite;
        // b_ receives the radius divided by half of I(). For example, a radius of 115 with I() of
        // 64 gives 115 / 32 ≈ 3.59.
        mask.b_(radius / (mask.I() * 0.5f));
        float left = x - radius;
        float right = x + radius;
        // Only stamp the brush into layers it overlaps horizontally.
        if (spriteLeft < right && spriteRight >= left) {
            layer.a(gl, true);
            // The brush is placed relative to the strip's left edge. Example: for a strip from 400
            // to 800 and a point at x 350 with radius 115, the point spans 235 to 465. It overlaps
            // because 400 < 465 and 800 >= 235, and it is drawn at x -50, so part of it falls past
            // the strip's left edge.
            mask.c_(x - spriteLeft, y);
            mask.a(gl, context);
            layer.g(gl);
        }
    }

    /**
     * Wraps the texture in a region and places the sprite at xOffset, with y taken from
     * AppConstants.centerY like the fog rectangle.
     */
    private org.andengine.entity.g.d createLayerSprite(org.andengine.opengl.texture.c.a texture, float xOffset) {
        org.andengine.opengl.a.e bufferManager = this.gameContext.getRenderer();
        org.andengine.opengl.texture.b.d region = org.andengine.opengl.texture.b.e.a(texture);
        org.andengine.entity.g.d sprite = new org.andengine.entity.g.d(xOffset, AppConstants.centerY, region, bufferManager);
        sprite.s(0.0f);
        sprite.ah();
        sprite.ai();
        sprite.b(0.0f);
        return sprite;
    }

    /**
     * Pooled position-and-radius record for one queued stamp. obtain overwrites both fields, so a
     * recycled point carries nothing over from its previous use.
     */
    static final class RevealPoint {
        public static final RevealPointPool pool = new RevealPointPool((byte) 0);
        private final Vector2 position = new Vector2();
        private float radius;

        public final float getX() {
            return this.position.x;
        }

        public final float getY() {
            return this.position.y;
        }

        public final float getRadius() {
            return this.radius;
        }

        public static RevealPoint obtain(float x, float y, float radius) {
            RevealPoint point = (RevealPoint) pool.d();
            point.position.set(x, y);
            point.radius = radius;
            return point;
        }

        private static final class RevealPointPool extends org.andengine.util.adt.g.a {
            private RevealPointPool() {
            }

            RevealPointPool(byte marker) {
                this();
            }

            @Override
            protected final Object a() {
                return new RevealPoint();
            }
        }
    }
}
