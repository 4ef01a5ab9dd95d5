/*
 * Touchable coin-stack spot on the map; touching it calls LevelListener.onBack. It holds a pulse
 * modifier, three star sprites from SpriteFactory and a uiGlow sprite. The constructor and
 * clearState both pass pulse to a, while onRelease passes it to b.
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.menu.SpriteFactory;
import com.velvivia.catchmyberry.menu.TouchableEntity;

import org.andengine.input.a.a_2;

public final class PulsingSpot extends TouchableEntity {

  private final org.andengine.entity.b.j pulse;
  private final LevelListener listener;

  public PulsingSpot(final GameContext res, final LevelListener listener, final float spotX, final float spotY) {
    super(spotX, spotY, res.getTextures().uiMiniCoinStack, res.getRenderer());

    this.listener = listener;

    // Each pass runs two 1.25-long r steps, the second reversing the first's from and to values so
    // the pass ends where it began, followed by a 1-long b.c.
    pulse = new org.andengine.entity.b.k(new org.andengine.entity.b.s(
        new org.andengine.entity.b.r(1.25f, 1f, 0.96f, 1f, 1.05f, org.andengine.util.modifier.a.f.a()),
        new org.andengine.entity.b.r(1.25f, 0.96f, 1f, 1.05f, 1f, org.andengine.util.modifier.a.g.a()),
        new org.andengine.entity.b.c(1f)));
    a(pulse);

    moveTouchAnchor(1f, 1.15f);
    z();
    enableTouch();
    releaseTouch();

    final GameTextures textures = res.getTextures();
    final org.andengine.opengl.a.e engine = res.getRenderer();

    // Add effects
    e(SpriteFactory.create(46 * AppConstants.scaleX, 18 * AppConstants.scaleX, 0.3f, 1f, 0f, textures.star,
        engine, 3.5f));

    e(SpriteFactory.create(32 * AppConstants.scaleX, 66 * AppConstants.scaleX, 0.4f, 0.8f, 2.5f, textures.star,
        engine, 3.5f));

    e(SpriteFactory.create(8 * AppConstants.scaleX, 30 * AppConstants.scaleX, 0.5f, 1.3f, 5f, textures.star,
        engine, 3.5f));

    final org.andengine.entity.g.d spot = new org.andengine.entity.g.d(7 * AppConstants.scaleX, 35 * AppConstants.scaleX,
        textures.uiGlow, engine);
    spot.t(0f);
    spot.b_(0.7f);
    spot.d(-1);
    e(spot);

    aa();
  }

  @Override
  public final boolean onTouchDown(final a_2 touchEvent) {
    // onBack runs before the superclass handles the touch.
    listener.onBack();
    return super.onTouchDown(touchEvent);
  }

  @Override
  public final void onRelease() {
    b(pulse);
  }

  @Override
  public final void clearState() {
    a(pulse);
  }

}
