/*
 * Builds two particle systems, one making FadingSprite leaves from figureLeaf and one making
 * EmitterParticle snow from mapArcticSnowParticle, each fed by an emitter placed at screenHeight
 * plus a scaled margin. Both are attached to the layer passed to the constructor rather than to
 * this object. applyBiome later switches both at once: the system matching the biome gets a_(true)
 * and d(false) and has its emitter values rescaled from settings.A(), while the other gets the
 * opposite pair and keeps its old emitter values.
 */
package com.velvivia.catchmyberry.scene;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.ChargeBar;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.entity.Biome;
import com.velvivia.catchmyberry.particle.EmitterParticle;
import com.velvivia.catchmyberry.particle.FadingSprite;
import com.velvivia.catchmyberry.particle.ParticleEmitter;
import com.velvivia.catchmyberry.particle.ParticleVelocityInitializer;
import com.velvivia.catchmyberry.particle2.RemoveBelowThreshold;
import com.velvivia.catchmyberry.particle2.SpriteParticleBatch;

import org.andengine.entity.a_2;
import org.andengine.entity.c_2;

/**
 * Biome effects management class.
 */
public final class BiomeLayer extends a_2 {
  /**
   * Source of the particle scaling factor.
   */
  private final ChargeBar settings;
  /**
   * Particle emitters.
   */
  private final SpriteParticleBatch<FadingSprite> jungleSpawner;
  /**
   * Kept as fields so applyBiome can call b and c on the same emitter objects that were passed to
   * the spawners.
   */
  private final org.andengine.entity.c.a.e jungleEmitter;
  private final ParticleEmitter arcticSpawner;
  private final org.andengine.entity.c.a.e arcticEmitter;

  /**
   * Biome effects management constructor.
   *
   * @param gameContext
   *          Game context access.
   * @param biomeLayer
   *          Layer the particle systems are attached to.
   */
  public BiomeLayer(GameContext gameContext, a_2 biomeLayer) {
    GameTextures textureBuilder = gameContext.getTextures();
    org.andengine.opengl.a.e vboManager = gameContext.getRenderer();
    this.settings = gameContext.getChargeBar();
    final org.andengine.opengl.texture.b.c figureLeafTexture = textureBuilder.figureLeaf;
    // This scaled margin of 50 is added to AppConstants.screenHeight for both emitters, and its
    // negative is the RemoveBelowThreshold limit. The three uses share one value.
    float velocity = 50.0f * AppConstants.scaleX;
    jungleEmitter = new org.andengine.entity.c.a.e(AppConstants.centerX, AppConstants.screenHeight
        + velocity, AppConstants.screenWidth, 0.0f);
    // The anonymous c_2 creates a new FadingSprite at the coordinates it is given, using the
    // shared leaf texture, which is also passed to the batch along with the renderer's vboManager.
    jungleSpawner =
        new SpriteParticleBatch<>(new c_2() {
          @Override
          public final org.andengine.entity.b_2 a(float pX, float pY) {
            FadingSprite particlePrototype =
                new FadingSprite(pX, pY, figureLeafTexture);
            return particlePrototype;
          }
        }, jungleEmitter, 0.3f, 0.6f, 5, figureLeafTexture, vboManager);
    jungleSpawner.a(new ParticleVelocityInitializer(-160.0f * AppConstants.scaleX));
    jungleSpawner.a(new org.andengine.entity.c.b.a(0.0f, 0.0f, -10.0f * AppConstants.scaleX,
        -15.0f * AppConstants.scaleX));
    jungleSpawner.a(new RemoveBelowThreshold(-velocity));
    // The first hook does nothing; the second passes handle.b() to advanceTime on the FadingSprite
    // the handle holds.
    jungleSpawner.a(new org.andengine.entity.c.c.e<FadingSprite>() {
      @Override
      public void a(org.andengine.entity.c.c_2<FadingSprite> particleHandle) {
      }

      @Override
      public void b(
          org.andengine.entity.c.c_2<FadingSprite> particleHandle) {
        particleHandle.a().advanceTime(particleHandle.b());
      }
    });
    // Attached to the biomeLayer argument, not to this object.
    biomeLayer.e(jungleSpawner);
    final org.andengine.opengl.texture.b.b arcticSnowTexture =
        textureBuilder.mapArcticSnowParticle;
    arcticEmitter = new org.andengine.entity.c.a.e(AppConstants.centerX, AppConstants.screenHeight
        + velocity, AppConstants.screenWidth, 0.0f);
    arcticSpawner =
        new ParticleEmitter(
            new c_2() {
              @Override
              public final org.andengine.entity.b_2 a(float pX,
                  float pY) {
                // All four numeric values of each snow particle are multiplied by
                // AppConstants.scaleX, as the emitter margin is.
                EmitterParticle particle = 
                    new EmitterParticle(pX, pY, arcticSnowTexture,
                    10.0f * AppConstants.scaleX, 25.132742f * AppConstants.scaleX,
                    3.0f * AppConstants.scaleX, 25.0f * AppConstants.scaleX);
                return particle;
              }
            }, arcticEmitter, 2.0f, 4.0f, 40, arcticSnowTexture, vboManager,
            1.7f);
    // Unlike the leaf batch, the snow system gets no velocity initializer, c.b.a initializer or
    // per-particle handler; only the removal threshold is added.
    arcticSpawner.a(new RemoveBelowThreshold(-velocity));
    biomeLayer.e(arcticSpawner);
  }

  /**
   * Applies map effects based on its biome.
   *
   * @param biome
   *          Map biome.
   */
  public final void applyBiome(Biome biome) {
    // Get scaling value.
    float scaling = settings.A();

    // Configure jungle particles.
    boolean shouldBeVisible = biome == Biome.JUNGLE;
    // Both calls take the same flag with opposite sense; any biome other than JUNGLE and ARCTIC
    // gives both systems the hidden pair.
    jungleSpawner.a_(shouldBeVisible);
    jungleSpawner.d(!shouldBeVisible);
    // Emitter values are rewritten only for the shown system; a hidden one keeps whatever its last
    // visible call set.
    if (shouldBeVisible) {
      // Emitter values follow the camera zoom A(): a zoom of 2 gives 1.0 and 2.0.
      jungleEmitter.b(0.5f * scaling);
      jungleEmitter.c(1.0f * scaling);
    }

    // Configure arctic particles.
    shouldBeVisible = biome == Biome.ARCTIC;
    arcticSpawner.a_(shouldBeVisible);
    arcticSpawner.d(!shouldBeVisible);
    if (shouldBeVisible) {
      // Update emitter parameters.
      arcticEmitter.b(0.5f * scaling);
      arcticEmitter.c(1.0f * scaling);
    }
  }
}
