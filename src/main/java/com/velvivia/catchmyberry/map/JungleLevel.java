/*
 * Builds the jungle strip of the map: a BiomeStrip tagged Biome.JUNGLE. Its constructor adds two
 * leaf emitters and three bubble emitters to itself and hands a batch of FadingSprite leaves to
 * the supplied bottomLayer. The static builders createLeafEmitter and createBubbleEmitter differ
 * in shape, in constructor settings and in the values passed to each step. One
 * RandomTargetBehaviour instance is registered with the batch both as an initializer and as an
 * update step: it picks a random x threshold per particle, then stops, tilts and starts fading a
 * leaf once its H() falls below that threshold. A final anonymous step advances each sprite's fade
 * and calls c() on the particle once hasFaded is true.
 */
package com.velvivia.catchmyberry.map;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.entity.Biome;
import com.velvivia.catchmyberry.particle.FadingSprite;
import com.velvivia.catchmyberry.particle.ParticleVelocityInitializer;
import com.velvivia.catchmyberry.particle2.SpriteParticleBatch;

import org.andengine.entity.a_2;
import org.andengine.entity.c_2;

public final class JungleLevel extends BiomeStrip {

  final class RandomTargetBehaviour extends ParticleVelocityInitializer implements org.andengine.entity.c.c.e<FadingSprite> {

    /**
     * A single field shared by every particle in the batch, because one instance serves all of
     * them. Each call to a replaces the threshold that b compares every leaf against.
     */
    private float targetX;

    public RandomTargetBehaviour() {
      super(-30 * AppConstants.scaleX, 0.40f, 0.48f);
    }

    @Override
    public final void a(final org.andengine.entity.c.c_2<FadingSprite> pParticle) {
      // Runs the ParticleVelocityInitializer logic before choosing the threshold.
      super.a(pParticle);

      // Random between 238 and 595, multiplied by scaleX.
      targetX = MathUtils.random(238 * AppConstants.scaleX, 595 * AppConstants.scaleX);
    }

    @Override
    public final void b(final org.andengine.entity.c.c_2<FadingSprite> particle) {
      final FadingSprite leaf = particle.a();

      // Leaves that are already fading are skipped.
      if (leaf.H() < targetX && !leaf.isFading()) {
        final org.andengine.engine.b.a.a updateHandler = particle.d();
        updateHandler.b();
        updateHandler.c();

        // Turn the leaf part of the way towards pointing straight down
        final float oldAngle = leaf.O();
        leaf.stop();
        // For example, an angle of 30 becomes 30 + 0.6 × 60 = 66, while an angle of 90 stays at
        // 90.
        leaf.a_(oldAngle + (0.6f * (90 - oldAngle)));

        leaf.startFading();
      }
    }

  }

  /**
   * Passes width 0 to BiomeStrip. The emitters are added to this strip, but the leaf batch goes to
   * bottomLayer.
   */
  public JungleLevel(final GameContext res, final a_2 bottomLayer) {
    super(res, 0f, Biome.JUNGLE);

    final GameContext resources = this.resources;
    final org.andengine.opengl.a.e engine = resources.getRenderer();
    final GameTextures textures = resources.getTextures();

    // Create leaves
    final org.andengine.entity.c.e leavesA = createLeafEmitter(540 * AppConstants.scaleX, 750 * AppConstants.scaleX, 0.13f, 0.3f, textures.smokeCloud1, engine);
    leavesA.c_(180 * AppConstants.scaleX);
    e(leavesA);
    final org.andengine.entity.c.e leavesB = createLeafEmitter(982 * AppConstants.scaleX, 716 * AppConstants.scaleX, 0.2f, 0.5f, textures.smokeCloud1,
      engine);
    leavesB.c_(240 * AppConstants.scaleX);
    e(leavesB);

    // Create bubbles
    final org.andengine.entity.c.e bubbleA = createBubbleEmitter(53 * AppConstants.scaleX, 215 * AppConstants.scaleX, 80 * AppConstants.scaleX,
            40 * AppConstants.scaleX, textures.mapJungleParticle1, engine);
    bubbleA.c_(100 * AppConstants.scaleX);
    e(bubbleA);
    final org.andengine.entity.c.e bubbleB = createBubbleEmitter(745 * AppConstants.scaleX, 470 * AppConstants.scaleX, 80 * AppConstants.scaleX,
            40 * AppConstants.scaleX, textures.mapJungleParticle1, engine);
    bubbleB.c_(100 * AppConstants.scaleX);
    e(bubbleB);
    final org.andengine.entity.c.e bubbleC = createBubbleEmitter(1513 * AppConstants.scaleX, 413 * AppConstants.scaleX, 80 * AppConstants.scaleX,
            40 * AppConstants.scaleX, textures.mapJungleParticle1, engine);
    bubbleC.c_(100 * AppConstants.scaleX);
    e(bubbleC);

    final org.andengine.opengl.texture.b.c texture = textures.figureLeaf;
    final RandomTargetBehaviour targetBehaviour = new RandomTargetBehaviour();
    // y is 50 scaled units and is used only to offset O in the batch's spawn shape.
    float y = 50 * AppConstants.scaleX;
    final org.andengine.entity.c.a.e shape = new org.andengine.entity.c.a.e(N * 0.5f, y + O, N,
            0f);
    // The c_2 factory creates each particle as a FadingSprite on texture. The other constructor
    // settings are 1, 1.8 and 14.
    final SpriteParticleBatch<FadingSprite> bundle = new SpriteParticleBatch<FadingSprite>(
            new c_2() {

              @Override
              public final org.andengine.entity.b_2 a(final float pX, final float pY) {
                return new FadingSprite(pX, pY, texture);
              }

            }, shape, 1f, 1.8f, 14, texture, engine);
    // The cast selects the c.b.e overload of bundle.a, while the later bundle.a(targetBehaviour)
    // call uses the c.c.e overload. Both registrations therefore share one targetX.
    bundle.a((org.andengine.entity.c.b.e) targetBehaviour);
    bundle.a(new org.andengine.entity.c.b.a(0f, 0f, -10 * AppConstants.scaleX, -15 * AppConstants.scaleX));
    bundle.a(targetBehaviour);
    bundle.a(new org.andengine.entity.c.c.e<FadingSprite>() {

      @Override
      public final void a(final org.andengine.entity.c.c_2<FadingSprite> pParticle) {
      }

      @Override
      public final void b(final org.andengine.entity.c.c_2<FadingSprite> pParticle) {
        final FadingSprite sprite = pParticle.a();
        // advanceTime is given pParticle.b() before hasFaded is checked, so the check sees this
        // update's value.
        sprite.advanceTime(pParticle.b());

        // c() on the particle runs only in the same update in which advanceTime leaves the sprite
        // reporting hasFaded.
        if (sprite.hasFaded())
          pParticle.c();
      }

    });
    bundle.c_(0f, 0f);
    bundle.h(0f, 0f);
    bundle.a_(N, O);
    bundle.z();
    bottomLayer.e(bundle);

  }

  /**
   * Builds an emitter on a c.a.d shape at (x, y) with 0.1, 0.2 and 5 as its constructor settings.
   * min feeds the b.g initializer and the lower bound of the c.c.g step, and max sets that step's
   * upper bound. The two c.c.a steps span 0 to 0.5 and 1 to 5 with opposite value ranges. The
   * constructor calls pass 0.13 to 0.3 and 0.2 to 0.5.
   */
  private static org.andengine.entity.c.e createLeafEmitter(final float x, final float y, final float min, final float max,
                                                            final org.andengine.opengl.texture.b.b texture, final org.andengine.opengl.a.e engine) {
    final org.andengine.entity.c.a.d shape = new org.andengine.entity.c.a.d(x, y);
    final org.andengine.entity.c.e emitter = new org.andengine.entity.c.e(shape, 0.1f, 0.2f, 5,
      texture, engine);
    emitter.c_(x, y);

    final float xVel = 20 * AppConstants.scaleX;
    emitter.a(new org.andengine.entity.c.b.b());
    emitter.a(new org.andengine.entity.c.b.g(min));
    // xVel is 20 scaled units and is passed as the second value of the b.h initializer.
    emitter.a(new org.andengine.entity.c.b.h(0f, xVel));
    emitter.a(new org.andengine.entity.c.c.d(5f));
    emitter.a(new org.andengine.entity.c.c.g(5f, min, max));
    emitter.a(new org.andengine.entity.c.c.a(0f, 0.5f, 0f, 1f));
    emitter.a(new org.andengine.entity.c.c.a(1f, 5f, 1f, 0f));
    // The leaf emitter alone receives this extra 3.5 setting; createBubbleEmitter has no such
    // call.
    emitter.a(3.5f);
    emitter.z();

    return emitter;
  }

  /**
   * Same structure as createLeafEmitter, but on a c.a.e shape of x, y, w and h with fixed values:
   * 3.5, 3.5 and 10 as constructor settings, 0.5 for b.g, and c.c.g from 0.5 to 0.75. It adds no
   * b.h initializer.
   */
  private static org.andengine.entity.c.e createBubbleEmitter(final float x, final float y, final float w, final float h,
                                                              final org.andengine.opengl.texture.b.b texture, final org.andengine.opengl.a.e engine) {
    final org.andengine.entity.c.a.e shape = new org.andengine.entity.c.a.e(x, y, w, h);

    final org.andengine.entity.c.e emitter = new org.andengine.entity.c.e(shape, 3.5f, 3.5f, 10,
      texture, engine);
    emitter.c_(x, y);
    emitter.a(new org.andengine.entity.c.b.b());
    emitter.a(new org.andengine.entity.c.b.g(0.5f));
    emitter.a(new org.andengine.entity.c.c.d(1.5f));
    emitter.a(new org.andengine.entity.c.c.g(1f, 0.5f, 0.75f));
    emitter.a(new org.andengine.entity.c.c.a(0f, 0.7f, 0f, 1f));
    emitter.a(new org.andengine.entity.c.c.a(1f, 1.5f, 1f, 0f));
    emitter.z();

    return emitter;
  }

  @Override
  public final Biome getBiome() {
    return Biome.JUNGLE;
  }

}
