/*
 * A button that passes uiCircleButton2 to TouchableEntity and adds one child e built from the
 * given region. Each touch-down plays buttonClickSound, then calls Achievements.onButtonPressed()
 * and returns true.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameContext;

import org.andengine.entity.g.e;
import org.andengine.opengl.texture.b.c;

public class ImageButton2 extends TouchableEntity {

    private final e sprite;
    private final GameContext context;

    public ImageButton2(float x, float y, GameContext gameContext, c region) {
        this(x, y, gameContext, region, 1f);
    }

    public ImageButton2(float x, float y, GameContext gameContext, c region, float spriteScale) {
        super(x, y, gameContext.getTextures().uiCircleButton2, gameContext.getRenderer(), (byte) 0);

        org.andengine.opengl.a.e vertexBufferObjectManager = gameContext.getRenderer();

        // N and O are read after the super constructor has run, so they hold the values it set.
        sprite = new e(N * 0.5f, O * 0.5f, region, vertexBufferObjectManager);
        e(sprite);

        // Only a scale of exactly 1 skips b_; any other value, including 0 or a negative one, is
        // passed on.
        if (spriteScale != 1f)
            sprite.b_(spriteScale);
        context = gameContext;
    }

    @Override
    public boolean onTouchDown(org.andengine.input.a.a_2 touchEvent) {
        AudioManager audioHandler = context.getAudioManager();
        Achievements achievements = context.getAchievements();
        audioHandler.buttonClickSound.b();
        achievements.onButtonPressed();
        return true;
    }

    public final e getSprite() {
        return sprite;
    }

    /**
     * Goes to the child's b(), not to the button's.
     */
    public final void setTileIndex(int tile) {
        sprite.b(tile);
    }
}
