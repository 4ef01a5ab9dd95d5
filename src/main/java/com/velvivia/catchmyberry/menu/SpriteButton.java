/*
 * A button that passes uiCircleButton2 to TouchableEntity and adds one child d from the given
 * region, exposed through getSprite(). Each touch-down plays buttonClickSound, then calls
 * Achievements.onButtonPressed() and returns true.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameContext;

import org.andengine.entity.g.d;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.b;

public class SpriteButton extends TouchableEntity {

    private final d sprite;
    private final GameContext context;

    public SpriteButton(float x, float y, GameContext gameContext, b region) {
        this(x, y, gameContext, region, 1f);
    }

    public SpriteButton(float x, float y, GameContext gameContext, b region, float spriteScale) {
        super(x, y, gameContext.getTextures().uiCircleButton2, gameContext.getRenderer(), (byte) 0);
        final e assets = gameContext.getRenderer();

        // N and O are read after the super constructor, so the child's position uses the values it
        // set.
        d buttonIcon = new d(N * 0.5f, O * 0.5f, region, assets);
        e(buttonIcon);
        sprite = buttonIcon;

        // Only a scale of exactly 1 skips b_; every other value is passed on.
        if (spriteScale != 1f)
            sprite.b_(spriteScale);
        context = gameContext;
    }

    @Override
    public boolean onTouchDown(org.andengine.input.a.a_2 touchEvent) {
        AudioManager audio = context.getAudioManager();
        Achievements achievements = context.getAchievements();
        audio.buttonClickSound.b();
        achievements.onButtonPressed();
        return true;
    }

    public final d getSprite() {
        return sprite;
    }
}
