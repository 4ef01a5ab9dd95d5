package com.velvivia.catchmyberry.entity;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;

/**
 * Bar of the fog layer: the track (tile 0 of uiProgressBar) with the fill (tile 1) growing from its
 * left edge. setProgress only stores the percentage, so a step may report several times; refresh
 * shows the last one.
 */
public final class ProgressBar extends org.andengine.entity.g.d {
    private final org.andengine.entity.g.d fill;
    private final float fillWidth;
    private int progress;

    public ProgressBar(GameContext context, float x, float y) {
        super(x, y, context.getTextures().uiProgressBar.a(0), context.getRenderer());
        // Placed by its left edge, like the fill, so it reaches into the screen from the margin.
        s(0.0f);
        GameTextures textures = context.getTextures();
        org.andengine.entity.g.d fill = new org.andengine.entity.g.d(0.0f, O * 0.5f, textures.uiProgressBar.a(1), context.getRenderer());
        fill.s(0.0f);
        e(fill);
        this.fill = fill;
        this.fillWidth = fill.I();
        refresh();
    }

    /**
     * Clamped to 0..100.
     */
    public final void setProgress(int percent) {
        this.progress = Math.max(0, Math.min(100, percent));
    }

    public final void refresh() {
        this.fill.c_(this.fillWidth * this.progress / 100.0f);
    }

    /**
     * Also empties the bar.
     */
    @Override
    public final void B_() {
        super.B_();
        this.progress = 0;
        refresh();
    }
}
