/*
 * Runs the in-level tutorial hints: the manager holds one instance of each of 15 tutorial steps,
 * all given the same shared group as their layer, and drives the one whose name was set through
 * setTutorialName once selectTutorial is called. Each frame the update hook polls the selected
 * step's isReady and, on the first true result, attaches the step and runs onEnter to build its
 * sprites, texts and animations, or on later activations of the same step runs onExit instead.
 * Game events reaching the manager are forwarded to the current step, whose overrides mostly
 * answer by calling hideLayer on the shared group. Steps share the GameContext, label-fitting
 * helpers in TutorialStep and an item lookup through the engine.
 */
package com.velvivia.catchmyberry.menu;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.sprite.MineItem;
import com.velvivia.catchmyberry.actor.PhysicsEntity2;
import com.velvivia.catchmyberry.actor.Bird;
import com.velvivia.catchmyberry.actor.Buoy;
import com.velvivia.catchmyberry.actor.Cannon;
import com.velvivia.catchmyberry.actor.Catapult;
import com.velvivia.catchmyberry.actor.ChainNode;
import com.velvivia.catchmyberry.actor.Hook;
import com.velvivia.catchmyberry.actor.Mine;
import com.velvivia.catchmyberry.actor.Lift;
import com.velvivia.catchmyberry.actor.Rope;
import com.velvivia.catchmyberry.actor.Whirlpool;
import com.velvivia.catchmyberry.util.TextWrapper;
import com.velvivia.catchmyberry.util.VectorMath;

import java.util.ArrayList;
import java.util.Arrays;

public final class TutorialManager extends org.andengine.entity.a_2 {
   /**
    * Group created in the constructor and attached to this manager; every step stores it as its
    * layer, so hideLayer from any step acts on this one object, and c and selectTutorial apply a_
    * and d to it as well.
    */
   private final org.andengine.entity.a_2 layer;
   /**
    * Built once in the constructor and only scanned by name afterwards; a step becomes a child of
    * the layer only when c first activates it.
    */
   private final ArrayList<TutorialStep> tutorials;
   /**
    * Read only by selectTutorial, so a new name has no effect until selectTutorial runs; a null
    * name matches nothing because equalsIgnoreCase(null) returns false, which sends selection into
    * the no-match branch.
    */
   private String tutorialName;
   /**
    * Receives every forwarded event; null after a selection that matched no name, in which case
    * each forwarder does nothing.
    */
   private TutorialStep currentTutorial;
   /**
    * Limits activation in c to once per selectTutorial call; selectTutorial resets it to false.
    */
   private boolean started = false;

   /**
    * The group is made before the steps because each step constructor stores it as its layer.
    */
   public TutorialManager(org.andengine.entity.e.e engine, GameContext game) {
      org.andengine.entity.a_2 tutorialGroup = new org.andengine.entity.a_2();
      this.e(tutorialGroup);
      this.layer = tutorialGroup;
      // Each id becomes the step's name for the case-insensitive lookup in selectTutorial; the 15
      // ids in this list are all distinct, so the last-match rule there never has to choose
      // between two entries.
      ArrayList<TutorialStep> steps = new ArrayList<TutorialStep>(Arrays.asList(
      new TutorialStep[]{
            new JoinRopeTutorial("joinrope-tutorial", engine, game, tutorialGroup),
            new CutRopeTutorial("cutrope-tutorial", engine, game, tutorialGroup),
            new BombTutorial("bomb-tutorial", engine, game, tutorialGroup),
            new StakeTutorial("woodenstake-tutorial", engine, game, tutorialGroup),
            new TrapdoorTutorial("trapdoor-tutorial", engine, game, tutorialGroup),
            new RocketTutorial("rocket-tutorial", engine, game, tutorialGroup),
            new BubbleTutorial("bubble-tutorial", engine, game, tutorialGroup),
            new FanTutorial("fan-tutorial", engine, game, tutorialGroup),
            new CannonTutorial("cannon-tutorial", engine, game, tutorialGroup),
            new MirrorTutorial("mirror-tutorial", engine, game, tutorialGroup),
            new BarrierTutorial("electricitybarrier-tutorial", engine, game, tutorialGroup),
            new WheelTutorial("wheel-tutorial", engine, game, tutorialGroup),
            new TntTutorial("tntbox-tutorial", engine, game, tutorialGroup),
            new NebulaTutorial("nebula-instruction", engine, game, tutorialGroup),
            new RetractableBarTutorial("retractablebar-tutorial", engine, game, tutorialGroup)
      }));
      this.tutorials = steps;
   }

   @Override
   protected final void c(float deltaTime) {
      super.c(deltaTime);
      TutorialStep currentStep = this.currentTutorial;
      if(currentStep != null) {
         org.andengine.entity.a_2 layer = this.layer;
         if(!this.started && currentStep.isReady()) {
            layer.a_(true);
            layer.d(false);
            currentStep.a_(true);
            currentStep.d(false);
            // A step's started flag is set in TutorialStep.onEnter and nothing in this code clears
            // it, so a step is attached and built only on its first activation; each later
            // activation calls onExit instead, which in the animated steps puts root, labels and
            // animations back to their initial values rather than building a second copy of the
            // content.
            if(!currentStep.isStarted()) {
               layer.e(currentStep);
               currentStep.onEnter();
            } else {
               currentStep.onExit();
            }

            // Set only after a successful activation, so a step that is not ready is polled again
            // on the next frame.
            this.started = true;
         }
      }

   }

   /**
    * Forwarded unchanged; only CutRopeTutorial, RocketTutorial and StakeTutorial override
    * onContact.
    */
   public final void onContact(PhysicsObject first, PhysicsObject second) {
      TutorialStep currentStep = this.currentTutorial;
      if(currentStep != null) {
         currentStep.onContact(first, second);
      }

   }

   /**
    * Forwarded unchanged; RocketTutorial and both RopeTutorial steps hide the layer on abort.
    */
   public final void onAbort() {
      TutorialStep currentStep = this.currentTutorial;
      if(currentStep != null) {
         currentStep.onAbort();
      }

   }

   /**
    * Mapped to the step's onHit, which only WheelTutorial overrides.
    */
   public final void onResume() {
      TutorialStep currentStep = this.currentTutorial;
      if(currentStep != null) {
         currentStep.onHit();
      }

   }

   /**
    * Mapped to the step's onWarn, which only RetractableBarTutorial overrides.
    */
   public final void onEnd() {
      TutorialStep currentStep = this.currentTutorial;
      if(currentStep != null) {
         currentStep.onWarn();
      }

   }

   /**
    * Mapped to the step's onItem; CannonTutorial, FanTutorial, BubbleTutorial, BombTutorial and
    * RocketTutorial react to it.
    */
   public final void onItemHit(PhysicsEntity2 item) {
      TutorialStep currentStep = this.currentTutorial;
      if(currentStep != null) {
         currentStep.onItem(item);
      }

   }

   /**
    * Mapped to onItemEnd; BarrierTutorial, MirrorTutorial and StakeTutorial hide the layer when
    * the item is a Cannon.
    */
   public final void onItemLeave(PhysicsEntity2 item) {
      TutorialStep currentStep = this.currentTutorial;
      if(currentStep != null) {
         currentStep.onItemEnd(item);
      }

   }

   /**
    * Mapped to the step's onTimeout, which only TntTutorial overrides.
    */
   public final void onCancel() {
      TutorialStep currentStep = this.currentTutorial;
      if(currentStep != null) {
         currentStep.onTimeout();
      }

   }

   /**
    * Mapped to the step's onCollect, which only NebulaTutorial overrides.
    */
   public final void onStep() {
      TutorialStep currentStep = this.currentTutorial;
      if(currentStep != null) {
         currentStep.onCollect();
      }

   }

   /**
    * Switches the current step to the one named by tutorialName, so setTutorialName must be called
    * first. The comparison ignores case, e.g. "Fan-Tutorial" selects FanTutorial. The chosen
    * step's onPrepare runs here, before c ever polls isReady, which is what lets
    * BubbleTutorial.isReady and several onEnter methods use the items that onPrepare looked up.
    */
   public final void selectTutorial() {
      org.andengine.entity.a_2 layer = this.layer;
      TutorialStep currentStep = this.currentTutorial;
      String tutorialName = this.tutorialName;
      ArrayList<TutorialStep> tutorials = this.tutorials;
      TutorialStep foundTutorial = null;
      int index = 0;
      // the last tutorial whose name matches wins
      for(int size = tutorials.size(); index < size; ++index) {
         TutorialStep step = tutorials.get(index);
         if(step.getName().equalsIgnoreCase(tutorialName)) {
            foundTutorial = step;
         }
      }

      // The outgoing step gets a_(false), d(true), the same pair hideLayer applies to the layer;
      // this also happens when the same step is reselected, and c reverses it on activation.
      if(currentStep != null) {
         currentStep.a_(false);
         currentStep.d(true);
      }

      // onPrepare runs on every selection, so item lookups are redone for the level that is loaded
      // at that moment.
      if(foundTutorial != null) {
         foundTutorial.onPrepare();
         this.currentTutorial = foundTutorial;
      } else {
         // No match: the layer gets the hideLayer pair and events stop being forwarded until a
         // later selection succeeds.
         layer.a_(false);
         layer.d(true);
         this.currentTutorial = null;
      }

      // Clearing the flag makes the next update poll isReady for the new step, or for the same
      // step again when it was reselected.
      this.started = false;
   }

   public final void setTutorialName(String tutorialName) {
      // Only stores the name; nothing is selected until selectTutorial runs.
      this.tutorialName = tutorialName;
   }

   /**
    * Hint for a retractable bar: an arrow and instruction are placed relative to a Lift, and the
    * gesture sprite root repeatedly travels from right of the Lift to left of it; the layer is
    * hidden when the manager's onEnd reaches onWarn.
    */
   final class RetractableBarTutorial extends TutorialStep {
      /**
       * Set in onPrepare and read by onEnter without a null check.
       */
      private Lift bar;
      /**
       * Built in onEnter and attached to root; onExit calls its c() when the step is activated
       * again.
       */
      private org.andengine.entity.b.j barAnim;
      /**
       * Holds barX + 68*scaleX, the point root starts from and returns to.
       */
      private float startX;
      /**
       * Holds barX - 150*scaleX, the other end of the move passed to b.m.
       */
      private float endX;
      /**
       * Matches a Lift whose G() is below AppConstants.centerX. findItemMatching returns
       * that match, so the level is expected to contain one.
       */
      private final org.andengine.entity.d_2 barFilter = new org.andengine.entity.d_2() {
         @Override
         public final boolean a(Object candidate) {
            org.andengine.entity.b_2 item = (org.andengine.entity.b_2)candidate;
            return item instanceof Lift && item.G() < AppConstants.centerX;
         }
      };

      public RetractableBarTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
      }

      @Override
      public final void onPrepare() {
         // Runs at selection time, so bar is set before onEnter reads its G() and H().
         this.bar = this.findItemMatching(this.barFilter, Lift.class);
      }

      @Override
      public final void onEnter() {
         super.onEnter();
         org.andengine.opengl.a.e glEngine = this.game.getRenderer();
         GameTextures textures = this.game.getTextures();
         FontManager fontMgr = this.game.getFontManager();
         ResourceRegistry resRegistry = this.game.getResourceRegistry();
         LanguageManager langMgr = this.game.getLanguageManager();
         final org.andengine.entity.g.e label = this.root;
         Lift bar = this.bar;
         // The arrow, text and both move ends are computed from the Lift's G() and H() at the
         // moment onEnter runs and are not updated afterwards.
         float barX = bar.G();
         float barY = bar.H();
         // Offsets are multiplied by AppConstants.scaleX, like every layout constant here, so
         // placement follows the screen scale.
         org.andengine.entity.g.e arrowSprite = new org.andengine.entity.g.e(190.0F * AppConstants.scaleX + barX, barY - 15.0F * AppConstants.scaleX, textures.arrows, glEngine);
         arrowSprite.a_(180.0F);
         this.e(arrowSprite);
         com.velvivia.catchmyberry.resources.LocalizedText text = resRegistry.find("retractablebar_instruction");
         // The text is offset 80 and 50 scaled units from the arrow's G() and H() values, then
         // wrapped and fitted within 380 scaled units by placeLabel.
         LocalizedText instructionTextEntity = new LocalizedText(arrowSprite.G() + 80.0F * AppConstants.scaleX, arrowSprite.H() + 50.0F * AppConstants.scaleX, fontMgr, text, this.labelStyle, new org.andengine.entity.text.c(org.andengine.util.adt.a.a.c), glEngine);
         instructionTextEntity.s(0.0F);
         this.placeLabel(instructionTextEntity, true, 380.0F * AppConstants.scaleX);
         langMgr.registerText(instructionTextEntity);
         this.e(instructionTextEntity);
         // root is added after the arrow and text, so it comes later in this step's child order.
         this.e(label);
         // resetX is a final copy of startX so the anonymous fade below can capture it; e.g. barX
         // 300 at scaleX 1 gives startX 368 and endX 150, a 218 unit move.
         final float resetX = this.startX = barX + 68.0F * AppConstants.scaleX;
         this.endX = barX - 150.0F * AppConstants.scaleX;
         // Sequence of c(0.5), a(0.25, 0 to 1), b.m from startX to endX over 1.5, a(0.25, 1 to 0)
         // and c(1.5), wrapped in b.k. The move's b hook sets root b(1); the fade's a hook puts
         // root back at resetX through k and its b hook sets b(0).
         this.barAnim = new org.andengine.entity.b.k(new org.andengine.entity.b.s(new org.andengine.entity.b.c(0.5F),
               new org.andengine.entity.b.a(0.25F, 0.0F, 1.0F),
               new org.andengine.entity.b.m(1.5F, this.startX, this.endX, org.andengine.util.modifier.a.d.a()) {
            @Override
            protected final void b(Object pShape) {
               super.b((org.andengine.entity.b_2)pShape);
               label.b(1);
            }
         }, new org.andengine.entity.b.a(0.25F, 1.0F, 0.0F) {
            @Override
            protected final void a(Object pShape) {
               super.a((org.andengine.entity.b_2)pShape);
               label.k(resetX);
            }

            @Override
            protected final void b(Object pShape) {
               super.b((org.andengine.entity.b_2)pShape);
               label.b(0);
            }
         }, new org.andengine.entity.b.c(1.5F)));
         // Initial values match what onExit restores (b(0f), b(0), position at startX), so each
         // replay starts from the same state.
         label.h(0.24F, 0.89F);
         label.b(0.0F);
         label.b(0);
         label.c_(this.startX, barY);
         label.a(this.barAnim);
      }

      @Override
      public final void onWarn() {
         // Hides the whole shared layer, not just this step.
         this.hideLayer();
      }

      @Override
      public final void onExit() {
         // Restores root to the values onEnter gave it before attaching barAnim, then calls
         // barAnim.c(); c only calls onExit on a step whose onEnter has already run, so barAnim
         // exists by then.
         org.andengine.entity.g.e label = this.root;
         label.b(0.0F);
         label.b(0);
         label.k(this.startX);
         this.barAnim.c();
      }
   }

   /**
    * Static hint: an instruction and an arrow at fixed scaled coordinates, with no animation and
    * root never attached; the layer is hidden when the manager's onStep reaches onCollect.
    */
   final class NebulaTutorial extends TutorialStep {
      public NebulaTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
      }

      @Override
      public final void onEnter() {
         super.onEnter();
         org.andengine.opengl.a.e glEngine = this.game.getRenderer();
         GameTextures textures = this.game.getTextures();
         FontManager fontMgr = this.game.getFontManager();
         ResourceRegistry resRegistry = this.game.getResourceRegistry();
         LanguageManager langMgr = this.game.getLanguageManager();
         com.velvivia.catchmyberry.resources.LocalizedText layout = resRegistry.find("nebula_teleportation_instruction");
         // Coordinates are layout values multiplied by scaleX, e.g. 604 stays 604 at scale 1 and
         // becomes 906 at 1.5.
         LocalizedText instructionText = new LocalizedText(604.0F * AppConstants.scaleX, 385.0F * AppConstants.scaleX, fontMgr, layout, this.labelStyle, new org.andengine.entity.text.c(org.andengine.util.adt.a.a.a), glEngine);
         // Wrapped within 205 scaled units; placeLabel picks the height limit from the text's N()
         // value.
         this.placeLabel(instructionText, true, 205.0F * AppConstants.scaleX);
         langMgr.registerText(instructionText);
         org.andengine.entity.g.e sprite = new org.andengine.entity.g.e(537.0F * AppConstants.scaleX, 313.0F * AppConstants.scaleX, textures.arrows, glEngine);
         sprite.e(true);
         this.e(instructionText);
         this.e(sprite);
      }

      @Override
      public final void onCollect() {
         this.hideLayer();
      }
   }

   /**
    * Static hint with the same layout scheme as NebulaTutorial; the text wraps within 360 scaled
    * units and the layer is hidden when the manager's onCancel reaches onTimeout.
    */
   final class TntTutorial extends TutorialStep {
      public TntTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
      }

      @Override
      public final void onEnter() {
         super.onEnter();
         org.andengine.opengl.a.e glEngine = this.game.getRenderer();
         GameTextures textures = this.game.getTextures();
         FontManager fontMgr = this.game.getFontManager();
         ResourceRegistry resRegistry = this.game.getResourceRegistry();
         LanguageManager langMgr = this.game.getLanguageManager();
         com.velvivia.catchmyberry.resources.LocalizedText layout = resRegistry.find("tntbox_explosion_instruction");
         LocalizedText instructionText = new LocalizedText(444.0F * AppConstants.scaleX, 182.0F * AppConstants.scaleX, fontMgr, layout, this.labelStyle, new org.andengine.entity.text.c(org.andengine.util.adt.a.a.a), glEngine);
         this.placeLabel(instructionText, true, 360.0F * AppConstants.scaleX);
         langMgr.registerText(instructionText);
         org.andengine.entity.g.e sprite = new org.andengine.entity.g.e(380.0F * AppConstants.scaleX, 154.0F * AppConstants.scaleX, textures.arrows, glEngine);
         sprite.am();
         this.e(instructionText);
         this.e(sprite);
      }

      @Override
      public final void onTimeout() {
         this.hideLayer();
      }
   }

   /**
    * Circles the gesture sprite around a ChainNode found in onPrepare, with two arrows at opposite
    * diagonal offsets and a rotate instruction; the layer is hidden when the manager's onResume
    * reaches onHit.
    */
   final class WheelTutorial extends TutorialStep {
      /**
       * Set in onPrepare and read by onEnter without a null check.
       */
      private ChainNode wheel;
      /**
       * Loop built in onEnter and attached to root; onExit calls its c().
       */
      private org.andengine.entity.b.j wheelRotation;
      /**
       * Kept so onExit can put root back on the path's first point.
       */
      private org.andengine.entity.b.p.b wheelPath;

      public WheelTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
      }

      @Override
      public final void onPrepare() {
         this.wheel = this.findItem(ChainNode.class);
      }

      @Override
      public final void onEnter() {
         super.onEnter();
         org.andengine.opengl.a.e glEngine = this.game.getRenderer();
         GameTextures textures = this.game.getTextures();
         FontManager fontMgr = this.game.getFontManager();
         ResourceRegistry resRegistry = this.game.getResourceRegistry();
         LanguageManager langMgr = this.game.getLanguageManager();
         ChainNode wheel = this.wheel;
         float wheelX = wheel.G();
         float wheelY = wheel.H();
         // Radius and arrow offsets scale with the node's I() value: I() 200 gives a radius of 80
         // and arrows 130 units to either side, each 50*scaleX above or below.
         float wheelRadius = wheel.I() * 0.4F;
         float wheelSpriteWidth = wheel.I() * 0.65F;
         float wheelSpriteHeight = 50.0F * AppConstants.scaleX;
         this.e(new org.andengine.entity.g.e(wheelX - wheelSpriteWidth, wheelY - wheelSpriteHeight, textures.arrows, glEngine));
         org.andengine.entity.g.e arrowSprite = new org.andengine.entity.g.e(wheelX + wheelSpriteWidth, wheelY + wheelSpriteHeight, textures.arrows, glEngine);
         arrowSprite.e(true);
         arrowSprite.f(true);
         this.e(arrowSprite);
         com.velvivia.catchmyberry.resources.LocalizedText text = resRegistry.find("rotate_instruction");
         // Placed 90 scaled units from the second arrow's G() value and wrapped up to the screen
         // edge, since no width is passed to placeLabel.
         LocalizedText instructionTextEntity = new LocalizedText(arrowSprite.G() + 90.0F * AppConstants.scaleX, arrowSprite.H(), fontMgr, text, this.labelStyle, new org.andengine.entity.text.c(org.andengine.util.adt.a.a.c), glEngine);
         instructionTextEntity.s(0.0F);
         this.placeLabel(instructionTextEntity, true);
         langMgr.registerText(instructionTextEntity);
         this.e(instructionTextEntity);
         this.e(this.root);
         org.andengine.entity.b.p.b curve = new org.andengine.entity.b.p.b();

         // two full turns around the wheel, one point per degree
         for(int i = 0; i < 720; ++i) {
            float angle = org.andengine.util.d.b.b((float)i);
            curve.a(wheelX + (float)Math.cos(angle) * wheelRadius, wheelY + (float)Math.sin(angle) * wheelRadius);
         }

         this.wheelPath = curve;
         // Same pattern as the other animated hints: c(0.5), a(0.25, 0 to 1), b.p along the curve,
         // a(0.25, 1 to 0), c(1.5), inside b.k; the path's b hook sets root b(1) and the fade's b
         // hook sets b(0).
         this.wheelRotation = new org.andengine.entity.b.k(new org.andengine.entity.b.s(new org.andengine.entity.b.c(0.5F), new org.andengine.entity.b.a(0.25F, 0.0F, 1.0F), new org.andengine.entity.b.p(curve) {
            @Override
            protected final void b(Object pShape) {
               super.b((org.andengine.entity.b_2)pShape);
               WheelTutorial.this.root.b(1);
            }
         }, new org.andengine.entity.b.a(0.25F, 1.0F, 0.0F) {
            @Override
            protected final void b(Object pShape) {
               super.b((org.andengine.entity.b_2)pShape);
               WheelTutorial.this.root.b(0);
            }
         }, new org.andengine.entity.b.c(1.5F)));
         this.root.h(0.24F, 0.89F);
         this.root.b(0.0F);
         this.root.b(0);
         // root starts at index 0 of the curve's two coordinate arrays, the same point onExit
         // resets it to.
         this.root.c_(curve.a()[0], curve.b()[0]);
         this.root.a(this.wheelRotation);
      }

      @Override
      public final void onHit() {
         // Hides the whole shared layer.
         this.hideLayer();
      }

      @Override
      public final void onExit() {
         // Restores root's b values and puts it back on the path's first point before calling the
         // loop's c(), mirroring the end of onEnter.
         org.andengine.entity.g.e label = this.root;
         org.andengine.entity.b.p.b path = this.wheelPath;
         label.b(0.0F);
         label.b(0);
         label.c_(path.a()[0], path.b()[0]);
         this.wheelRotation.c();
      }
   }

   /**
    * Static high-voltage warning and arrow; only a Cannon reported through onItemEnd hides the
    * layer, and other items leave it up.
    */
   final class BarrierTutorial extends TutorialStep {
      public BarrierTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
      }

      @Override
      public final void onEnter() {
         super.onEnter();
         org.andengine.opengl.a.e glEngine = this.game.getRenderer();
         GameTextures textures = this.game.getTextures();
         FontManager fontMgr = this.game.getFontManager();
         ResourceRegistry resRegistry = this.game.getResourceRegistry();
         LanguageManager langMgr = this.game.getLanguageManager();
         com.velvivia.catchmyberry.resources.LocalizedText layout = resRegistry.find("danger_high_voltage");
         // Wrapped within 290 scaled units; the 720 scaled vertical position puts the text below
         // the arrow's 530.
         LocalizedText instructionText = new LocalizedText(650.0F * AppConstants.scaleX, 720.0F * AppConstants.scaleX, fontMgr, layout, this.labelStyle, new org.andengine.entity.text.c(org.andengine.util.adt.a.a.c), glEngine);
         instructionText.s(0.0F);
         this.placeLabel(instructionText, true, 290.0F * AppConstants.scaleX);
         langMgr.registerText(instructionText);
         org.andengine.entity.g.e sprite = new org.andengine.entity.g.e(610.0F * AppConstants.scaleX, 530.0F * AppConstants.scaleX, textures.arrows, glEngine);
         sprite.e(true);
         this.e(instructionText);
         this.e(sprite);
      }

      @Override
      public final void onItemEnd(PhysicsEntity2 item) {
         // The instanceof check means any Cannon qualifies, not one found during preparation.
         if(item instanceof Cannon) {
            this.hideLayer();
         }

      }
   }

   /**
    * Static hint for the mirror; text wraps within 500 scaled units, and as in BarrierTutorial
    * only a Cannon reported through onItemEnd hides the layer.
    */
   final class MirrorTutorial extends TutorialStep {
      public MirrorTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
      }

      @Override
      public final void onEnter() {
         super.onEnter();
         org.andengine.opengl.a.e glEngine = this.game.getRenderer();
         GameTextures textures = this.game.getTextures();
         FontManager fontMgr = this.game.getFontManager();
         ResourceRegistry resRegistry = this.game.getResourceRegistry();
         LanguageManager langMgr = this.game.getLanguageManager();
         com.velvivia.catchmyberry.resources.LocalizedText text = resRegistry.find("teleports_to_the_other_mirror");
         LocalizedText instructionTextEntity = new LocalizedText(520.0F * AppConstants.scaleX, 330.0F * AppConstants.scaleX, fontMgr, text, this.labelStyle, new org.andengine.entity.text.c(org.andengine.util.adt.a.a.a), glEngine);
         this.placeLabel(instructionTextEntity, true, 500.0F * AppConstants.scaleX);
         langMgr.registerText(instructionTextEntity);
         org.andengine.entity.g.e arrowSprite = new org.andengine.entity.g.e(450.0F * AppConstants.scaleX, 240.0F * AppConstants.scaleX, textures.arrows, glEngine);
         arrowSprite.e(true);
         this.e(instructionTextEntity);
         this.e(arrowSprite);
      }

      @Override
      public final void onItemEnd(PhysicsEntity2 item) {
         if(item instanceof Cannon) {
            this.hideLayer();
         }

      }
   }

   /**
    * Two-phase hint on top of HintTutorial. First only cannonGroup, a text about throwing into the
    * cannon plus an arrow, is in effect, while HintTutorial's tap-to-shoot group gets the
    * hideLayer pair. When onItem reports the Bird found in onPrepare, shootAnimation runs on
    * cannonGroup and its a hook switches the hint group back with a_(true), d(false); the next
    * onItem call, for any item, hides the layer.
    */
   final class CannonTutorial extends HintTutorial {
      /**
       * Created once in the constructor and reused on every activation; onExit hands it to
       * cannonGroup.b and calls its c().
       */
      private final org.andengine.entity.b.i shootAnimation;
      /**
       * Matches a Catapult whose G() value is greater than AppConstants.centerX.
       */
      private final org.andengine.entity.d_2 cannonFilter;
      private Catapult hammer;
      /**
       * The Bird whose onItem report starts the second phase.
       */
      private Bird trigger;
      private org.andengine.entity.a_2 cannonGroup;
      /**
       * False until the trigger Bird is reported; decides whether onItem starts the shot or hides
       * the layer.
       */
      private boolean triggered = false;

      public CannonTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
         // These fields configure HintTutorial.onEnter: maxLength comes from the resource, the
         // text sits left of the anchor, and labelWidth makes placeLabel wrap within centerX units
         // instead of the room to the screen edge.
         this.hintResource = this.game.getResourceRegistry().find("tap_to_shoot_instruction");
         this.maxLength = this.hintResource.getMaxLength();
         this.leftSide = true;
         this.labelWidth = AppConstants.centerX;
         this.shootAnimation = new org.andengine.entity.b.i(1.3F) {
            @Override
            protected final void a(Object pShape) {
               super.a((org.andengine.entity.b_2)pShape);
               org.andengine.entity.a_2 hintGroup = CannonTutorial.this.group;
               hintGroup.a_(true);
               hintGroup.d(false);
            }
         };
         this.cannonFilter = new org.andengine.entity.d_2() {
            @Override
            public final boolean a(Object candidate) {
               org.andengine.entity.b_2 item = (org.andengine.entity.b_2)candidate;
               return item instanceof Catapult && item.G() > AppConstants.centerX;
            }
         };
      }

      @Override
      public final void onEnter() {
         super.onEnter();
         org.andengine.opengl.a.e glEngine = this.game.getRenderer();
         GameTextures textures = this.game.getTextures();
         FontManager fontMgr = this.game.getFontManager();
         ResourceRegistry resRegistry = this.game.getResourceRegistry();
         LanguageManager langMgr = this.game.getLanguageManager();
         // super.onEnter has just created and stored group, so these calls must come after it;
         // they give group the same pair hideLayer gives the layer.
         this.group.a_(false);
         this.group.d(true);
         // A new container is made each time onEnter runs, which c allows only once per step.
         this.cannonGroup = new UpdatingContainer();
         com.velvivia.catchmyberry.resources.LocalizedText text = resRegistry.find("throw_hamster_inside_cannon_instruction");
         LocalizedText instructionTextEntity = new LocalizedText(710.0F * AppConstants.scaleX, 570.0F * AppConstants.scaleX, fontMgr, text, this.labelStyle, glEngine);
         instructionTextEntity.t(0.0F);
         this.placeLabel(instructionTextEntity, true, 385.0F * AppConstants.scaleX);
         langMgr.registerText(instructionTextEntity);
         org.andengine.entity.g.e arrowSprite = new org.andengine.entity.g.e(790.0F * AppConstants.scaleX, 490.0F * AppConstants.scaleX, textures.arrows, glEngine);
         this.cannonGroup.e(instructionTextEntity);
         this.cannonGroup.e(arrowSprite);
         this.e(this.cannonGroup);
      }

      @Override
      public final void onPrepare() {
         // Both lookups run at every selection, before the first isReady poll; computeSize and
         // onItem depend on them.
         this.hammer = this.findItemMatching(this.cannonFilter, Catapult.class);
         this.trigger = this.findItem(Bird.class);
      }

      @Override
      public final float[] computeSize() {
         // Gives HintTutorial its anchor point: hammer.i applied to M() times I() and N() times
         // K() of the Catapult.
         Catapult hammer = this.hammer;
         return hammer.i(hammer.M() * hammer.I(), hammer.N() * hammer.K());
      }

      @Override
      public final void onItem(PhysicsEntity2 item) {
         // The triggered check comes first, so the Bird report that starts the shot does not also
         // hide the layer; only a later onItem call does.
         if(this.triggered) {
            this.hideLayer();
         } else if(this.trigger == item) {
            this.cannonGroup.a(this.shootAnimation);
            this.triggered = true;
         }

      }

      @Override
      public final void onExit() {
         // Runs HintTutorial's reset first, then undoes this class's phase: the hint group gets
         // the pair onEnter gave it, triggered is cleared so the Bird must be reported again,
         // shootAnimation goes through cannonGroup.b and c(), and cannonGroup gets b(1f).
         super.onExit();
         this.group.a_(false);
         this.group.d(true);
         this.triggered = false;
         this.cannonGroup.b(this.shootAnimation);
         this.shootAnimation.c();
         this.cannonGroup.b(1.0F);
      }
   }

   /**
    * HintTutorial anchored on a Whirlpool whose O() is within 20 either way; pulseDuration 1.7
    * instead of 0.2 lengthens the pulse step, so the hint sequence's first arguments add to 3.3 +
    * 1.7 = 5.0. The layer is hidden only when onItem reports that same Whirlpool.
    */
   final class FanTutorial extends HintTutorial {
      private final org.andengine.entity.d_2 windFilter;
      private Whirlpool windSensor;

      public FanTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
         this.hintResource = this.game.getResourceRegistry().find("tap_and_hold_to_wind_instruction");
         this.maxLength = this.hintResource.getMaxLength();
         this.pulseDuration = 1.7F;
         this.windFilter = new org.andengine.entity.d_2() {
            @Override
            public final boolean a(Object candidate) {
               org.andengine.entity.b_2 obstacle = (org.andengine.entity.b_2)candidate;
               return obstacle instanceof Whirlpool && Math.abs(obstacle.O()) <= 20.0F;
            }
         };
      }

      @Override
      public final void onPrepare() {
         // Runs at selection time; computeSize and onItem read windSensor without a null check.
         this.windSensor = this.findItemMatching(this.windFilter, Whirlpool.class);
      }

      @Override
      public final float[] computeSize() {
         Whirlpool windSensor = this.windSensor;
         // Anchors at the Whirlpool's i() of half its I() and K() values.
         return windSensor.i(windSensor.I() * 0.5F, windSensor.K() * 0.5F);
      }

      @Override
      public final void onItem(PhysicsEntity2 item) {
         if(this.windSensor == item) {
            this.hideLayer();
         }

      }
   }

   /**
    * HintTutorial with skipInstruction set, so only root animates and no text or fallAnim is
    * created. isReady holds activation back until the Hook is neither released nor frozen and the
    * Cannon's G() is at least the MineItem's G(); e.g. Cannon at 400 and MineItem at 380 passes,
    * 370 does not. Any Hook reported through onItem hides the layer.
    */
   final class BubbleTutorial extends HintTutorial {
      private Hook containerObject;
      private Cannon hamsterSensor;
      private MineItem target;

      public BubbleTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
         // Set in the constructor, before HintTutorial.onEnter reads it, so hintResource can stay
         // unset for this step.
         this.skipInstruction = true;
      }

      @Override
      public final void onPrepare() {
         // All three are looked up at selection time because isReady reads them on every frame
         // until it returns true.
         this.containerObject = this.findItem(Hook.class);
         this.hamsterSensor = this.findItem(Cannon.class);
         this.target = this.findItem(MineItem.class);
      }

      @Override
      public final boolean isReady() {
         Hook containerObject = this.containerObject;
         return !containerObject.isReleased() && !containerObject.isFrozen() && this.hamsterSensor.G() >= this.target.G();
      }

      @Override
      public final float[] computeSize() {
         Hook containerObject = this.containerObject;
         // Anchors root at the Hook's i() of half its I() and K() values.
         return containerObject.i(containerObject.I() * 0.5F, containerObject.K() * 0.5F);
      }

      @Override
      public final void onItem(PhysicsEntity2 item) {
         if(item instanceof Hook) {
            this.hideLayer();
         }

      }
   }

   /**
    * Static right-anchored exclamation text and an arrow; the layer is hidden when a Cannon is
    * reported leaving through onItemEnd or appears on either side of a contact.
    */
   final class StakeTutorial extends TutorialStep {
      public StakeTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
      }

      @Override
      public final void onEnter() {
         super.onEnter();
         org.andengine.opengl.a.e glEngine = this.game.getRenderer();
         GameTextures textures = this.game.getTextures();
         FontManager fontMgr = this.game.getFontManager();
         ResourceRegistry resRegistry = this.game.getResourceRegistry();
         LanguageManager langMgr = this.game.getLanguageManager();
         com.velvivia.catchmyberry.resources.LocalizedText text = resRegistry.find("aaaahh");
         LocalizedText instructionTextEntity = new LocalizedText(850.0F * AppConstants.scaleX, 535.0F * AppConstants.scaleX, fontMgr, text, this.labelStyle, new org.andengine.entity.text.c(org.andengine.util.adt.a.a.a), glEngine);
         // Setting h(1, 0) first makes placeLabel keep 1 as the horizontal value; in its unwrapped
         // branch it then sets h(1, 0.5) and fits to 500 scaled units wide and bottomMargin high.
         instructionTextEntity.h(1.0F, 0.0F);
         this.placeLabel(instructionTextEntity, false, 500.0F * AppConstants.scaleX);
         langMgr.registerText(instructionTextEntity);
         org.andengine.entity.g.e arrowSprite = new org.andengine.entity.g.e(770.0F * AppConstants.scaleX, 430.0F * AppConstants.scaleX, textures.arrows, glEngine);
         arrowSprite.e(true);
         this.e(instructionTextEntity);
         this.e(arrowSprite);
      }

      @Override
      public final void onItemEnd(PhysicsEntity2 item) {
         if(item instanceof Cannon) {
            this.hideLayer();
         }

      }

      @Override
      public final void onContact(PhysicsObject first, PhysicsObject second) {
         // Either order of the pair counts, since the contact forwarder passes both objects
         // unchanged.
         if(first instanceof Cannon || second instanceof Cannon) {
            this.hideLayer();
         }

      }

      @Override
      public final void onExit() {
         // Nothing to reset: this step attaches no animation, so reactivation only reruns the
         // default.
         super.onExit();
      }
   }

   /**
    * HintTutorial anchored next to the Bird with the tap-to-blow-up text; any Bird reported
    * through onItem hides the layer.
    */
   final class BombTutorial extends HintTutorial {
      public BombTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
         this.hintResource = this.game.getResourceRegistry().find("tap_to_blow_up_instruction");
         this.maxLength = this.hintResource.getMaxLength();
      }

      @Override
      public final float[] computeSize() {
         // Looks the Bird up on each call instead of in onPrepare; HintTutorial calls computeSize
         // once per onEnter, so it runs once per step.
         Bird trigger = this.findItem(Bird.class);
         return trigger.i(48.0F * AppConstants.scaleX, 47.0F * AppConstants.scaleX);
      }

      @Override
      public final void onItem(PhysicsEntity2 item) {
         if(item instanceof Bird) {
            this.hideLayer();
         }

      }
   }

   /**
    * Base for hints that loop the gesture sprite at one anchor point from computeSize, optionally
    * with a fitted instruction beside it. Subclass constructors set hintResource, maxLength,
    * leftSide, labelWidth, pulseDuration or skipInstruction, and onEnter reads them, so they must
    * be set before the first activation.
    */
   abstract class HintTutorial extends TutorialStep {
      /**
       * Holds the text and root; created in onEnter, so subclasses may touch it only after
       * super.onEnter (CannonTutorial does).
       */
      protected org.andengine.entity.a_2 group;
      /**
       * When true, hintResource is unused and hintLabel and fallAnim stay null; onEnter and onExit
       * check the flag before touching them.
       */
      protected boolean skipInstruction;
      protected com.velvivia.catchmyberry.resources.LocalizedText hintResource;
      protected int maxLength;
      protected boolean leftSide;
      /**
       * Second value passed to h on the text; placeLabel keeps it only if it is 0 or 1.
       */
      protected float anchorY = 1.0F;
      /**
       * -1 makes placeLabel measure the room to the screen edge; any other value is used as the
       * wrap width.
       */
      protected float labelWidth = -1.0F;
      private org.andengine.entity.b.k anim;
      private org.andengine.entity.b.k fallAnim;
      protected LocalizedText hintLabel;
      private float startX;
      private float startY;
      /**
       * First argument of the pulse step in anim and part of fallAnim's wait, so both loops
       * stretch together.
       */
      protected float pulseDuration = 0.2F;

      public HintTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
      }

      @Override
      public void onEnter() {
         super.onEnter();
         org.andengine.opengl.a.e glEngine = this.game.getRenderer();
         FontManager fontMgr = this.game.getFontManager();
         LanguageManager langMgr = this.game.getLanguageManager();
         boolean skipInstruction = this.skipInstruction;
         org.andengine.entity.a_2 group = new org.andengine.entity.a_2();
         // Called once per onEnter; subclass implementations rely on the items their onPrepare
         // found, which selectTutorial guarantees by preparing before activation.
         float[] pos = this.computeSize();
         final org.andengine.entity.g.e label = this.root;
         final float posX = pos[0];
         final float posY = pos[1];
         if(!skipInstruction) {
            // The text starts 110 scaled units from the anchor. With leftSide, h gets 1, so
            // placeLabel measures the room to the left as labelX minus margin; e.g. anchor 500 at
            // scaleX 1 gives labelX 390 and a 330 width when labelWidth is -1.
            float labelOffset = 110.0F * AppConstants.scaleX;
            float alignX = 0.0F;
            float labelX;
            if(this.leftSide) {
               alignX = 1.0F;
               labelX = posX - labelOffset;
            } else {
               labelX = posX + labelOffset;
            }

            LocalizedText instructionTextEntity = new LocalizedText(labelX, posY, fontMgr, this.hintResource, this.labelStyle, this.maxLength, new org.andengine.entity.text.c(), glEngine);
            instructionTextEntity.h(alignX, this.anchorY);
            this.placeLabel(instructionTextEntity, true, this.labelWidth);
            langMgr.registerText(instructionTextEntity);
            group.e(instructionTextEntity);
            this.hintLabel = instructionTextEntity;
         }

         group.e(label);
         // First arguments 0.5, 0.25, 0.4, pulseDuration, 0.4, 0.25, 1.5, so the sequence totals
         // 3.3 + pulseDuration (3.5 by default). The pulse step's hooks set root b(0) and b(1),
         // the fade's b hook sets b(0) again, and the last step's a hook puts root back at the
         // anchor for the next pass.
         this.anim = new org.andengine.entity.b.k(new org.andengine.entity.b.s(new org.andengine.entity.b.c(0.5F), new org.andengine.entity.b.a(0.25F, 0.0F, 1.0F),
               new org.andengine.entity.b.c(0.4F), new org.andengine.entity.b.c(this.pulseDuration) {
            @Override
            protected final void a(Object pShape) {
               super.a((org.andengine.entity.b_2)pShape);
               label.b(0);
            }

            @Override
            protected final void b(Object pShape) {
               super.b((org.andengine.entity.b_2)pShape);
               label.b(1);
            }
         },new org.andengine.entity.b.c(0.4F), new org.andengine.entity.b.a(0.25F, 1.0F, 0.0F) {
            @Override
            protected final void b(Object pShape) {
               super.b((org.andengine.entity.b_2)pShape);
               label.b(0);
            }
         }, new org.andengine.entity.b.c(1.5F) {
            @Override
            protected final void a(Object pShape) {
               org.andengine.entity.b_2 item = (org.andengine.entity.b_2)pShape;
               super.a(item);
               item.c_(posX, posY);
            }
         }));
         if(!skipInstruction) {
            // First arguments add to 0.25 + 2.3 + pulseDuration + 0.25 + 0.5 = 3.3 +
            // pulseDuration, the same total as anim, so the text's sequence keeps pace with
            // root's.
            this.fallAnim = new org.andengine.entity.b.k(new org.andengine.entity.b.s(new org.andengine.entity.b.h(0.25F), new org.andengine.entity.b.c(2.3F + this.pulseDuration), new org.andengine.entity.b.i(0.25F), new org.andengine.entity.b.c(0.5F)));
         }

         // Saved so onExit can return root to the anchor without calling computeSize again.
         this.startX = posX;
         this.startY = posY;
         this.e(group);
         this.group = group;
         label.b(0.0F);
         label.b(0);
         label.h(0.24F, 0.89F);
         label.c_(posX, posY);
         label.a(this.anim);
         if(!skipInstruction) {
            this.hintLabel.a(this.fallAnim);
         }

      }

      @Override
      public void onExit() {
         // Resets the text and root to their onEnter values and calls c() on both sequences;
         // hintLabel and fallAnim exist only when skipInstruction is false, hence the check.
         org.andengine.entity.g.e label = this.root;
         if(!this.skipInstruction) {
            this.hintLabel.b(0.0F);
            this.fallAnim.c();
         }

         label.b(0);
         label.b(0.0F);
         label.c_(this.startX, this.startY);
         this.anim.c();
      }

      /**
       * Returns the anchor point; onEnter reads only the first two values.
       */
      public abstract float[] computeSize();
   }

   /**
    * Shows the cut gesture: a strip spans 250 scaled units either side of the Cannon's first
    * vertex, root swipes along it from left to right, and the cut instruction sits past the right
    * end; any contact hides the layer.
    */
   final class CutRopeTutorial extends TutorialStep {
      private org.andengine.entity.b.k ropeAnim;
      private float anchorX;
      private float anchorY;

      public CutRopeTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
      }

      @Override
      public final void onEnter() {
         super.onEnter();
         GameContext game = this.game;
         GameTextures textures = game.getTextures();
         org.andengine.opengl.a.e glEngine = game.getRenderer();
         FontManager fontMgr = this.game.getFontManager();
         ResourceRegistry resRegistry = this.game.getResourceRegistry();
         LanguageManager langMgr = this.game.getLanguageManager();
         Cannon cannon = this.findItem(Cannon.class);
         Mine bigReward = this.findItem(Mine.class);
         final org.andengine.entity.g.e label = this.root;
         // Only the first two vertex values are used, as the centre of the strip and the lower end
         // of the vertical midpoint.
         float[] bodyPos = cannon.getVertices();
         // y lies halfway between the Mine's H() and the Cannon vertex; e.g. 500 and 300 give
         // vDiff 100 and y 400.
         float vDiff = (bigReward.H() - bodyPos[1]) * 0.5F;
         final float labelX = bodyPos[0] - 250.0F * AppConstants.scaleX;
         final float y = bodyPos[1] + vDiff;
         float finishX = bodyPos[0] + 250.0F * AppConstants.scaleX;
         // Always 500*scaleX, since both ends are 250 scaled units from bodyPos[0].
         float width = finishX - labelX;
         // Built with twice the width, e.g. 1000 at scaleX 1, then given the swipe width through
         // aj().a.
         org.andengine.entity.g.d cutStrip = new org.andengine.entity.g.d(bodyPos[0], y, 2.0F * width, textures.cutStrip.e(), textures.cutStrip, glEngine);
         cutStrip.b_(0.5F);
         cutStrip.aj().a(width);
         cutStrip.an().c(cutStrip);
         this.e(cutStrip);
         com.velvivia.catchmyberry.resources.LocalizedText cmd = resRegistry.find("cut_instruction");
         LocalizedText instructionTextEntity = new LocalizedText(30.0F * AppConstants.scaleX + finishX, y, fontMgr, cmd, this.labelStyle, glEngine);
         this.placeLabel(instructionTextEntity, true);
         langMgr.registerText(instructionTextEntity);
         this.e(instructionTextEntity);
         this.e(label);
         // width divided by 300*scaleX, which works out to 500/300, about 1.667, whatever the
         // scale, because width itself is 500*scaleX.
         float period = 1.0F / (300.0F * AppConstants.scaleX) * width;
         // c(0.5), a(0.25, 0 to 1), b.l from (labelX, y) to (finishX, y), a(0.25, 1 to 0), c(1.5)
         // inside b.k; the move's hooks set root b(0) and b(1), and the last step's a hook puts
         // root back at the left end.
         this.ropeAnim = new org.andengine.entity.b.k(new org.andengine.entity.b.s(new org.andengine.entity.b.c(0.5F), new org.andengine.entity.b.a(0.25F, 0.0F, 1.0F),
               new org.andengine.entity.b.l(period, labelX, y, finishX, y, org.andengine.util.modifier.a.k.a()) {
            @Override
            protected final void a(Object pShape) {
               super.a((org.andengine.entity.b_2)pShape);
               label.b(0);
            }

            @Override
            protected final void b(Object pShape) {
               super.b((org.andengine.entity.b_2)pShape);
               label.b(1);
            }
         }, new org.andengine.entity.b.a(0.25F, 1.0F, 0.0F), new org.andengine.entity.b.c(1.5F) {
            @Override
            protected final void a(Object pShape) {
               org.andengine.entity.b_2 item = (org.andengine.entity.b_2)pShape;
               super.a(item);
               item.c_(labelX, y);
            }
         }));
         // Saved so onExit can return root to the left end without looking items up again.
         this.anchorX = labelX;
         this.anchorY = y;
         label.b(0.0F);
         label.h(0.24F, 0.89F);
         label.c_(labelX, y);
         label.a(this.ropeAnim);
      }

      @Override
      public final void onContact(PhysicsObject first, PhysicsObject second) {
         // Any contact at all hides the layer, whichever objects are involved.
         this.hideLayer();
      }

      @Override
      public final void onExit() {
         // Restores root's b values and the left-end position, then calls c() on the loop.
         org.andengine.entity.g.e label = this.root;
         label.b(0);
         label.b(0.0F);
         label.c_(this.anchorX, this.anchorY);
         this.ropeAnim.c();
      }
   }

   /**
    * Static rocket hint whose text is wrapped within 340 scaled units and fitted into 340 by 180;
    * a Bird in onItem, an abort, or any contact hides the layer.
    */
   final class RocketTutorial extends TutorialStep {
      public RocketTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
      }

      @Override
      public final void onEnter() {
         super.onEnter();
         org.andengine.opengl.a.e glEngine = this.game.getRenderer();
         GameTextures textures = this.game.getTextures();
         FontManager fontMgr = this.game.getFontManager();
         ResourceRegistry resRegistry = this.game.getResourceRegistry();
         LanguageManager langMgr = this.game.getLanguageManager();
         float width = 340.0F * AppConstants.scaleX;
         com.velvivia.catchmyberry.resources.LocalizedText cmd = resRegistry.find("rocket_ignite_instruction");
         LocalizedText instructionTextEntity = new LocalizedText(485.0F * AppConstants.scaleX, 530.0F * AppConstants.scaleX, fontMgr, cmd, this.labelStyle, new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), width, org.andengine.util.adt.a.a.c), glEngine);
         instructionTextEntity.s(1.0F);
         // Fits with the shared 0.7 scale directly instead of through placeLabel.
         instructionTextEntity.fitTo(width, 180.0F * AppConstants.scaleX, this.scale, true);
         langMgr.registerText(instructionTextEntity);
         org.andengine.entity.g.e arrowSprite = new org.andengine.entity.g.e(552.0F * AppConstants.scaleX, 512.0F * AppConstants.scaleX, textures.arrows, glEngine);
         this.e(instructionTextEntity);
         this.e(arrowSprite);
      }

      /**
       * Stays unready while getPreferences().isRocketExploded(16) is true. The manager polls it every frame.
       */
      @Override
      public final boolean isReady() {
         return !this.game.getPreferences().isRocketExploded(16);
      }

      @Override
      public final void onItem(PhysicsEntity2 item) {
         if(item instanceof Bird) {
            this.hideLayer();
         }

      }

      @Override
      public final void onAbort() {
         this.hideLayer();
      }

      @Override
      public final void onContact(PhysicsObject first, PhysicsObject second) {
         this.hideLayer();
      }
   }

   /**
    * RopeTutorial whose target is a Rope with a DynamicBody and whose start is the first Buoy
    * whose G() is greater than that Rope's first vertex value.
    */
   final class TrapdoorTutorial extends RopeTutorial {
      public TrapdoorTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
      }

      @Override
      public final void computePoints() {
         Rope rope = this.findItemMatching(new org.andengine.entity.d_2() {
            @Override
            public final boolean a(Object candidate) {
               org.andengine.entity.b_2 item = (org.andengine.entity.b_2)candidate;
               return item instanceof Rope && ((Rope)item).getBody().getType() == BodyDef.BodyType.DynamicBody;
            }
         }, Rope.class);
         // clone() stores a copy of the vertex array so the rope demonstration keeps the points
         // read at this moment.
         this.targetPosition = rope.getVertices().clone();
         // Copied into a final local so the anonymous filter below can capture it.
         final float ropeX = this.targetPosition[0];
         Buoy buoy = this.findItemMatching(new org.andengine.entity.d_2() {
            @Override
            public final boolean a(Object candidate) {
               org.andengine.entity.b_2 item = (org.andengine.entity.b_2)candidate;
               return item instanceof Buoy && item.G() > ropeX;
            }
         }, Buoy.class);
         // startX and startY equal the first two values of bodyPosition, so the guide line starts
         // with both ends at the same point.
         this.bodyPosition = buoy.getVertices().clone();
         this.startX = this.bodyPosition[0];
         this.startY = this.bodyPosition[1];
      }
   }

   /**
    * RopeTutorial that runs from the Cannon to the Buoy; its extra arrow and intro text are added
    * to the step in the constructor, so they are present from construction, while the step itself
    * joins the layer only on first activation.
    */
   final class JoinRopeTutorial extends RopeTutorial {
      public JoinRopeTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
         GameTextures textures = this.game.getTextures();
         org.andengine.opengl.a.e glEngine = this.game.getRenderer();
         FontManager fontMgr = this.game.getFontManager();
         ResourceRegistry resRegistry = this.game.getResourceRegistry();
         LanguageManager langMgr = this.game.getLanguageManager();
         this.e(new org.andengine.entity.g.d(540.0F * AppConstants.scaleX, 420.0F * AppConstants.scaleX, textures.arrows, glEngine));
         float width = 312.0F * AppConstants.scaleX;
         com.velvivia.catchmyberry.resources.LocalizedText cmd = resRegistry.find("intro_catch_my_berry_instruction");
         LocalizedText instructionTextEntity = new LocalizedText(464.0F * AppConstants.scaleX, 426.0F * AppConstants.scaleX, fontMgr, cmd, this.labelStyle, glEngine);
         // Text options are set directly because this text skips placeLabel; it wraps within 312
         // scaled units and is fitted into 312 by 150.
         instructionTextEntity.setTextOptions(new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), width, org.andengine.util.adt.a.a.c));
         instructionTextEntity.h(1.0F, 0.5F);
         instructionTextEntity.fitTo(width, 150.0F * AppConstants.scaleX, this.scale, true);
         langMgr.registerText(instructionTextEntity);
         this.e(instructionTextEntity);
      }

      @Override
      public final void computePoints() {
         Cannon cannon = this.findItem(Cannon.class);
         Buoy buoy = this.findItem(Buoy.class);
         this.bodyPosition = cannon.getVertices().clone();
         this.targetPosition = buoy.getVertices().clone();
         float bodyWidth = cannon.I();
         float bodyHeight = cannon.K();
         // The start point is the Cannon's i() of half its I() and K() values, while the line's
         // fixed end stays at the Cannon's first vertex.
         float[] bodyPos = cannon.i(bodyWidth * 0.5F, bodyHeight * 0.5F);
         this.startX = bodyPos[0];
         this.startY = bodyPos[1];
      }
   }

   /**
    * Base for the rope-drag demonstration: a line from bodyPosition to the start point, root
    * moving from the start point to targetPosition while the line's free end follows it, and
    * touch, drag and leave labels at the start, midway and target, each with its own loop.
    */
   abstract class RopeTutorial extends TutorialStep {
      protected float[] bodyPosition;
      protected float[] targetPosition;
      /**
       * The guide line; onExit reads its start back through getStartX and getStartY.
       */
      private LineSprite ropeFirstNode;
      private org.andengine.entity.b.k stepAnim;
      private org.andengine.entity.b.k wobbleAnim;
      private org.andengine.entity.b.k blinkAnim;
      private org.andengine.entity.b.k pulseAnim;
      private LocalizedText labelLeft;
      private LocalizedText labelRight;
      private LocalizedText touchLabel;
      protected float startX;
      protected float startY;

      public RopeTutorial(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         super(id, engine, game, parent);
      }

      @Override
      public final void onEnter() {
         super.onEnter();
         org.andengine.opengl.a.e glEngine = this.game.getRenderer();
         FontManager fontMgr = this.game.getFontManager();
         ResourceRegistry resRegistry = this.game.getResourceRegistry();
         LanguageManager langMgr = this.game.getLanguageManager();
         // computePoints must fill bodyPosition, targetPosition, startX and startY before the
         // locals below read them.
         this.computePoints();
         float[] bodyPos = this.bodyPosition;
         float[] targetPos = this.targetPosition;
         final org.andengine.entity.g.e label = this.root;
         final float ox = bodyPos[0];
         final float oy = bodyPos[1];
         float ex = targetPos[0];
         float ey = targetPos[1];
         final float x = this.startX;
         final float y = this.startY;
         // Distance from the start point to the target; it drives the midpoint and the move time
         // below.
         float length = VectorMath.distance(x, y, ex, ey);
         com.velvivia.catchmyberry.resources.LocalizedText cmd = resRegistry.find("touch");
         // The 110 offsets on these three labels are not multiplied by scaleX, unlike the other
         // layout values.
         final LocalizedText touchLabel = new LocalizedText(110.0F + x, y, fontMgr, cmd, this.labelStyle, glEngine);
         this.placeLabel(touchLabel, false);
         touchLabel.b(0.0F);
         langMgr.registerText(touchLabel);
         this.e(touchLabel);
         float[] midPoint = VectorMath.lerpPoint(x, y, ex, ey, 0.5F * length);
         cmd = resRegistry.find("drag");
         final LocalizedText labelLeft = new LocalizedText(midPoint[0] + 110.0F, midPoint[1], fontMgr, cmd, this.labelStyle, glEngine);
         this.placeLabel(labelLeft, false);
         labelLeft.b(0.0F);
         langMgr.registerText(labelLeft);
         this.e(labelLeft);
         cmd = resRegistry.find("leave");
         final LocalizedText labelRight = new LocalizedText(ex + 110.0F, ey, fontMgr, cmd, this.labelStyle, glEngine);
         this.placeLabel(labelRight, false);
         labelRight.b(0.0F);
         langMgr.registerText(labelRight);
         this.e(labelRight);
         // Line thickness 8 scaled units; drawn from bodyPosition to the start point until the
         // move starts.
         final LineSprite line = new LineSprite(8.0F * AppConstants.scaleX, glEngine);
         line.setLine(ox, oy, x, y);
         line.b(0.0F);
         this.e(line);
         this.e(label);
         // Distance over 200*scaleX, e.g. 400 units at scaleX 1 gives 2.0 for the move step and
         // the waits built from it.
         float speed = 1.0F / (200.0F * AppConstants.scaleX) * length;
         // The two fades override the three-argument a hook and pass its last value to line.b, so
         // the line follows the same 0 to 1 and 1 to 0 values as root; the move's hook redraws the
         // line to root's current G() and H() on each call, and the last step's hook returns both
         // root and the line to the start.
         this.stepAnim = new org.andengine.entity.b.k(new org.andengine.entity.b.s(new org.andengine.entity.b.c(0.5F), new org.andengine.entity.b.a(0.25F, 0.0F, 1.0F) {
            @Override
            protected final void a(org.andengine.entity.b_2 shape, float max, float min) {
               super.a(shape, max, min);
               line.b(min);
            }
         }, new org.andengine.entity.b.l(speed, x, y, ex, ey, org.andengine.util.modifier.a.k.a()) {
            @Override
            protected final void b(Object pShape) {
               super.b((org.andengine.entity.b_2)pShape);
               label.b(1);
            }

            @Override
            protected final void a(Object pShape, float max, float min) {
               super.a((org.andengine.entity.b_2)pShape, max, min);
               line.setLine(ox, oy, label.G(), label.H());
            }
         }, new org.andengine.entity.b.a(0.25F, 1.0F, 0.0F) {
            @Override
            protected final void b(Object pShape) {
               super.b((org.andengine.entity.b_2)pShape);
               label.b(0);
            }

            @Override
            protected final void a(org.andengine.entity.b_2 shape, float max, float min) {
               super.a(shape, max, min);
               line.b(min);
            }
         }, new org.andengine.entity.b.c(1.5F) {
            @Override
            protected final void a(Object pShape) {
               org.andengine.entity.b_2 item = (org.andengine.entity.b_2)pShape;
               super.a(item);
               item.c_(x, y);
               line.setLine(ox, oy, x, y);
            }
         }));
         // Each of the four loops here and above has first arguments adding to 2.5 + speed, e.g.
         // 4.5 for speed 2.0, so the labels stay in step with root on every pass.
         this.wobbleAnim = new org.andengine.entity.b.k(new org.andengine.entity.b.s(new org.andengine.entity.b.h(0.25F), new org.andengine.entity.b.c(1.5F + speed), new org.andengine.entity.b.i(0.25F), new org.andengine.entity.b.c(0.5F)));
         // Half of speed before and half after splits the wait so this label changes midway
         // through the move.
         this.blinkAnim = new org.andengine.entity.b.k(new org.andengine.entity.b.s(
               new org.andengine.entity.b.c(0.25F + 0.5F * speed), new org.andengine.entity.b.h(0.25F),
               new org.andengine.entity.b.c(1.25F + 0.5F * speed), new org.andengine.entity.b.i(0.25F),
               new org.andengine.entity.b.c(0.5F)));
         // The full speed comes before the change, so this label changes once the move has ended.
         this.pulseAnim = new org.andengine.entity.b.k(new org.andengine.entity.b.s(
               new org.andengine.entity.b.c(0.25F + speed), new org.andengine.entity.b.h(0.25F),
               new org.andengine.entity.b.c(1.25F), new org.andengine.entity.b.i(0.25F),
               new org.andengine.entity.b.c(0.5F)));
         this.ropeFirstNode = line;
         this.touchLabel = touchLabel;
         this.labelLeft = labelLeft;
         this.labelRight = labelRight;
         label.b(0.0F);
         label.b(0);
         label.h(0.24F, 0.89F);
         label.c_(x, y);
         label.a(this.stepAnim);
         touchLabel.a(this.wobbleAnim);
         labelLeft.a(this.blinkAnim);
         labelRight.a(this.pulseAnim);
      }

      @Override
      public final void onAbort() {
         // Hides the whole shared layer on abort for both rope steps.
         this.hideLayer();
      }

      @Override
      public final void onExit() {
         // Puts the line, all three labels and root back to their initial values, then calls c()
         // on each of the four loops so the next activation starts them together.
         LineSprite line = this.ropeFirstNode;
         org.andengine.entity.g.e label = this.root;
         line.b(0.0F);
         line.setLine(line.getStartX(), line.getStartY(), this.startX, this.startY);
         this.touchLabel.b(0.0F);
         this.labelLeft.b(0.0F);
         this.labelRight.b(0.0F);
         label.b(0);
         label.b(0.0F);
         label.c_(this.startX, this.startY);
         this.stepAnim.c();
         this.wobbleAnim.c();
         this.blinkAnim.c();
         this.pulseAnim.c();
      }

      /**
       * Must set bodyPosition, targetPosition, startX and startY; it is called at the start of
       * onEnter rather than in onPrepare.
       */
      public abstract void computePoints();
   }

   /**
    * Common state and helpers for all steps: shared layer, context, layout constants, the gesture
    * sprite root, the started flag and item lookup, plus no-op event handlers that subclasses
    * override for the events that end them.
    */
   abstract class TutorialStep extends UpdatingContainer {
      /**
       * The manager's shared group, not this step; hideLayer acts on it, so an event handled by
       * any step affects the whole tutorial group.
       */
      protected final org.andengine.entity.a_2 layer;
      protected final GameContext game;
      protected final int labelStyle;
      /**
       * Scale passed to every fitTo call.
       */
      protected final float scale;
      /**
       * 60 scaled units kept from the screen edge when placeLabel measures available room.
       */
      protected final float margin;
      /**
       * Height limit for labels placed without wrapping.
       */
      protected final float bottomMargin;
      protected final org.andengine.entity.e.e engine;
      protected final String name;
      /**
       * Gesture sprite the animated steps move; created at (0, 0) here and positioned in onEnter.
       * The static steps never attach it.
       */
      protected org.andengine.entity.g.e root;
      /**
       * Set by onEnter and not cleared in this code; the manager reads it through isStarted to
       * choose onEnter or onExit.
       */
      protected boolean started = false;

      public TutorialStep(String id, org.andengine.entity.e.e engine, GameContext game, org.andengine.entity.a_2 parent) {
         org.andengine.opengl.a.e glEngine = game.getRenderer();
         org.andengine.opengl.texture.b.c mainTexture = game.getTextures().gestures;
         this.layer = parent;
         this.game = game;
         this.labelStyle = FontManager.Alignment.PRIMARY;
         this.scale = 0.7F;
         this.margin = 60.0F * AppConstants.scaleX;
         this.bottomMargin = 70.0F * AppConstants.scaleX;
         this.engine = engine;
         this.name = id;
         this.root = new org.andengine.entity.g.e(0.0F, 0.0F, mainTexture, glEngine);
         this.root.b_(0.75F);
         // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
         this.root.a(770, 771);
      }

      /**
       * Default handlers do nothing; each step overrides only the events that end it.
       */
      public void onContact(PhysicsObject first, PhysicsObject second) {
      }

      public void onAbort() {
      }

      public void onHit() {
      }

      public void onWarn() {
      }

      public void onItem(PhysicsEntity2 item) {
      }

      public void onItemEnd(PhysicsEntity2 item) {
      }

      public void onTimeout() {
      }

      public void onCollect() {
      }

      protected final void placeLabel(LocalizedText label, boolean wrap) {
         // -1 asks the other overload to measure the width from the label to the screen edge.
         this.placeLabel(label, wrap, -1.0F);
      }

      /**
       * Fits a label either wrapped, with width and height limited by the screen edges on the
       * sides M() and N() point to, or on one line, limited in height by bottomMargin.
       */
      protected final void placeLabel(LocalizedText label, boolean wrap, float maxWidth) {
         float margin = this.margin;
         float scale = this.scale;
         float alignX = label.M();
         // Only 0 and 1 are kept: any other M() becomes 0 and any other N() becomes 1, e.g. 0.5
         // and 0.5 are treated as 0 and 1.
         if(alignX != 1.0F && alignX != 0.0F) {
            alignX = 0.0F;
         }

         float alignY = label.N();
         if(alignY != 1.0F && alignY != 0.0F) {
            alignY = 1.0F;
         }

         float labelMaxWidth = maxWidth;
         // -1 means: use the room left between the label and the screen edge
         if(maxWidth == -1.0F) {
            // e.g. margin 60, G() 464: with alignX 1 the width is 404; with alignX 0 and a
            // screenWidth of 1280 it is 756.
            if(alignX == 1.0F) {
               labelMaxWidth = label.G() - margin;
            } else {
               labelMaxWidth = AppConstants.screenWidth - label.G() - margin;
            }
         }

         if(wrap) {
            float labelMaxHeight;
            // Same scheme vertically: with alignY 1 the height is H() minus margin, otherwise the
            // room below to screenHeight.
            if(alignY == 1.0F) {
               labelMaxHeight = label.H() - margin;
            } else {
               labelMaxHeight = AppConstants.screenHeight - label.H() - margin;
            }

            // The text alignment follows alignX, so text measured leftward from G() uses the c
            // constant and text measured rightward uses a.
            int align = alignX == 0.0F ? org.andengine.util.adt.a.a.a : org.andengine.util.adt.a.a.c;
            label.setTextOptions(new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), labelMaxWidth, align));
            label.h(alignX, alignY);
            label.fitTo(labelMaxWidth, labelMaxHeight, scale, true);
         } else {
            // The unwrapped branch ignores alignY and sets 0.5, fitting into the computed width
            // and bottomMargin.
            label.h(alignX, 0.5F);
            label.fitTo(labelMaxWidth, this.bottomMargin, scale);
         }

      }

      public final void hideLayer() {
         // Applies a_(false), d(true) to the shared layer; c applies the reverse pair when the
         // next step is activated.
         org.andengine.entity.a_2 layer = this.layer;
         layer.a_(false);
         layer.d(true);
      }

      /**
       * Polled by the manager each frame until it returns true; the default activates on the first
       * poll.
       */
      public boolean isReady() {
         return true;
      }

      /**
       * Called by selectTutorial before activation; overrides look up the items that later methods
       * read.
       */
      public void onPrepare() {
      }

      public void onEnter() {
         // Subclasses call this first; the flag makes the manager call onExit, not onEnter, on
         // later activations.
         this.started = true;
      }

      public void onExit() {
      }

      /**
       * Returns the first match found by the engine lookup for an instance of reference.
       */
      public final <T extends org.andengine.entity.b_2> T findItem(final Class<T> reference) {
         return this.findItemMatching(new org.andengine.entity.d_2() {
            @Override
            public final boolean a(Object candidate) {
               org.andengine.entity.b_2 obj = (org.andengine.entity.b_2)candidate;
               return reference.isInstance(obj);
            }
         }, reference);
      }

      public final <T extends org.andengine.entity.b_2> T findItemMatching(org.andengine.entity.d_2 criteria, Class<T> reference) {
         // Looks the entity up through engine.e(1).e(2).a with criteria, then Class.cast gives it
         // the requested type; Class.cast throws ClassCastException for an object that is not a T
         // and passes null through unchanged.
         return reference.cast(this.engine.e(1).e(2).a(criteria));
      }

      public final boolean isStarted() {
         return this.started;
      }

      public final String getName() {
         return this.name;
      }
   }
}
