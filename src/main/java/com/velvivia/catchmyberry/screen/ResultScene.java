/*
 * Builds and runs the level result overlay: layoutContent creates every sprite, label and button
 * once, setResultData stores the outcome, and setPressed(true) then picks which stars, labels,
 * buttons and effects that outcome shows. Star, trophy, banner and mascot effects are built on the
 * first show and replayed on later shows, and their callbacks read fields when they run, so new
 * result data is picked up. Share taps only set shareRequested; the overridden b(gl, ...) consumes
 * that flag, captures and flips a screenshot and passes it to ShareUtil, falling back to text.
 * Stage buttons report a Stage constant and canShare to the ActionListener, while the hint button
 * runs returnCallback.
 */
package com.velvivia.catchmyberry.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.MainActivity;
import com.velvivia.catchmyberry.china.R;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.FallingItemFactory;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.BatchedSprite;
import com.velvivia.catchmyberry.menu.GameScene;
import com.velvivia.catchmyberry.menu.ScorePopup;
import com.velvivia.catchmyberry.menu.ShopButton;
import com.velvivia.catchmyberry.menu.TouchableEntity;
import com.velvivia.catchmyberry.mission.GameMode;
import com.velvivia.catchmyberry.mission.LevelResult;
import com.velvivia.catchmyberry.article.CostumeDisplay;
import com.velvivia.catchmyberry.util.ShareUtil;
import com.velvivia.catchmyberry.util.BitmapUtil;
import com.velvivia.catchmyberry.util.StringExt;
import com.velvivia.catchmyberry.util.TextWrapper;
import com.velvivia.catchmyberry.ads.AnalyticsTracker;
import com.velvivia.catchmyberry.particle.SpinningSprite;
import com.velvivia.catchmyberry.particle2.SpriteParticleBatch;

public final class ResultScene extends PressableButton {
    /**
     * Holds missionStar and its attached trophy child; setPressed passes it flags only in mission
     * mode, parallel to starGroup for catch-stars mode.
     */
    private org.andengine.entity.a_2 missionGroup;
    private org.andengine.entity.g.d missionStar;
    /**
     * Built on the first mission win by createStarEffect and attached to missionStar; later wins
     * call c() on it instead of building a new one.
     */
    private org.andengine.entity.b.s missionStarEffect;
    /**
     * The six labels below share one position and fit box; setPressed passes false to a_ on all of
     * them and then true to at most one.
     */
    private LocalizedText successAverage;
    private LocalizedText successGood;
    private LocalizedText successBetter;
    private LocalizedText successBest;
    private LocalizedText failedLabel;
    private LocalizedText missionFailedLabel;
    private org.andengine.entity.g.d scoreDisplay;
    /**
     * Tappable speech balloon under the podium; a tap sets shareRequested just like shareButton.
     */
    private TouchableEntity bottomBanner;
    /**
     * Built lazily from scoreDisplay's H() and K() at the time of the first win, so it keeps those
     * start values on later replays.
     */
    private org.andengine.entity.b.n bannerMoveIn;
    private org.andengine.entity.b.s shareOverlayEffect;
    private InfoDialog infoDialog;
    private org.andengine.entity.g.d rotatingGlow;
    /**
     * Carries the "use_a_hint_button" text and runs returnCallback; despite its name it is the
     * button left active after a loss.
     */
    private FallingItemFactory.FallingItem nextButton;
    private ShopButton mascot;
    private FallingItemFactory.FallingItem shareButton;
    private TouchableEntity stageButtonLeft;
    private TouchableEntity stageButtonMiddle;
    private TouchableEntity stageButtonRight;
    private org.andengine.entity.b.n mascotEffect;
    private org.andengine.entity.a_2 starGroup;
    private org.andengine.entity.g.e starLeftTop;
    private org.andengine.entity.g.e starLeftBottom;
    private org.andengine.entity.g.e starRightTop;
    private org.andengine.entity.g.e starRightBottom;
    private org.andengine.entity.g.e starMiddle;
    private org.andengine.entity.g.e starMiddleGlow;
    /**
     * The three star effects are created on the first catch-stars win that reaches each bonus and
     * are replayed with c() afterwards.
     */
    private org.andengine.entity.b.s firstStarEffect;
    private org.andengine.entity.b.s secondStarEffect;
    private org.andengine.entity.b.s thirdStarEffect;
    /**
     * Run by the hint button after the click sound and the achievement notification.
     */
    private final Action returnCallback;
    private final ActionListener actionListener;
    /**
     * Created in the constructor and attached under the ribbon in layoutContent; star callbacks
     * move it to the star that just landed.
     */
    private final ParticleBurst burstEffectHolder;
    private CostumeDisplay costumeDisplay;
    private final org.andengine.opengl.texture.c.a screenshotCapture;
    private ScorePopup comboBar;
    /**
     * Set from touch handlers and consumed in b(gl, ...), where the GL handle needed for the
     * screenshot is at hand.
     */
    private boolean shareRequested;
    private boolean missionDone;
    /**
     * Not read for sharing here; it is only forwarded to ActionListener.onResult.
     */
    private boolean canShare;
    private GameMode mode;
    /**
     * Holds a LevelResult.Status value compared with WON and LOST, not one of the Stage constants.
     */
    private int stage;
    private int level;
    private int starCount;
    /**
     * Bonus count for catch-stars mode: 1, 2 and 3 unlock the first, second and third overlay
     * star, and it also lengthens the combo popup delay.
     */
    private int combo;
    /**
     * Number passed to the combo popup; zero or less leaves the popup hidden.
     */
    private int comboCount;

    public interface ActionListener {
    /**
     * stage is one of Stage.LEFT, MIDDLE or RIGHT from the tapped button; canShare is the value
     * last passed to setResultData.
     */
    public void onResult(int stage, boolean canShare);
  }
    
    /**
     * Confetti emitter that stays idle after construction and is switched on by start, switched
     * off by stop, and moved by followEntity.
     */
    final class ParticleBurst extends org.andengine.entity.a_2 {
        private final org.andengine.entity.c.a.d origin;
        private final SpriteParticleBatch<SpinningSprite> particles;

        public ParticleBurst(GameContext gameContext) {
            GameTextures textures = gameContext.getTextures();
            org.andengine.opengl.a.e surfaceView = gameContext.getRenderer();
            final org.andengine.opengl.texture.b.c particleTexture = textures.uiConfetti;

            // The same origin object is given to the batch, so followEntity can move the emitter
            // later by updating it in place.
            origin = new org.andengine.entity.c.a.d(0, 0);
            particles = new SpriteParticleBatch<SpinningSprite>(
                new org.andengine.entity.c_2() {
                  @Override 
                  public final org.andengine.entity.b_2 a(float x, float y) {
                    return new SpinningSprite(x, y, particleTexture);
                  }
                },
                origin, 10, 10, 30,
                particleTexture, surfaceView);
            // All ranges are multiplied by AppConstants.scaleX so the spread tracks screen scale;
            // with scaleX 2 the first pair becomes -200..200 and the second -1200..200.
            particles.a(new org.andengine.entity.c.b.h(
                  -100 * AppConstants.scaleX, AppConstants.scaleX * 100, 
                  -600 * AppConstants.scaleX, AppConstants.scaleX * 100));
            particles.a(new org.andengine.entity.c.b.a(
                  -200 * AppConstants.scaleX, 200 * AppConstants.scaleX, 
                  -270 * AppConstants.scaleX, -255 * AppConstants.scaleX));
            particles.a(new org.andengine.entity.c.b.g(0.24f));
            particles.a(new org.andengine.entity.c.c.g(
                  1.0f, 0.24f, 0.28800002f));
            // Only the second hook does work: it forwards particle.b() to
            // SpinningSprite.advanceTime on each call.
            particles.a(new org.andengine.entity.c.c.e<SpinningSprite>() {
                  @Override public final void a(
                      org.andengine.entity.c.c_2<SpinningSprite> particle) {
                  }
                  @Override public final void b(
                      org.andengine.entity.c.c_2<SpinningSprite> particle) {
                    particle.a().advanceTime(particle.b());
                  }
            });

            // Leaves the batch in the same flag state that stop() sets, so nothing shows until
            // start() runs.
            particles.a_(false);
            particles.d(true);
            particles.d();
            e(particles);
        }

        /**
         * Copies the entity's G() and H() into the shared origin, then calls h(1.0f) on the batch;
         * the target keeps its own coordinates.
         */
        public final void followEntity(org.andengine.entity.a_2 entity) {
            final float x = entity.G();
            final float y = entity.H();
            origin.a(x, y);
            particles.h(1.0f);
        }

        /**
         * Calls B_ on the batch before the flag pair, then passes the reverse of the flags used in
         * stop and in the constructor.
         */
        public final void start() {
            particles.B_();
            particles.a_(true);
            particles.d(false);
        }

        public final void stop() {
            particles.a_(false);
            particles.d(true);
        }
    }

    /**
     * Integer constants 1 to 3 reported by the three stage buttons; the protected constructor
     * keeps it from being used as an object type.
     */
    public static final class Stage {
    public static final int LEFT = 1;
    public static final int MIDDLE = 2;
    public static final int RIGHT = 3;

    private static final int[] OPTIONS = new int[] {
      LEFT, MIDDLE, RIGHT
    };

    /**
     * Returns a copy, so callers can modify the array without touching OPTIONS.
     */
    public static int[] values() {
      return OPTIONS.clone();
    }

    protected Stage() {
    }
  }

    /**
     * Every field that layoutContent reads (returnCallback, actionListener, costumeDisplay,
     * burstEffectHolder) is assigned before initContent runs.
     */
    public ResultScene(BaseScreen s, GameContext context, org.andengine.opengl.texture.c.a screenshotCapture, ActionListener listener, CostumeDisplay costumeDisplay, Action returnCallback) {
    super(s, context);
    this.returnCallback = returnCallback;
    this.actionListener = listener;
    this.costumeDisplay = costumeDisplay;
    this.screenshotCapture = screenshotCapture;
    this.burstEffectHolder = new ParticleBurst(context);
    initContent();
  }

    @Override
    protected final void layoutContent(TouchScene touchScene, GameContext context, org.andengine.entity.a_2 rootLayout, float posX, float posY) {
        GameTextures textures = context.getTextures();
        org.andengine.opengl.a.e surfaceView = context.getRenderer();
        FontManager fontManager = context.getFontManager();
        com.velvivia.catchmyberry.resources.ResourceRegistry resourceRegistry = context.getResourceRegistry();
        LanguageManager languageManager = context.getLanguageManager();
    
    // Half of the root's I() and K() values; centerX is reused for the buttons and labels below,
    // while centerY is replaced further down.
    float centerX = rootLayout.I() * 0.5f;
    float centerY = rootLayout.K() * 0.5f;

    rotatingGlow = new BatchedSprite(
        centerX, centerY, 
        textures.uiShineGlow, surfaceView);
    // Light yellow tint (red and green 1, blue two thirds) on the glow texture.
    rotatingGlow.a(new org.andengine.util.adt.c.a(1, 1, 0.6666667f));
    rotatingGlow.d(0);
    rotatingGlow.a(new org.andengine.entity.b.k(new org.andengine.entity.b.q(
        14.0f, 0, 360)));
    rootLayout.e(rotatingGlow);

    // Moves the ribbon 186 scaled units from the glow's centre on y; with scaleX 1.5 that is 279
    // units.
    centerY += 186 * AppConstants.scaleX;
    org.andengine.entity.g.d annotation = 
        new org.andengine.entity.g.d(
            centerX, centerY, 
            textures.uiDialogRibbon1, surfaceView);
    annotation.d(2); rootLayout.e(annotation);

    // From here centerY is an absolute 290 scaled units, not an offset from the root's centre.
    centerY = 290 * AppConstants.scaleX;
    
    com.velvivia.catchmyberry.resources.LocalizedText hintButton = resourceRegistry.find("use_a_hint_button");
    
    // The action plays the click, notifies achievements and then runs returnCallback, in that
    // order.
    nextButton = FallingItemFactory.createFallingItem(
        centerX, centerY, 
        80 * AppConstants.scaleX, 30 * AppConstants.scaleX, 5 * AppConstants.scaleX,
        1.0F, languageManager, hintButton, 
        fontManager, FontManager.Alignment.SECONDARY, 410 * AppConstants.scaleX, 
        textures.uiOrangeButton1, surfaceView, new Action() {
          @Override public final void execute() {
            context.getAudioManager().buttonClickSound.b();
            context.getAchievements().onButtonPressed();
            returnCallback.execute();
          }
        }, true);
    nextButton.d(1);
    nextButton.moveTouchAnchor(1, 1.1f);
    nextButton.setActive(false);
    rootLayout.e(nextButton);
    touchScene.registerTouchArea(nextButton);

    // The gesture hint is a child of nextButton, so x and y are relative to that button rather
    // than to the root.
    float x = -48 * AppConstants.scaleX;
    float y = 55 * AppConstants.scaleX;
    org.andengine.entity.g.d taps = new org.andengine.entity.g.d(
        x, y, textures.gestures.a(0), surfaceView);
    taps.b_(0.25f);
    // The sequence has two halves: the first runs r(1.0, 0.25, 0.3) alongside three q steps
    // swinging -5/5 over 0.45, 0.35 and 0.2 seconds, and the second mirrors it with 0.2, 0.35,
    // 0.45 and r(1.0, 0.3, 0.25).
    taps.a(new org.andengine.entity.b.k(new org.andengine.entity.b.s(
        new org.andengine.entity.b.o(
            new org.andengine.entity.b.r(1.0f, 0.25f, 0.3f), 
            new org.andengine.entity.b.s(
                new org.andengine.entity.b.q(
                    0.45f, -5F, 5F, org.andengine.util.modifier.a.k.a()),
                new org.andengine.entity.b.q(
                    0.35f, 5F, -5F, org.andengine.util.modifier.a.k.a()),
                new org.andengine.entity.b.q(
                    0.2f, -5F, 5F, org.andengine.util.modifier.a.k.a()))
        ),
        new org.andengine.entity.b.o(
            new org.andengine.entity.b.s(
                new org.andengine.entity.b.q(
                    0.2f, 5F, -5F, org.andengine.util.modifier.a.k.a()),
                new org.andengine.entity.b.q(
                    0.35f, -5F, 5F, org.andengine.util.modifier.a.k.a()),
                new org.andengine.entity.b.q(
                    0.45f, 5F, -5F, org.andengine.util.modifier.a.k.a())
            ),
            new org.andengine.entity.b.r(1.0f, 0.3f, 0.25f)
        ))));
    
    y = -7 * AppConstants.scaleX;
    org.andengine.entity.g.d ending = 
        new org.andengine.entity.g.d(
            0, y, textures.gestures.a(0), surfaceView);
    // The second gesture sprite lies under the first one, tinted with b_3 and given b(0.4f).
    ending.h(0, 0);
    ending.d(-1);
    ending.a(org.andengine.util.adt.c.a.b_3);
    ending.b(0.4f);
    taps.e(ending);

    taps.aa();
    nextButton.e(taps);

    // Placed at (170, 130) scaled and added to this scene, not to rootLayout, so its coordinates
    // are in this scene's space.
    mascot = new ShopButton(170 * AppConstants.scaleX, 130 * AppConstants.scaleX, context);
    mascot.d(1);
    mascot.setActive(false);
    mascot.moveTouchAnchor(1, 1.15f);
    e(mascot);
    touchScene.registerTouchArea(mascot);
    
    centerY = 290 * AppConstants.scaleX;
    // Uses the same y of 290 scaled units as the hint and share buttons but a fixed x of 170
    // scaled.
    comboBar = new ScorePopup(170 * AppConstants.scaleX, centerY, context, org.andengine.util.adt.a.a.a);
    comboBar.b_(0.8f);
    comboBar.d(1);
    e(comboBar);

    com.velvivia.catchmyberry.resources.LocalizedText shareText = resourceRegistry.find("share_result_btn");
    
    // Same size and y as the hint button but narrower (30 instead of 80 scaled); setPressed shows
    // exactly one of the two for a win or a loss.
    shareButton = FallingItemFactory.createFallingItem(
        centerX, 290 * AppConstants.scaleX,
        30 * AppConstants.scaleX, 30 * AppConstants.scaleX, 5 * AppConstants.scaleX,
        1.0f, languageManager, shareText, fontManager, 
        FontManager.Alignment.SECONDARY, 410 * AppConstants.scaleX, textures.uiOrangeButton1, 
        surfaceView, new Action() {
          // Only sets the flag; the share itself runs on the next call to b(gl, ...).
          @Override public final void execute() {
            context.getAudioManager().buttonClickSound.b();
            context.getAchievements().onButtonPressed();
            shareRequested = true;
          }
        }, true);
    shareButton.d(1);
    shareButton.setActive(false);
    // Endless back-and-forth between 5 and -5 over 0.8 seconds each way.
    shareButton.a(new org.andengine.entity.b.k(
        new org.andengine.entity.b.s(
            new org.andengine.entity.b.q(0.8f, 5F, -5F), 
            new org.andengine.entity.b.q(0.8f, -5F, 5F))));
    shareButton.moveTouchAnchor(1, 1.1f);
    rootLayout.e(shareButton);
    touchScene.registerTouchArea(shareButton);
    
    // The three stage buttons sit 185 scaled units apart, at centerX - 185, centerX and centerX +
    // 185; with scaleX 1 and centerX 400 they land at 215, 400 and 585.
    x = centerX - 185 * AppConstants.scaleX;
    y = 120 * AppConstants.scaleX;
    // The list-icon button reports Stage.MIDDLE and the repeat-icon button reports Stage.LEFT; the
    // listener receives those values as passed here.
    stageButtonLeft = 
        createStageButton(
            x, y, textures.uiCircleButton1, 
            textures.uiListIcon, Stage.MIDDLE);
    stageButtonLeft.d(1);
    rootLayout.e(stageButtonLeft);
    touchScene.registerTouchArea(stageButtonLeft);
    
    x += 185 * AppConstants.scaleX;
    stageButtonMiddle = 
        createStageButton(
            x, y, textures.uiCircleButton1, 
            textures.uiRepeatIcon1, Stage.LEFT);
    stageButtonMiddle.d(1);
    rootLayout.e(stageButtonMiddle);
    touchScene.registerTouchArea(stageButtonMiddle);
    
    x += 185 * AppConstants.scaleX;
    stageButtonRight = 
        createStageButton(
            x, y, textures.uiCircleButton1, 
            textures.uiArrowRightIcon, Stage.RIGHT);
    stageButtonRight.d(1);
    rootLayout.e(stageButtonRight);
    touchScene.registerTouchArea(stageButtonRight);
    
    // Star coordinates are relative to the ribbon, since starsContainer becomes its child.
    float baseX = annotation.I() * 0.5f;
    float baseY = annotation.K() * 0.5f;
    org.andengine.entity.a_2 starsContainer = new org.andengine.entity.a_2();
    x = baseX - 120 * AppConstants.scaleX;
    y = baseY + 30 * AppConstants.scaleX;
    // Each outer star is drawn twice: a base sprite (b_(0.85f), a_ of -20 or 20) and an overlay
    // copy created at the base's G() and H(), which setPressed zeroes and then animates with the
    // star effect.
    starLeftTop = new org.andengine.entity.g.e(
        x, y, 
        textures.uiStar, surfaceView);
    starLeftTop.b_(0.85f);
    starLeftTop.a_(-20);
    starsContainer.e(starLeftTop);
    
    starLeftBottom = new org.andengine.entity.g.e(
        starLeftTop.G(), starLeftTop.H(), 
        textures.uiStar, surfaceView);
    starLeftBottom.a_(-20);
    starLeftBottom.b(1);
    starsContainer.e(starLeftBottom);
    
    x = baseX + 120 * AppConstants.scaleX;
    y = baseY + 30 * AppConstants.scaleX;
    starRightTop = new org.andengine.entity.g.e(
        x, y, 
        textures.uiStar, surfaceView);
    starRightTop.b_(0.85f);
    starRightTop.a_(20);
    starsContainer.e(starRightTop);
    
    starRightBottom = new org.andengine.entity.g.e(
        starRightTop.G(), starRightTop.H(), 
        textures.uiStar, surfaceView);
    starRightBottom.a_(20);
    starRightBottom.b(1);
    starsContainer.e(starRightBottom);
    
    // The middle star is 15 scaled units further on y than the side stars (45 versus 30) and gets
    // no b_ call.
    starMiddle = new org.andengine.entity.g.e(
        baseX, baseY + 45 * AppConstants.scaleX, 
        textures.uiStar, surfaceView);
    starsContainer.e(starMiddle);
    
    starMiddleGlow = new org.andengine.entity.g.e(
        starMiddle.G(), starMiddle.H(), 
        textures.uiStar, surfaceView);
    starMiddleGlow.b(1);
    starsContainer.e(starMiddleGlow);
    starGroup = starsContainer;
    annotation.e(starsContainer);
    
    missionGroup = new org.andengine.entity.a_2();
    
    org.andengine.entity.g.d sting = 
        new org.andengine.entity.g.d(0, -5 * AppConstants.scaleX, textures.uiTrophy, surfaceView);
    // The trophy child is placed at (0, -5) scaled with the b_3 tint and d(-1); its b value is
    // driven from missionStar's override below.
    sting.h(0, 0);
    sting.a(org.andengine.util.adt.c.a.b_3);
    sting.d(-1);
    
    // The inner sprite follows the star's value at 30 %.
    missionStar = 
        new org.andengine.entity.g.d(
            baseX, baseY + 40 * AppConstants.scaleX, 
            textures.uiTrophy, surfaceView) {
          @Override public final void b(float value) {
            super.b(value);
            sting.b(value * 0.3f);
          }
        };
    // Because of that override, missionStar.b(0.0f) in setPressed also sets the child to 0.
    missionStar.e(sting);
    missionStar.aa();
    missionGroup.e(missionStar);
    
    annotation.e(missionGroup);
    
    // The confetti burst is added under the ribbon, so followEntity works in the ribbon's
    // coordinates, the same space as the stars and trophy.
    annotation.e(burstEffectHolder);

    // The four success labels use the yellow 254/79 tint and both failure labels the red 219/23/24
    // tint, written as byte values divided by 255.
    final org.andengine.util.adt.c.a yellowDefault = 
        new org.andengine.util.adt.c.a(254/255f, 216/255f, 79/255f);
    final org.andengine.util.adt.c.a afterGame = 
        new org.andengine.util.adt.c.a(219/255f, 23/255f, 24/255f);

    LocalizedText endingTextTemplate;
    // Each label is created, fitted into 500 by 90 scaled units, tinted, registered with the
    // language manager and added to the root in the same order; registerText keeps it in the
    // language manager's list.
    successAverage = endingTextTemplate = 
        new LocalizedText(
            centerX, 420 * AppConstants.scaleX,
            fontManager,
            resourceRegistry.find("success_average"),
            FontManager.Alignment.SECONDARY,
            surfaceView);
    endingTextTemplate.fitTo(500 * AppConstants.scaleX, 90 * AppConstants.scaleX);
    endingTextTemplate.d(1);
    endingTextTemplate.a(yellowDefault);
    languageManager.registerText(endingTextTemplate);
    rootLayout.e(endingTextTemplate);
    
    successGood = endingTextTemplate = 
        new LocalizedText(
            centerX, 420 * AppConstants.scaleX, 
            fontManager,
            resourceRegistry.find("success_good"),
            FontManager.Alignment.SECONDARY, 
            surfaceView);
    endingTextTemplate.fitTo(500 * AppConstants.scaleX, 90 * AppConstants.scaleX);
    endingTextTemplate.d(1);
    endingTextTemplate.a(yellowDefault);
    languageManager.registerText(endingTextTemplate);
    rootLayout.e(endingTextTemplate);
    
    successBetter = endingTextTemplate = 
        new LocalizedText(
            centerX, 420 * AppConstants.scaleX, 
            fontManager,
            resourceRegistry.find("success_better"),
            FontManager.Alignment.SECONDARY,
            surfaceView);
    endingTextTemplate.fitTo(500 * AppConstants.scaleX, 90 * AppConstants.scaleX);
    endingTextTemplate.d(1);
    endingTextTemplate.a(yellowDefault);
    languageManager.registerText(endingTextTemplate);
    rootLayout.e(endingTextTemplate);
    
    successBest = endingTextTemplate = 
        new LocalizedText(
            centerX, 420 * AppConstants.scaleX,
            fontManager, 
            resourceRegistry.find("success_best"),
            FontManager.Alignment.SECONDARY, 
            surfaceView);
    endingTextTemplate.fitTo(500 * AppConstants.scaleX, 90 * AppConstants.scaleX);
    endingTextTemplate.d(1);
    endingTextTemplate.a(yellowDefault);
    languageManager.registerText(endingTextTemplate);
    rootLayout.e(endingTextTemplate);
    
    failedLabel = endingTextTemplate = 
        new LocalizedText(
            centerX, 420 * AppConstants.scaleX, 
            fontManager, 
            resourceRegistry.find("failed"), 
            FontManager.Alignment.SECONDARY, 
            surfaceView);
    endingTextTemplate.fitTo(500 * AppConstants.scaleX, 90 * AppConstants.scaleX);
    endingTextTemplate.d(1);
    endingTextTemplate.a(afterGame);
    languageManager.registerText(endingTextTemplate);
    rootLayout.e(endingTextTemplate);
    
    missionFailedLabel = endingTextTemplate = 
        new LocalizedText(
            centerX, 420 * AppConstants.scaleX,
            fontManager, 
            resourceRegistry.find("mission_failed"),
            FontManager.Alignment.SECONDARY,
            surfaceView);
    endingTextTemplate.fitTo(500 * AppConstants.scaleX, 90 * AppConstants.scaleX);
    endingTextTemplate.d(1);
    endingTextTemplate.a(afterGame);
    languageManager.registerText(endingTextTemplate);
    rootLayout.e(endingTextTemplate);
    
    float leaderboardWidth = textures.uiPodium.d();
    float leaderboardHeight = textures.uiPodium.e();
    // Starts one podium height (texture e()) off to the negative y side, at screenWidth - 150
    // scaled on x; bannerMoveIn moves it in on a win.
    scoreDisplay = new org.andengine.entity.g.d(AppConstants.screenWidth - 150 * AppConstants.scaleX, -leaderboardHeight, textures.uiPodium, surfaceView);
    scoreDisplay.d(1);
    e(scoreDisplay);
    
    org.andengine.entity.g.a_2 costumeSlotTemplate = 
        new org.andengine.entity.g.a_2(leaderboardWidth * 0.5f, leaderboardHeight + 50 * AppConstants.scaleX, textures.figureHamster2, surfaceView);
    // The hamster figure runs the win animation from GameScene.winDurations/winFrames with
    // costumeDisplay passed in, and costumeDisplay is then scaled by 0.569 and attached to the
    // figure.
    costumeSlotTemplate.c(Integer.valueOf(2));
    costumeSlotTemplate.a(GameScene.winDurations, GameScene.winFrames, true, costumeDisplay);
    scoreDisplay.e(costumeSlotTemplate);
    costumeDisplay.c_(
        costumeSlotTemplate.I() * 0.5f,
        49 * AppConstants.scaleX);
    costumeDisplay.b_(0.569f);
    costumeSlotTemplate.e(costumeDisplay);
    
    // The balloon sits on the hamster figure 34 scaled units past its K(); a tap on it has the
    // same effect as the share button.
    bottomBanner = new TouchableEntity(0, costumeSlotTemplate.K() + 34 * AppConstants.scaleX, textures.uiSpeechBalloon, surfaceView) {
      // Only the part below the top 68 units reacts to touches.
      @Override public final boolean onTouchMove(org.andengine.input.a.a_2 touchMove) {
        // Returns false whenever the banner is inactive; otherwise the touch point is passed
        // through j and must fall inside 0..I() on x as well as the band on y.
        boolean inside = false;
        if (active) {
          float bottomBarHeight = 68 * AppConstants.scaleX;
          float[] converted = j(touchMove.b(), touchMove.c());
          
          float x = converted[0];
          float y = converted[1];
          
          if (x >= 0 && x <= I())
          { if (y >= bottomBarHeight && y <= K())
              inside = true;
          }
        }
        return inside;
      }
      
      @Override public final boolean onTouchDown(org.andengine.input.a.a_2 touchDown) {
        // super.onTouchDown runs first and its result is returned, but the click, achievement call
        // and share flag happen whatever it returns.
        boolean handled = super.onTouchDown(touchDown);
        context.getAudioManager().buttonClickSound.b();
        context.getAchievements().onButtonPressed();
        shareRequested = true;
        return handled;
      }
    };
    // With scaleX 1 the balloon text below is fitted into 280 by 95 units at a factor of 0.55.
    bottomBanner.g(0.5f, 0.2f);
    touchScene.registerTouchArea(bottomBanner);
    costumeSlotTemplate.e(bottomBanner);
    
    final float balloonWidth = 280 * AppConstants.scaleX;
    final float baseHeight = 95 * AppConstants.scaleX;
    
    y = 155 * AppConstants.scaleX;
    com.velvivia.catchmyberry.resources.LocalizedText biampFontShareText = resourceRegistry.find("share_result_speechballoon");
    final LocalizedText speechTemplate = new LocalizedText(
        210 * AppConstants.scaleX, y, 
        fontManager, 
        biampFontShareText, 
        FontManager.Alignment.SECONDARY, 
        new org.andengine.entity.text.c(
            TextWrapper.getLocaleBreakMode(), balloonWidth, org.andengine.util.adt.a.a.b), 
        surfaceView);
    TextWrapper.fitText(speechTemplate, 0.55f, balloonWidth, baseHeight);
    // Reruns exactly the same fit whenever the callback fires, so a newly set text is shrunk into
    // the same 280 by 95 box.
    speechTemplate.setCallback(new LocalizedText.DoneCallback() {
                @Override
                public final void onDone() {
                  TextWrapper.fitText(speechTemplate, 0.55f, balloonWidth, baseHeight);
                }
              }
    );
    languageManager.registerText(speechTemplate);
    bottomBanner.e(speechTemplate);
    }

  /**
   * Resets the combo popup only when its y() check is true; otherwise it does nothing.
   */
  public final void clearEffects() {
    if (comboBar.y()) {
      comboBar.reset();
    }
  }

  @Override
  protected final void b(org.andengine.opengl.util.b gl, org.andengine.engine.a.b universalGame) {
      // super runs first, and the share check after it sees flags set by touches since the last
      // call.
      super.b(gl, universalGame);
    if (shareRequested) {
      // Cleared before any sharing work, so one tap produces one share even if the code below
      // fails.
      shareRequested = false;
      GameContext context = this.context;
      MainActivity activity = context.getActivity();
      Resources resources = activity.getResources();
      
      com.velvivia.catchmyberry.resources.LocalizedText constantText = context.getResourceRegistry().find("share_result_message");
      String stringWithFacebook = constantText.getTranslation(LanguageManager.currentTag);
      // The template's "level" slot gets the current level number and "app_download_link" the
      // string resource of that name.
      stringWithFacebook = StringExt.formatTemplate(
          stringWithFacebook, "level", String.valueOf(level), "app_download_link", resources.getString(R.string.app_download_link));
      
      Bitmap bitmap = screenshotCapture.h(gl);
      BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);

      // Flip the screenshot vertically.
      Matrix flip = new Matrix();
      flip.preScale(1.0f, -1.0f);
      Bitmap source = bitmapDrawable.getBitmap();
      Bitmap workingBitmap =
          Bitmap.createBitmap(
              source, 0, 0, 
              source.getWidth(), source.getHeight(),
              flip, false);
      // 160 is Android's baseline (mdpi) density, set on the flipped copy before it is wrapped and
      // flattened onto black.
      workingBitmap.setDensity(160);
      bitmapDrawable = new BitmapDrawable(resources, workingBitmap);

      Bitmap shareBitmap = BitmapUtil.flattenOnBlack(bitmapDrawable.getBitmap());
      
      // When the image share returns false the same message is shared as plain text, and the
      // analytics event then records "No-Image".
      boolean result = ShareUtil.shareImage(activity, shareBitmap, stringWithFacebook);
      if (!result) {
        ShareUtil.shareText(activity, stringWithFacebook);
      }
      
      // Stays empty for any mode other than catch-stars and mission, and is sent that way.
      String modeName = "";
      
      if (mode == GameMode.CATCH_STARS_MODE) {
        modeName = "Catch Stars";
      }
      else if (mode == GameMode.MISSION_MODE) {
        modeName = "Mission";
      }
      
      AnalyticsTracker.getInstance().trackSharing("Level-Finished", result != false ? "Image" : "No-Image", modeName);
      
      // Only the captured bitmap and the flattened share bitmap are recycled here.
      bitmap.recycle();
      shareBitmap.recycle();
    }
  }

    /**
     * Builds a round button whose icon is centred at half its I() and K(); the final stage
     * argument is captured by the touch handler.
     */
    private TouchableEntity createStageButton(float centerX, float centerY, org.andengine.opengl.texture.b.b buttonBackground, org.andengine.opengl.texture.b.b number, final int stage) {
        final org.andengine.opengl.a.e surface = D_().g();
      
      TouchableEntity button = new TouchableEntity(centerX, centerY, buttonBackground, surface, (byte) 0) {
        @Override public final boolean onTouchDown(org.andengine.input.a.a_2 touchDown) {
          // A tap only counts while this scene's y() check is true; otherwise it returns false and
          // the touch is not consumed.
          if (ResultScene.this.y()) {
            GameContext context = ResultScene.this.context;
            context.getAudioManager().buttonClickSound.b();
            context.getAchievements().onButtonPressed();
            // Reports the Stage constant given to createStageButton along with the current
            // canShare value.
            ResultScene.this.actionListener.onResult(stage, canShare);
            return true;
          } else {
            return false;
          }
        }
      };
      
      org.andengine.entity.g.d icon = new org.andengine.entity.g.d(
              button.I() * 0.5f, 
              button.K() * 0.5f, 
              number, surface);
      button.e(icon);
      return button;
    }

  @Override
  public final void onAction() {
    super.onAction();
    AudioManager audio = context.getAudioManager();
    // Only WON plays the two victory sounds; any other status plays the defeat sound.
    // costumeDisplay puts on the saved outfit on every call.
    if (stage == LevelResult.Status.WON) {
      audio.levelWinSound.b();
      audio.celebrationSound.b();
    } else {
      audio.levelFailSound.b();
    }
    costumeDisplay.sendSlotIds();
  }

  /**
   * Only stores values; setPressed, onAction and the share path read these fields, so this must
   * run before the overlay is shown, or the previous result (or null mode and zeros) is used.
   */
  public final void setResultData(GameMode mode, int stage, int level, int starCount, int combo, boolean missionDone, int comboCount, boolean canShare) {
    this.mode = mode;
    this.stage = stage;
    this.level = level;
    this.starCount = starCount;
    this.combo = combo;
    this.missionDone = missionDone;
    this.comboCount = comboCount;
    this.canShare = canShare;
  }

    @Override
    public final void setPressed(boolean pressed, boolean manual) {
      super.setPressed(pressed, manual);
    boolean victory;
    GameMode gameMode = this.mode;
    // World progress is compared with level after a loss: with progress 5 and level 6 the right
    // stage button is disabled and gets b(0.5f); with progress 6 it stays enabled.
    int levelAssumingVictory = context.getPreferences().getWorldProgress();

    final org.andengine.entity.g.d rotatingGlow = this.rotatingGlow;
    final int stageForVictory = stage;
    final FallingItemFactory.FallingItem shareButton = this.shareButton;
    final TouchableEntity stageButtonRight = this.stageButtonRight;
    final FallingItemFactory.FallingItem nextButton = this.nextButton;
    final TouchableEntity bottomBanner = this.bottomBanner;
    // Every touchable first follows pressed; the WON and LOST branches below then override the
    // hint, share and right stage buttons. A status other than WON or LOST keeps this plain
    // setting.
    nextButton.setActive(pressed);
    mascot.setActive(pressed);
    shareButton.setActive(pressed);
    bottomBanner.setActive(pressed);
    stageButtonLeft.setActive(pressed);
    stageButtonMiddle.setActive(pressed);
    stageButtonRight.setActive(pressed);

    // Drops a share tap left over from an earlier showing so it cannot fire when the overlay opens
    // again.
    this.shareRequested = false;
    
    final ParticleBurst burstEffect = this.burstEffectHolder;
    
    if (pressed) {
      if (stageForVictory == LevelResult.Status.WON) {
        nextButton.setActive(false);
        nextButton.a_(false);
        shareButton.setActive(true);
        shareButton.a_(true);
        stageButtonRight.setActive(true);
        stageButtonRight.b(1.0f);
        rotatingGlow.a_(true);
        rotatingGlow.d(false);
        burstEffect.start();
      } else if (stageForVictory == LevelResult.Status.LOST) {
        nextButton.setActive(true);
        nextButton.a_(true);
        shareButton.setActive(false);
        shareButton.a_(false);
        if (levelAssumingVictory >= level) {
          stageButtonRight.setActive(true);
          stageButtonRight.b(1.0f);
        } else {
          stageButtonRight.setActive(false);
          stageButtonRight.b(0.5f);
        }

        rotatingGlow.a_(false);
        rotatingGlow.d(true);
        burstEffect.stop();
      }
    }
    
    if (pressed) {
      AudioManager audio = context.getAudioManager();
      victory = (stageForVictory == LevelResult.Status.WON);
      final boolean catchStarsMode =
          (gameMode == GameMode.CATCH_STARS_MODE);
      final boolean missionMode =
          (gameMode == GameMode.MISSION_MODE);
      
      // starGroup gets true for a_ and false for d only on a catch-stars win; missionGroup the
      // same only on a mission win; any other case passes the reverse pair.
      starGroup.a_(catchStarsMode && victory);
      starGroup.d(!catchStarsMode || !victory);
      missionGroup.a_(missionMode && victory);
      missionGroup.d(!missionMode || !victory);

      successAverage.a_(false);
      successGood.a_(false);
      successBetter.a_(false);
      successBest.a_(false);
      failedLabel.a_(false);
      missionFailedLabel.a_(false);
      
      int combo = this.combo;
      
      if (catchStarsMode) {
        starLeftBottom.b(0.0f);
        starRightBottom.b(0.0f);
        starMiddleGlow.b(0.0f);
        
        // The bonuses nest: combo 1 gives only the first, 2 the first two, 3 all three. combo 4 or
        // more gives the first two but not the third because of the == 3 test, and a loss gives
        // none.
        final boolean gotBonus1 = (stageForVictory == LevelResult.Status.WON && combo > 0);
        final boolean gotBonus2 = gotBonus1 && combo >= 2;
        final boolean gotBonus3 = gotBonus2 && (combo == 3);
        
        starLeftBottom.a_(gotBonus1);
        starLeftBottom.d(!gotBonus1);

        starRightBottom.a_(gotBonus2);
        starRightBottom.d(!gotBonus2);

        starMiddleGlow.a_(gotBonus3);
        starMiddleGlow.d(!gotBonus3);

        // Built once and replayed with c() later; the callback reads starCount when it runs, so a
        // reused effect sees the latest setResultData value.
        if (gotBonus1) {
          if (firstStarEffect == null) {
            firstStarEffect = createStarEffect(
                audio.starAppear1Sound,
                0.5f, starLeftTop.P(),
                new Action() {
                  @Override public final void execute() {
                    // The first star triggers confetti only when starCount is zero or less, the
                    // second when it is below 2 and the third below 3; with starCount 1 and combo
                    // 3 the second and third bursts fire but not the first.
                    if (starCount <= 0) {
                      burstEffect.followEntity(starLeftTop);
                    }
                  }
                });

            starLeftBottom.a(firstStarEffect);
          } else {
            firstStarEffect.c();
          }
        }
        if (gotBonus2) {
          if (secondStarEffect == null) {
            secondStarEffect = createStarEffect(
                audio.starAppear2Sound,
                0.9f, starRightTop.P(),
                new Action() {
                  @Override public final void execute() {
                    if (starCount < 2) {
                      burstEffect.followEntity(starRightTop);
                    }
                  }
                });

            starRightBottom.a(secondStarEffect);
          } else {
            secondStarEffect.c();
          }
        }
        if (gotBonus3) {
          if (thirdStarEffect == null) {
            // Start delays grow 0.5, 0.9 and 1.3 seconds, so the stars land one after another
            // left, right, middle.
            thirdStarEffect = createStarEffect(
                audio.starAppear3Sound, 
                1.3f, starMiddle.P(),
                new Action() {
                  @Override public final void execute() {
                    if (starCount < 3) {
                      burstEffect.followEntity(starMiddle);
                    }
                  }
                });
            starMiddleGlow.a(thirdStarEffect);
          } else {
            thirdStarEffect.c();
          }
        }
        // Exactly one label is shown in catch-stars mode: the highest bonus reached picks best,
        // better or good, a win with no bonus picks average, and a loss picks failed.
        if (victory) {
          if (gotBonus3) {
            successBest.a_(true);
          }
          else if (gotBonus2) {
            successBetter.a_(true);
          }
          else if (gotBonus1) {
            successGood.a_(true);
          }
          else {
            successAverage.a_(true);
          }
        }
        else {
          failedLabel.a_(true);
        }
      }
      else if (gameMode == GameMode.MISSION_MODE) {
 
        // A mission win always shows the "success_good" label; a mission loss shows the
        // mission-specific failure label instead of failedLabel.
        if (victory) {
          successGood.a_(true);
          missionStar.b(0.0f);
          if (missionStarEffect == null) {
            missionStarEffect = createStarEffect(
                audio.starAppear1Sound, 0.5f, missionStar.P(),
                new Action() {
                  @Override public final void execute() {
                    // The confetti follows the trophy only when missionDone is false at the moment
                    // the effect's callback runs.
                    if (!missionDone) {
                      burstEffect.followEntity(missionStar);
                    }
                  }
                });
            missionStar.a(missionStarEffect);
          } else {
            missionStarEffect.c();
          }
        }
        else {
          missionFailedLabel.a_(true);
        }
        
      }
      // Same test as victory above; the podium and the share balloon are shown only on a win.
      boolean survived = (stageForVictory == LevelResult.Status.WON);
      
      scoreDisplay.a_(survived);
      scoreDisplay.d(!survived);
      bottomBanner.setActive(survived);
      if (survived) {
        if (bannerMoveIn == null) {
          bannerMoveIn = new org.andengine.entity.b.n(0.75f, scoreDisplay.H(), scoreDisplay.K() * 0.5f, org.andengine.util.modifier.a.h.a());
          bannerMoveIn.a(false);
          scoreDisplay.a(bannerMoveIn);
        } else {
          bannerMoveIn.c();
        }
        // The balloon is reset before its effect starts; the effect's first element waits 0.75
        // seconds, then its override calls a_(true) and b_(0.0001f), and the second element runs
        // from that same 0.0001 to 1.0 over one second.
        bottomBanner.d(false);
        bottomBanner.a_(false);
        if (shareOverlayEffect == null) {
          shareOverlayEffect = new org.andengine.entity.b.s(new org.andengine.entity.b.c(0.75f) {
            @Override
            protected final void b(Object object) {
              super.b((org.andengine.entity.b_2) object);
              bottomBanner.a_(true);
              bottomBanner.b_(0.0001f);
            }
          }, new org.andengine.entity.b.r(
            1.0f, 0.0001f, 1.0f, org.andengine.util.modifier.a.g.a()));
          shareOverlayEffect.a(false);
          bottomBanner.a(shareOverlayEffect);
        } else {
          shareOverlayEffect.c();
        }
      }
      // Runs on every show, win or lose; its start value is the negative of mascot.K() and its end
      // value mascot.H() as read when the effect is first built.
      if (mascotEffect == null) {
        mascotEffect = new org.andengine.entity.b.n(
            0.75f, -mascot.K(), mascot.H(), org.andengine.util.modifier.a.h.a());
        mascotEffect.a(false);
        mascot.a(mascotEffect);
      } else {
        mascotEffect.c();
      }
      
      final ScorePopup comboBar = this.comboBar;
      final int comboCount = this.comboCount;
      boolean isCombo = (comboCount > 0);
      comboBar.a_(isCombo);
      comboBar.d(!isCombo);
      if (isCombo) {
        // In catch-stars mode the popup waits for the star animations.
        float f12 = (gameMode == GameMode.CATCH_STARS_MODE) ?
            0.8f + 0.4f * combo
            : 0.8f;
            
        // Reset first so a popup from an earlier showing does not carry over into this one.
        comboBar.reset();
        comboBar.show(f12, comboCount);
      }
    }
  }

    /**
     * Sequence of c(duration) followed by h running alongside r, which goes from three times scale
     * to scale over 0.5 seconds; callers pass the target star's P() as scale, so 0.85 gives 2.55
     * to 0.85.
     */
    private org.andengine.entity.b.s createStarEffect(final org.andengine.audio.sound.a sound, final float duration, final float scale, final Action callback) {
      org.andengine.entity.b.s s = new org.andengine.entity.b.s(
      new org.andengine.entity.b.c(duration),
      new org.andengine.entity.b.o(
          new org.andengine.entity.b.h(org.andengine.util.modifier.a.r.a()),
          new org.andengine.entity.b.r(0.5f, scale * 3, scale, org.andengine.util.modifier.a.r.a()) {
    @Override
    protected final void a(Object star) {
      sound.b();
      if (callback != null) {
        callback.execute();
      }
    }
  }));
      // Callers attach the returned effect to an overlay sprite and replay it later with c().
      s.a(false);
      return s;
    }

    public final void setListener(InfoDialog listener) { infoDialog = listener; }
}
