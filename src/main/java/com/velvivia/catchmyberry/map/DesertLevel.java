/*
 * Builds the desert strip of the map: a BiomeStrip tagged Biome.DESERT that adds two Cactus
 * entities, each holding a touchable camel sprite that moves between two x positions inside its
 * own width. Each Cactus attaches a chain of modifiers to its camel. The chain's listener re-runs
 * an Action, which picks a new random pause and direction, so every pass differs. Touching a camel
 * plays a groan, limited to once per second per Cactus through lastSoundTime.
 */
package com.velvivia.catchmyberry.map;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.SceneEventListener;
import com.velvivia.catchmyberry.entity.Biome;
import com.velvivia.catchmyberry.menu.TouchableTextureSprite;

import org.andengine.entity.a_2;
import org.andengine.util.modifier.IModifier;

public final class DesertLevel extends BiomeStrip {

  /**
   * One camel lane. The constructor builds the camel, its touch handler and its endless movement
   * chain, all sharing the local delay, move and action objects.
   */
  final class Cactus extends a_2 {

    /**
     * Time of the last groan in milliseconds. It starts at 0, so the first touch that passes the
     * V() check always plays the sound.
     */
    private long lastSoundTime;

    public Cactus(final GameContext res, final float left, final float top, final float width, final float pause,
                  final SceneEventListener listener) {
      super(left, top, width, 0f);

      z();

      final GameTextures textures = res.getTextures();
      final org.andengine.opengl.a.e engine = res.getRenderer();
      final AudioManager audio = res.getAudioManager();

      final org.andengine.opengl.texture.b.c camel = textures.mapDesertCamel;
      final float startX = camel.d();

      // The camel travels between startX and width - startX. For example, width 374 with startX 40
      // gives a lane from 40 to 334.
      final float endX = width - startX;

      final TouchableTextureSprite camelSprite = new TouchableTextureSprite(startX, camel, engine) {

        @Override
        public final boolean onTouchDown(final org.andengine.input.a.a_2 touchEvent) {
          // Touches are ignored unless V() exceeds 0.25; the negated form also rejects NaN.
          if (!(V() > 0.25f))
            return false;

          final long currentTimeMillis = System.currentTimeMillis();

          // Throttle the sound to at most once per second
          if (currentTimeMillis - lastSoundTime >= 1000L) {
            audio.camelGroanSound.b();
            lastSoundTime = currentTimeMillis;
          }
          return false;
        }

      };

      camelSprite.setTouchRadius(15 * AppConstants.scaleX);

      camelSprite.enableTouch();
      camelSprite.z();
      camelSprite.b(0f);

      camelSprite.a(190L);
      camelSprite.b_(0.8f);
      camelSprite.moveTouchAnchor(0.8f, 0.8f);
      camelSprite.setActive(true);
      e(camelSprite);

      listener.onEvent(camelSprite);

      // width over pause, floored at 1. The DesertLevel calls scale both by scaleX, so the ratio
      // does not depend on the screen: 374/25 gives 14.96 and 365/25 gives 14.6.
      final float speed = Math.max(1f, width / pause);

      final org.andengine.entity.b.c delay = new org.andengine.entity.b.c(12f);

      final org.andengine.entity.b.m move = new org.andengine.entity.b.m(speed, startX, endX);

      final Action action = new Action() {

        @Override
        public final void execute() {
          // Re-randomises delay to between 12 and 25. move is then re-aimed to run startX to endX
          // when toRight is true, or the reverse otherwise, and setActive follows the direction.
          delay.a(MathUtils.random(12f, 25f));
          final boolean toRight = MathUtils.randomBoolean();
          move.a(speed, toRight ? startX : endX, toRight ? endX : startX);
          camelSprite.setActive(toRight);
        }

      };

      // Runs once before the chain is attached, so the first pass already uses random values
      // rather than the constructor values.
      action.execute();

      // Chain: k wraps an s sequence of delay, then an o group that holds an a step from 0 to 1
      // over 3, move, and a nested sequence of b.c(speed - 3) followed by an a step from 1 to 0
      // over 3. Because action changes the same delay and move objects, every pass reuses them
      // with the new values.
      camelSprite.a(new org.andengine.entity.b.k(new org.andengine.entity.b.s(new org.andengine.entity.b.j.a() {

        @Override
        public final void a_(final Object pItem) {
        }

        // Re-runs action so the next pass through the chain gets a fresh pause and direction.
        @Override
        public final void a(final IModifier pIModifier, final Object pItem) {
          action.execute();
        }

      }, delay, new org.andengine.entity.b.o(new org.andengine.entity.b.a(3f, 0f, 1f), move,
          new org.andengine.entity.b.s(new org.andengine.entity.b.c(speed - 3f),
              new org.andengine.entity.b.a(3f, 1f, 0f))))));
    }

  }

  /**
   * Both cacti use top 600 and pause 25. All values are multiplied by AppConstants.scaleX.
   */
  public DesertLevel(final GameContext res, final float width, final SceneEventListener listener) {
    super(res, width, Biome.DESERT);

    e(new Cactus(res, 372 * AppConstants.scaleX, 600 * AppConstants.scaleX, 374 * AppConstants.scaleX, 25 * AppConstants.scaleX, listener));
    e(new Cactus(res, 1060 * AppConstants.scaleX, 600 * AppConstants.scaleX, 365 * AppConstants.scaleX, 25 * AppConstants.scaleX, listener));
  }

  @Override
  public final Biome getBiome() {
    return Biome.DESERT;
  }

}
