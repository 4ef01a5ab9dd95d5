/*
 * Assembles the level backdrop into one new a_2 layer: two background layers of two sprites each,
 * four cloud streams, three smoke emitters, palm leaf sprites with swing modifiers, a hammock
 * sprite, two bush sprites and an overlay that starts hidden. The superclass is built with null
 * and receives the finished layer in field a only as the constructor's last step. a(float) then
 * passes each elapsed time to the superclass and to that layer, and setOverlayVisible flips the
 * overlay between its two states.
 */
package com.velvivia.catchmyberry.scene;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.menu.BatchedSprite;

import org.andengine.entity.a_2;
import org.andengine.entity.b.k;
import org.andengine.entity.b.o;
import org.andengine.entity.b.q;
import org.andengine.entity.b.s;
import org.andengine.entity.b.u;
import org.andengine.entity.b.v;
import org.andengine.entity.c.b.g;
import org.andengine.entity.c.b.h;
import org.andengine.entity.c.c_2;
import org.andengine.entity.d.f;
import org.andengine.util.modifier.IModifier;

/**
 * Level environment builder class.
 */
public final class LevelBackground extends org.andengine.entity.e.a.b {
  
  /**
   * Dimming overlay shown over the background.
   */
  private final f overlay;

  /**
   * Background constructor.
   * 
   * @param gameContext
   *          Game context.
   */
  public LevelBackground(GameContext gameContext) {
    // No layer exists yet; a(float) relies on a being assigned at the end of this constructor.
    super(null);

    // Initialize variables.
    GameTextures textureBuilder = gameContext.getTextures();
    org.andengine.opengl.a.e vboManager = gameContext.getRenderer();
    a_2 backgroundLayer = new a_2();

    // Define background.
    BatchedSprite layer1Sprite1 = new BatchedSprite(0, AppConstants.screenHeight, textureBuilder.commonBackgroundLayer1, vboManager);
    // Layer 1 uses one texture twice, at x 0 and x AppConstants.screenWidth; only the second copy gets
    // e(true).
    layer1Sprite1.h(0.0f, 1.0f);
    // Both layer 1 copies get d(0) and both layer 2 halves get d(1).
    layer1Sprite1.d(0);
    backgroundLayer.e(layer1Sprite1);

    BatchedSprite layer1Sprite2 = new BatchedSprite(AppConstants.screenWidth, AppConstants.screenHeight, textureBuilder.commonBackgroundLayer1, vboManager);
    layer1Sprite2.e(true);
    layer1Sprite2.h(1.0f, 1.0f);
    layer1Sprite2.d(0);
    backgroundLayer.e(layer1Sprite2);

    // Layer 2 uses two different half textures at y 0; as with layer 1, the first h value is 0 at
    // x 0 and 1 at x screenWidth, and the second is 1 at y screenHeight and 0 at y 0.
    BatchedSprite layer2Sprite1 = new BatchedSprite(0, 0, textureBuilder.commonBackgroundLayer2Half1, vboManager);
    layer2Sprite1.h(0.0f, 0.0f);
    layer2Sprite1.d(1);
    backgroundLayer.e(layer2Sprite1);

    BatchedSprite layer2Sprite2 = new BatchedSprite(AppConstants.screenWidth, 0, textureBuilder.commonBackgroundLayer2Half2, vboManager);
    layer2Sprite2.h(1.0f, 0.0f);
    layer2Sprite2.d(1);
    backgroundLayer.e(layer2Sprite2);

    // Create cloud sprite streams.
    float paddingY = -1520.0f * AppConstants.scaleX;
    // All four streams share paddingY, so their per-sprite value in createSpriteStream is paddingY
    // minus the first argument, over the texture's e(): -2320 times scaleX for stream1, -2170
    // times scaleX for streams 2 and 3, and -2020 times scaleX for stream4.
    org.andengine.entity.c.a_2 stream1 = createSpriteStream(AppConstants.scaleX * 800, paddingY, 0.0125f, 0.025f, 60, 0, textureBuilder.cloud2, vboManager);
    stream1.d(0);
    backgroundLayer.e(stream1);

    org.andengine.entity.c.a_2 stream2 = createSpriteStream(AppConstants.scaleX * 650, paddingY, 0.025f, 0.05f, 48, 0, textureBuilder.cloud1, vboManager);
    stream2.d(0);
    backgroundLayer.e(stream2);

    // Stream3 repeats stream2's values with another texture and a last rate of 13, so it starts
    // with 48 plus 13, 61 emissions, instead of 48.
    org.andengine.entity.c.a_2 stream3 = createSpriteStream(AppConstants.scaleX * 650, paddingY, 0.025f, 0.05f, 48, 13, textureBuilder.cloud4, vboManager);
    stream3.d(0);
    backgroundLayer.e(stream3);

    org.andengine.entity.c.a_2 stream4 = createSpriteStream(AppConstants.scaleX * 500, paddingY, 0.05f, 0.1f, 35, 0, textureBuilder.cloud3, vboManager);
    stream4.d(0);
    backgroundLayer.e(stream4);

    // Create smoke emitters.
    org.andengine.entity.c.e smoke1Emitter = createRainEmitter(AppConstants.scaleX * 680, AppConstants.scaleX * 600, 0.0f, 0.3f, 0.8f, 0,
        textureBuilder.smokeCloud1, vboManager);
    // smoke1 and smoke2 get d(1) while smoke3 gets d(0), like the cloud streams.
    smoke1Emitter.d(1);
    backgroundLayer.e(smoke1Emitter);

    org.andengine.entity.c.e smoke2Emitter = createRainEmitter(AppConstants.scaleX * 336, AppConstants.scaleX * 463, -8.0f, 0.15f, 0.6f, 4,
        textureBuilder.smokeCloud1, vboManager);
    smoke2Emitter.d(1);
    backgroundLayer.e(smoke2Emitter);

    org.andengine.entity.c.e smoke3Emitter = createRainEmitter(AppConstants.scaleX * 1046, AppConstants.scaleX * 475, 5.0f, 0.1f, 0.6f, 8,
        textureBuilder.smokeCloud2, vboManager);
    smoke3Emitter.d(0);
    backgroundLayer.e(smoke3Emitter);
    
    // Create palm 1 layers and modifiers.
    org.andengine.entity.g.d palm1Sprite1 = new org.andengine.entity.g.d(80 * AppConstants.scaleX, 545 * AppConstants.scaleX, textureBuilder.palm1Leaf1, vboManager);
    // Each palm leaf passes the same pair to h and f and gets a swing with mirrored angles; only
    // palm1Sprite1, palm2Sprite1 and the two palm3 leaves have a nonzero delay, 0.4, 0.4, 1.0 and
    // 0.5. Both coordinates are scaled by scaleX, so x and y keep their ratio on any screen.
    palm1Sprite1.h(0.0f, 0.8f);
    palm1Sprite1.f(0.0f, 0.8f);
    palm1Sprite1.d(3);
    addSwingModifier(palm1Sprite1, 5.0f, -5.0f, 0.4f);
    backgroundLayer.e(palm1Sprite1);

    org.andengine.entity.g.d palm1Sprite2 = new org.andengine.entity.g.d(73 * AppConstants.scaleX, 550 * AppConstants.scaleX, textureBuilder.palm1Leaf2, vboManager);
    palm1Sprite2.h(0.125f, 1.0f);
    palm1Sprite2.f(0.125f, 1.0f);
    palm1Sprite2.d(5);
    addSwingModifier(palm1Sprite2, 4.0f, -4.0f, 0.0f);
    backgroundLayer.e(palm1Sprite2);
    
    org.andengine.entity.g.d palm1Sprite3 = new org.andengine.entity.g.d(78 * AppConstants.scaleX, 550 * AppConstants.scaleX, textureBuilder.palm1Leaf3, vboManager);
    palm1Sprite3.h(1.0f, 0.4f);
    palm1Sprite3.f(1.0f, 0.4f);
    palm1Sprite3.d(4);
    // The -1.5 to 1.5 pair starts on the negative side, the reverse of leaves 1, 2 and 5.
    addSwingModifier(palm1Sprite3, -1.5f, 1.5f, 0.0f);
    backgroundLayer.e(palm1Sprite3);
    
    org.andengine.entity.g.d palm1Sprite4 = new org.andengine.entity.g.d(80 * AppConstants.scaleX, 550 * AppConstants.scaleX, textureBuilder.palm1Leaf4, vboManager);
    palm1Sprite4.h(1.0f, 0.0f);
    palm1Sprite4.f(1.0f, 0.0f);
    palm1Sprite4.d(2);
    addSwingModifier(palm1Sprite4, -1.5f, 1.5f, 0.0f);
    backgroundLayer.e(palm1Sprite4);
    
    org.andengine.entity.g.d palm1Sprite5 = new org.andengine.entity.g.d(75 * AppConstants.scaleX, 550 * AppConstants.scaleX, textureBuilder.palm1Leaf5, vboManager);
    palm1Sprite5.h(0.0f, 0.14f);
    palm1Sprite5.f(0.0f, 0.14f);
    palm1Sprite5.d(1);
    addSwingModifier(palm1Sprite5, 3.0f, -3.0f, 0.0f);
    backgroundLayer.e(palm1Sprite5);
    
    // Create palm 2 layers and modifiers.
    org.andengine.entity.g.d palm2Sprite1 = new org.andengine.entity.g.d(1178 * AppConstants.scaleX, 537 * AppConstants.scaleX, textureBuilder.palm2Leaf1, vboManager);
    palm2Sprite1.h(0.63f, 1.0f);
    palm2Sprite1.f(0.63f, 1.0f);
    palm2Sprite1.d(6);
    addSwingModifier(palm2Sprite1, 5.0f, -5.0f, 0.4f);
    backgroundLayer.e(palm2Sprite1);

    org.andengine.entity.g.d palm2Sprite2 = new org.andengine.entity.g.d(1178 * AppConstants.scaleX, 537 * AppConstants.scaleX, textureBuilder.palm2Leaf2, vboManager);
    palm2Sprite2.h(0.96f, 0.96f);
    palm2Sprite2.f(0.96f, 0.96f);
    palm2Sprite2.d(5);
    addSwingModifier(palm2Sprite2, 4.0f, -4.0f, 0.0f);
    backgroundLayer.e(palm2Sprite2);

    org.andengine.entity.g.d palm2Sprite3 = new org.andengine.entity.g.d(1178 * AppConstants.scaleX, 537 * AppConstants.scaleX, textureBuilder.palm2Leaf3, vboManager);
    palm2Sprite3.h(1.0f, 0.0f);
    palm2Sprite3.f(1.0f, 0.0f);
    palm2Sprite3.d(2);
    addSwingModifier(palm2Sprite3, -1.5f, 1.5f, 0.0f);
    backgroundLayer.e(palm2Sprite3);
    
    org.andengine.entity.g.d palm2Sprite4 = new org.andengine.entity.g.d(1173 * AppConstants.scaleX, 532 * AppConstants.scaleX, textureBuilder.palm2Leaf4, vboManager);
    palm2Sprite4.h(0.0f, 0.0f);
    palm2Sprite4.f(0.0f, 0.0f);
    palm2Sprite4.d(4);
    addSwingModifier(palm2Sprite4, -1.5f, 1.5f, 0.0f);
    backgroundLayer.e(palm2Sprite4);
    
    org.andengine.entity.g.d palm2Sprite5 = new org.andengine.entity.g.d(1178 * AppConstants.scaleX, 537 * AppConstants.scaleX, textureBuilder.palm2Leaf5, vboManager);
    palm2Sprite5.h(0.1f, 0.33f);
    palm2Sprite5.f(0.1f, 0.33f);
    palm2Sprite5.d(1);
    addSwingModifier(palm2Sprite5, 3.0f, -3.0f, 0.0f);
    backgroundLayer.e(palm2Sprite5);
    
    // The coconut is the only palm sprite given no h, f or swing modifier.
    org.andengine.entity.g.d palm2Sprite6 = new org.andengine.entity.g.d(1195 * AppConstants.scaleX, 535 * AppConstants.scaleX, textureBuilder.palm2Coconut1, vboManager);
    palm2Sprite6.d(3);
    backgroundLayer.e(palm2Sprite6);
    
    // Create palm 3 layers and modifiers.
    org.andengine.entity.g.d palm3Sprite1 = new org.andengine.entity.g.d(1291 * AppConstants.scaleX, 656 * AppConstants.scaleX, textureBuilder.palm3Leaf1, vboManager);
    palm3Sprite1.h(0.91f, 0.93f);
    palm3Sprite1.f(0.91f, 0.93f);
    palm3Sprite1.d(7);
    addSwingModifier(palm3Sprite1, 7.0f, -7.0f, 1.0f);
    backgroundLayer.e(palm3Sprite1);
    
    org.andengine.entity.g.d palm3Sprite2 = new org.andengine.entity.g.d(1290 * AppConstants.scaleX, 697 * AppConstants.scaleX, textureBuilder.palm3Leaf2, vboManager);
    palm3Sprite2.h(0.94f, 0.78f);
    palm3Sprite2.f(0.94f, 0.78f);
    palm3Sprite2.d(7);
    addSwingModifier(palm3Sprite2, 5.5f, -5.5f, 0.5f);
    backgroundLayer.e(palm3Sprite2);
    
    // Create hammock entities.
    org.andengine.entity.g.d hammockSprite = new org.andengine.entity.g.d(905 * AppConstants.scaleX, 235 * AppConstants.scaleX, textureBuilder.hamster, vboManager);
    // The modifier nests two groups: v steps with the mirrored pair 0 to 2.5 and 2.5 to 0, and u
    // steps with 0 to 1.75 and 1.75 to 0, wrapped in o and then k.
    k followPathModifier =
        new k(
            new o(new s(new v(0.0f, 2.5f), new v(2.5f,  0.0f)),
                new s(new u(0.0f, 1.75f), new u(1.75f, 0.0f))));
    hammockSprite.a(followPathModifier);
    hammockSprite.d(9);
    backgroundLayer.e(hammockSprite);
    
    // Create bush entity.
    org.andengine.entity.g.d berryBush = new org.andengine.entity.g.d(832 * AppConstants.scaleX, 136 * AppConstants.scaleX, textureBuilder.berryBush1, vboManager);
    // Both bush sprites get d(10), the highest value any child gets before the overlay.
    berryBush.d(10);
    backgroundLayer.e(berryBush);
    
    // Create bush menu entity.
    org.andengine.entity.g.d berryBushUi = new org.andengine.entity.g.d(480 * AppConstants.scaleX, 150 * AppConstants.scaleX, textureBuilder.uiBerryBush, vboManager);
    berryBushUi.d(10);
    backgroundLayer.e(berryBushUi);
    
    // Create black screen overlay.
    overlay = new f(AppConstants.centerX, AppConstants.centerY, AppConstants.screenWidth, AppConstants.screenHeight, vboManager);
    // The overlay starts with d(true) and a_(false), the same pair setOverlayVisible(false)
    // applies, and its int value 99 in d is above every other child's.
    overlay.b(0.0f, 0.0f, 0.0f, 0.7f);
    overlay.d(true);
    overlay.a_(false);
    overlay.d(99);
    backgroundLayer.e(overlay);

    // Called once, after every child above has been attached to the layer.
    backgroundLayer.aa();
    a = backgroundLayer;
  }
  
  /**
   * Updates overlay visibility.
   *
   * @param shouldBeVisible Visibility flag.
   */
  public final void setOverlayVisible(boolean shouldBeVisible) {
    // The two calls always take opposite values of the flag.
    overlay.d(!shouldBeVisible);
    overlay.a_(shouldBeVisible);
  }

  /**
   * Creates a swing animation for given sprite.
   *
   * @param sprite
   *          Sprite instance.
   * @param fromAngle
   *          Starting angle value.
   * @param toAngle
   *          Destination angle value.
   * @param delay
   *          Delay before starting modifier.
   */
  private void addSwingModifier(final org.andengine.entity.g.d sprite, final float fromAngle,
      final float toAngle, final float delay) {
    // The delay step is a final local so the listener can reach it again; both q steps take 2.5
    // and the same k.a() value with the angle pair reversed, for example 5 to -5 then -5 to 5 for
    // palm1Sprite1.
    final org.andengine.entity.b.c delayModifier = new org.andengine.entity.b.c(delay);
    q swingUpModifier =
        new q(2.5f,
            fromAngle, toAngle, org.andengine.util.modifier.a.k.a());
    q swingDownModifier =
        new q(2.5f,
            toAngle, fromAngle, org.andengine.util.modifier.a.k.a());
    final s swingCycleModifier =
        new s(delayModifier,
            swingUpModifier, swingDownModifier);
    swingCycleModifier.a(false);
    // The first listener method casts the entity to b_2, calls c() on the cycle and passes the
    // delay step's own b() back to its a() with that entity; the second method is empty.
    swingCycleModifier.a(new IModifier.a() {
      @Override
      public void a(IModifier modifier, Object entity) {
        // Restart the cycle from its delay step.
        org.andengine.entity.b_2 target = (org.andengine.entity.b_2) entity;
        swingCycleModifier.c();
        delayModifier.a(delayModifier.b(), target);
      }

      @Override
      public void a_(Object entity) {
      }
    });
    sprite.a(swingCycleModifier);
    // The sprite also receives fromAngle directly, the value the first q step starts from.
    sprite.a_(fromAngle);
  }

  /**
   * Creates a sprite stream and emits its initial particles.
   *
   * @return Sprite stream.
   */
  private org.andengine.entity.c.a_2 createSpriteStream(final float pPosX, final float pPosY,
      final float thePlusY, final float pMinusY, final float pRate, final float pRate2,
      org.andengine.opengl.texture.b.b pLayerTexture, org.andengine.opengl.a.e pVBOManager) {
    // Create sprite particle system.
    final float rangePerSprite = (pPosY - pPosX) / pLayerTexture.e();
    // The emitter gets centerX first and pPosX second; rangePerSprite above is computed once and
    // shared by every particle.
    org.andengine.entity.c.a.d particleEmitter =
        new org.andengine.entity.c.a.d(AppConstants.centerX, pPosX);
    org.andengine.entity.c.a_2 particleSystem =
        new org.andengine.entity.c.a_2(particleEmitter, thePlusY, pMinusY,
            pLayerTexture, pVBOManager);

    // Add necessary modifiers.
    particleSystem.a(new org.andengine.entity.c.c.f(pRate));
    // Every particle handled here receives the same three values: rangePerSprite through n, 25
    // through a_, and pRate through the handle's a; pRate is also the argument of the c.c.f
    // modifier just added.
    particleSystem.a(new org.andengine.entity.c.b.e<a_2>() {
      @Override
      public final void a(
          c_2<a_2> particleHandle) {
        // Get particle.
        a_2 particle = particleHandle.a();

        // Configure particle.
        particle.n(rangePerSprite);
        particle.a_(25.0f);

        particleHandle.a(pRate);
      }
    });

    // Emit initial particles.
    float initialRate = pRate + pRate2;
    // With a float bound the loop runs the sum rounded up; for stream3, 48 plus 13 is 61, so
    // particleSystem.a(1.0f) runs 61 times.
    for (int coinIndex = 0; coinIndex < initialRate; coinIndex++) {
      particleSystem.a(1.0f);
    }

    return particleSystem;
  }

  /**
   * Creates a smoke emitter tilted by the given angle and emits its initial particles.
   *
   * @return Particle system.
   */
  private static org.andengine.entity.c.e createRainEmitter(float pPosX, float pPosY, float pAngle,
      float pLowRate, float pHighRate, float pRate1, org.andengine.opengl.texture.b.b pLayerTexture,
      org.andengine.opengl.a.e pVBOManager) {
    // Create particle emitter.
    float particleSize = AppConstants.scaleX;
    org.andengine.entity.c.a.d rectangleEmitter =
        new org.andengine.entity.c.a.d(pPosX,
            pPosY);
    // Every smoke system gets the same 0.1, 0.2 and 3; only position, angle, rates, start count
    // and texture differ between calls.
    org.andengine.entity.c.e particleEmitter =
        new org.andengine.entity.c.e(rectangleEmitter, 0.1f, 0.2f, 3,
            pLayerTexture, pVBOManager);

    // Set a velocity based on the particle's angle.
    float rangeX = 30 * particleSize;
    // 90 minus pAngle goes through org.andengine.util.d.b.b before cos and sin; for pAngle -8 that
    // argument is 98. Since dX and dY scale cos and sin of one value by 30 times scaleX, the pair
    // always has length 30 times scaleX.
    float angleRadians = org.andengine.util.d.b.b(-pAngle + 90.0f);
    float dX = (float) Math.cos(angleRadians) * rangeX;
    float dY = rangeX * (float) Math.sin(angleRadians);

    // Add necessary modifiers.
    particleEmitter.a(new org.andengine.entity.c.b.f(pAngle));
    particleEmitter.a(new org.andengine.entity.c.b.b());
    particleEmitter.a(new g(pLowRate));
    particleEmitter.a(new h(dX, dY));
    particleEmitter.a(new org.andengine.entity.c.c.d(10.0f));
    particleEmitter.a(new org.andengine.entity.c.c.g(10.0f, pLowRate, pHighRate));
    // The two c.c.a entries take the pairs 0, 1 and 2, 10 first, then 0, 1 and 1, 0, so their last
    // two values are reversed.
    particleEmitter.a(new org.andengine.entity.c.c.a(0.0f, 1.0f, 0.0f, 1.0f));
    particleEmitter.a(new org.andengine.entity.c.c.a(2.0f, 10.0f, 1.0f, 0.0f));

    // Emit initial particles.
    float initialParticles = 10 + pRate1;
    // Runs 10 plus pRate1 times: 10 for smoke1, 14 for smoke2 with 4, and 18 for smoke3 with 8.
    for (int particleIndex = 0; particleIndex < initialParticles; particleIndex++) {
      particleEmitter.a(1.0f);
    }

    return particleEmitter;
  }

  @Override
  public final void a(float pSecondsElapsed) {
    // Update attributes.
    super.a(pSecondsElapsed);
    // After super.a, the same elapsed time is passed to the layer the constructor stored in a.
    a.a(pSecondsElapsed);
  }
}
