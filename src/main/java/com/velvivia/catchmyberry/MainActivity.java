/*
 * Main game activity that sets up screen-dependent global constants, app services and the game
 * engine lifecycle. onCreate writes scale and screen values into AppConstants before
 * super.onCreate, and the engine options in a() read them back. The engine then calls the a
 * overloads in turn: options, resources (which build the shared GameContext), the splash scene,
 * and a population step whose update handler starts the game on its second tick. Lifecycle, key
 * and activity-result events are passed on to the ad, billing, games, Facebook and scene
 * singletons. The foreground flag it stores in GamePreferences decides whether
 * NotificationPublisher posts anything.
 */
package com.velvivia.catchmyberry;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.velvivia.catchmyberry.ads.AdManager;
import com.velvivia.catchmyberry.ads.AnalyticsTracker;
import com.velvivia.catchmyberry.games.GamesManager;
import com.velvivia.catchmyberry.offerwall.TapjoyManager;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.billing.BillingManager;
import com.velvivia.catchmyberry.billing.Catalog;
import com.velvivia.catchmyberry.billing.Purchasable;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.ChargeBar;
import com.velvivia.catchmyberry.core.CooldownManager;
import com.velvivia.catchmyberry.core.FileUtil;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.GameTextures.Resolution;
import com.velvivia.catchmyberry.core.LivesManager;
import com.velvivia.catchmyberry.china.R;
import com.velvivia.catchmyberry.facebook.requests.FacebookManager;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.menu2.SceneManager;
import com.velvivia.catchmyberry.recorder.Recorder;
import com.velvivia.catchmyberry.resources.ResourceLoader;
import com.velvivia.catchmyberry.shader.GrayscaleShaderProgram;
import com.velvivia.catchmyberry.util.Store;
import com.velvivia.catchmyberry.util.VectorMath;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.engine.Engine;
import org.andengine.engine.b.d;
import org.andengine.engine.c.g;
import org.andengine.engine.c.i;
import org.json.JSONObject;
import org.solovyev.android.checkout.ab;

public class MainActivity extends PreserveEglContextBaseGameActivity {

   private ChargeBar camera;
   private LivesManager lifeTimer;
   private AudioManager audioManager;
   private float scaledWidth;
   private float scaledHeight;
   private float screenLong;
   private float screenShort;
   private Recorder stats;
   private Resolution resolution;
   public AdManager adManager;
   private GamePreferences settings;
   /**
    * Starts at -1, so the update handler's first tick makes it 0 and the second tick makes it 1.
    */
   private int startCount = -1;
   /**
    * Set by onNewIntent and cleared in onResume only once the intent has been handled.
    */
   private boolean newIntentReceived;
   private GameContext game;
   private RelativeLayout skipLayout;
   private ImageButton skipButton;
   /**
    * Set true only after the GameContext exists and scenes are created, which guards onPause's use
    * of game.
    */
   private boolean gameStarted;

   /**
    * Returns false when the key is absent, when metaData is null (the resulting exception is
    * swallowed) or on any other failure.
    */
   private boolean readMetaBoolean(String key) {
      boolean value = false;

      try {
         value = this.getPackageManager().getApplicationInfo(this.getPackageName(), 128).metaData.getBoolean(key);
      } catch (Exception e) {
         ;
      }

      return value;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
      int width = displayMetrics.widthPixels;
      int height = displayMetrics.heightPixels;
      // Long and short sides ignore orientation: a 1080x1920 display gives screenLong 1920 and
      // screenShort 1080.
      this.screenLong = (float)Math.max(width, height);
      this.screenShort = (float)Math.min(width, height);
      float scale = VectorMath.minScale(this.screenLong, this.screenShort, 1280.0F, 768.0F);
      this.scaledWidth = 1280.0F * scale;
      this.scaledHeight = scale * 768.0F;
      Resolution defaultResolution = Resolution.RESOLUTION1280x768;
      if(AppConstants.secondaryResolution != null) {
         defaultResolution = AppConstants.secondaryResolution;
      }

      // Worked example with resolution scale 1: scaleX 1, screenWidth 1280, screenHeight 768, both
      // camera velocities 400, centerX 640, centerY 384, pixelToMeterRatio 45.
      float resolutionScale = defaultResolution.getScale();
      AppConstants.scaleX = resolutionScale;
      AppConstants.screenWidth = 1280.0F * resolutionScale;
      AppConstants.screenHeight = 768.0F * resolutionScale;
      AppConstants.cameraMaxVelocityX = resolutionScale * 400.0F;
      AppConstants.cameraMaxVelocityY = AppConstants.cameraMaxVelocityX;
      AppConstants.centerX = AppConstants.screenWidth * 0.5F;
      AppConstants.centerY = AppConstants.screenHeight * 0.5F;
      AppConstants.pixelToMeterRatio = org.andengine.a.a.a.a.a.a.a = resolutionScale * 45.0F;
      this.resolution = defaultResolution;
      // A missing meta-data key leaves this false; the value changes billing setup and how
      // ADREMOVAL is granted below.
      AppConstants.musicEnabled = this.readMetaBoolean("com.velvivia.catchmyberry.IS_AD_ONLY_BUILD");

      super.onCreate(savedInstanceState);
      // The flags are set again on every system UI visibility change, so immersive mode is
      // restored after the bars appear.
      this.applyImmersiveMode().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
         @Override
         public final void onSystemUiVisibilityChange(int visibility) {
            MainActivity.this.applyImmersiveMode();
         }
      });
      this.settings = new GamePreferences(this);
      this.lifeTimer = new LivesManager(this.settings);
      TapjoyManager.getInstance().setPayloadListener(new TapjoyManager.PushPayloadListener() {
         @Override
         public final void onPayload(String payload) {
            try {
               JSONObject json = new JSONObject(payload);
               if(json.has("action")) {
                  payload = json.optString("action");
                  // Trimmed and case-insensitive, so an action of " Update-App " also prompts the
                  // update; any parse failure is only logged.
                  if(payload != null && "update-app".equalsIgnoreCase(payload.trim())) {
                     Store.promptUpdate(MainActivity.this);
                  }
               }
            } catch (Exception e) {
               Log.d("Game Debug", "MainActivity: Error parsing push payload!");
            }

         }
      });

      this.adManager = new AdManager(this, this.screenLong);
      this.adManager.setup(this, this.settings);

      Catalog catalog = new Catalog<>();
      catalog.add(InAppProduct.COINPACK1);
      catalog.add(InAppProduct.COINPACK2);
      catalog.add(InAppProduct.COINPACK3);
      catalog.add(InAppProduct.COINPACK4);
      catalog.add(InAppProduct.COINPACK5);
      catalog.add(InAppProduct.ADREMOVAL);
      BillingManager instance = BillingManager.getInstance(this, AppConstants.musicEnabled);
      instance.setCatalog(catalog);
      instance.addListener(new BillingManager.BillingListener() {
         @Override
         public final void onItemOwned(Purchasable item) {
            InAppProduct product = (InAppProduct)item;
            // When musicEnabled is true, an owned ADREMOVAL matches neither branch and grants
            // nothing.
            if(!AppConstants.musicEnabled && product == InAppProduct.ADREMOVAL) {
               MainActivity.this.settings.setArticleInPossession(ShopItem.AD_REMOVAL.getId());
            } else if(product == InAppProduct.COINPACK1 || product == InAppProduct.COINPACK2 || product == InAppProduct.COINPACK3 || product == InAppProduct.COINPACK4 || product == InAppProduct.COINPACK5) {
               int coinAmount;
               switch(product) {
                   case COINPACK1:
                      coinAmount = 6000;
                      break;
                   case COINPACK2:
                      coinAmount = 12000;
                      break;
                   case COINPACK3:
                      coinAmount = 20000;
                      break;
                   case COINPACK4:
                      coinAmount = 50000;
                      break;
                   case COINPACK5:
                      coinAmount = 130000;
                      break;
                   default:
                      coinAmount = -1;
                      break;
               }

               // -1 marks "no grant". A negative stored balance counts as 0, so a balance of -5
               // plus COINPACK2 becomes 12000.
               if(coinAmount != -1) {
                  int coins = MainActivity.this.settings.getCoins();
                  MainActivity.this.settings.setCoins(Math.max(0, coins) + coinAmount);
               }
            }

         }

         @Override
         public final void onPurchased(Purchasable item, ab purchase) {
            AnalyticsTracker.getInstance().trackPurchase((InAppProduct)item, purchase);
         }
      });
      // Listener and catalog are set before attaching, so purchases reported on attach already
      // reach them.
      instance.attach(this);
      Fabric.with(this, new Crashlytics());
      CooldownManager.getInstance().setStore(this.settings);
      GamesManager.getInstance().createClient(this);
      AnalyticsTracker.getInstance().start(this.settings);
      FacebookManager.getInstance().init(this);
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.newIntentReceived = true;
      AdManager.handleIntent(intent);
   }

   private View applyImmersiveMode() {
      View monitor = this.getWindow().getDecorView();
      // Below API 19 nothing is changed and the decor view is only returned for the listener.
      if(Build.VERSION.SDK_INT >= 19) {
         monitor.setSystemUiVisibility(5894);
      }

      return monitor;
   }

   @Override
   public void onStart() {
      super.onStart();
      GamesManager.getInstance().beginSignIn();
      this.adManager.onStart();
   }

   @Override
   protected void onRestart() {
      super.onRestart();
      this.adManager.onRestart();
   }

   @Override
   public void onStop() {
      this.adManager.onStop();
      GamesManager.getInstance().disconnect();
      super.onStop();
   }

   @Override
   protected void onPause() {
      super.onPause();
      Recorder.pause();
      // Billing is detached on pause and registered again in onResume.
      BillingManager.currentInstance().detach(this);
      // While this is false, NotificationPublisher may post the reminders scheduled below.
      this.settings.setInForeground(false);
      if(this.g()) {
         // Pending reminders are cancelled before any are scheduled, so only the ones set here
         // remain.
         ReminderNotifications.cancelBerryRefill(this);
         ReminderNotifications.cancelRetentionReminders(this);
         if(this.gameStarted) {
            // gameStarted ensures game was already assigned by the resource callback.
            GameContext consumedGame = this.game;
            // Reminders are scheduled only while world progress is below the last level.
            if(consumedGame.getPreferences().getWorldProgress() < AppConstants.thirdRange.end) {
               LivesManager lives = this.lifeTimer;
               if(!lives.hasFullLives() && !lives.hasAdRemoval()) {
                  long timeInMillis = lives.getSecondsToNextLife();
                  // -1 is passed on unchanged. Otherwise, with 17 lives and 60 seconds left: 240*3
                  // - (240-60) = 540 s, so the refill is scheduled 540000 ms from now.
                  if(timeInMillis != -1L) {
                     // moment at which all lives are refilled, 240 seconds per life
                     timeInMillis = System.currentTimeMillis() + 1000L * (240L * (20 - lives.getLives()) - (240L - timeInMillis));
                  }

                  ReminderNotifications.scheduleBerryRefill(consumedGame, timeInMillis);
               }

               ReminderNotifications.scheduleRetentionReminders(consumedGame);
            }
         }

         this.audioManager.pauseMusic();
         SceneManager.getInstance().pauseCurrent();
      }

      this.adManager.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
      if(this.newIntentReceived && e_3 && f_3) {
         this.e();
         this.newIntentReceived = false;
      }

      this.applyImmersiveMode();
      Recorder.start();
      BillingManager.currentInstance().register(this);
      this.settings.setInForeground(true);
      ((NotificationManager)this.getSystemService("notification")).cancelAll();
      this.m();
      if(this.g()) {
         this.audioManager.resumeMusic();
         SceneManager.getInstance().resumeCurrent();
      }

      this.adManager.onResume();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Each result goes to all four handlers in this order, whatever its requestCode.
      BillingManager.currentInstance().handleActivityResult(requestCode, resultCode, data);
      GamesManager.getInstance().onActivityResult(requestCode, resultCode, data);
      FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
      SceneManager.getInstance().onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public final Engine a(final org.andengine.engine.c.c options) {
      // The engine differs only in its sound manager, which builds the SoundPool through the API
      // 21 builder with explicit audio attributes.
      return new Engine(options) {
         @Override
         protected final org.andengine.audio.sound.c a(final g audioOptions) {
            return new org.andengine.audio.sound.c(audioOptions.c()) {
               @Override
               protected final SoundPool a(int maxStreams) {
                  SoundPool pool;
                  if(Build.VERSION.SDK_INT >= 21) {
                     AudioAttributes attributes = (new AudioAttributes.Builder()).setUsage(14).setContentType(4).build();
                     pool = (new SoundPool.Builder()).setAudioAttributes(attributes).setMaxStreams(maxStreams).build();
                  } else {
                     // Older platforms fall back to the base class's pool creation.
                     pool = super.a(maxStreams);
                  }

                  return pool;
               }
            };
         }
      };
   }

   @Override
   public final org.andengine.engine.c.c a() {
      // Uses the AppConstants values written in onCreate, so this must run after those
      // assignments.
      this.camera = new ChargeBar(AppConstants.screenWidth, AppConstants.screenHeight, AppConstants.cameraMaxVelocityX, AppConstants.cameraMaxVelocityY);
      // With scaleX 1 the bounds are -1000 to 1000; they scale with the resolution.
      this.camera.setBounds(-1000.0F * AppConstants.scaleX, 1000.0F * AppConstants.scaleX);
      org.andengine.engine.c.c options = new org.andengine.engine.c.c(org.andengine.engine.c.f.LANDSCAPE_SENSOR, new org.andengine.engine.c.a.c(AppConstants.screenWidth, AppConstants.screenHeight), this.camera);
      options.c().b();
      options.d().e();
      options.d().c();
      options.e().c().b();
      options.e().b();
      options.a(i.SCREEN_ON);
      return options;
   }

   @Override
   public final void a(org.andengine.ui.a.a_2 callback) throws IOException {
      GamePreferences preferences = this.settings;
      LivesManager lives = this.lifeTimer;
      this.audioManager = new AudioManager();
      GameTextures textures = new GameTextures();
      FontManager fontManager = new FontManager();
      org.andengine.opengl.a.e bufferManager = this.h();
      HashMap<String, Object> sharedData = new HashMap<>();
      FileUtil fileUtil = new FileUtil();
      Achievements achievements = new Achievements();
      LanguageManager languageManager = new LanguageManager(preferences, fontManager);
      this.stats = new Recorder();
      AnalyticsTracker.getInstance().setLanguageCohort(LanguageManager.currentTag);
      (new InstallOfferLoader(this, this.settings)).fetchInstallOffer();
      // Runs once per install: the small unlock box is raised to at least 4 (2 becomes 4, 7 stays
      // 7) and the flag stops it from running again.
      if(!preferences.isInitialized()) {
         int i = ShopItem.UNLOCK_BOX_SMALL.getId();
         preferences.setArticleQuantity(i, Math.max(4, preferences.getArticleQuantity(i)));
         preferences.markInitialized();
      }

      ResourceLoader resourceLoader = new ResourceLoader(this.getAssets());
      ServerConfigUpdater configUpdater = new ServerConfigUpdater(this, preferences);
      configUpdater.fetchServerConfig();
      // skipLayout and skipButton come from createSurfaceLayout; the context holds the shared
      // managers used by the scenes.
      this.game = new GameContext(this, this.resolution, this.d, this.skipLayout, this.skipButton, this.camera, textures, this.audioManager, fontManager, bufferManager, preferences, sharedData, fileUtil, achievements, resourceLoader.getRegistry(), languageManager, this.stats, lives, this.adManager, configUpdater);
      SceneManager sceneManager = SceneManager.getInstance();
      sceneManager.init(this.game, resourceLoader);
      GamesManager.getInstance().init(this.game);
      achievements.init(this.game);
      this.camera.createBar(bufferManager);
      textures.setResolution(this.resolution);
      this.k().a(GrayscaleShaderProgram.getInstance());
      sceneManager.loadSharedResources();
      // Signals the engine that resource loading is finished.
      callback.a();
   }

   @Override
   public final void a(org.andengine.ui.a.b callback) throws IOException {
      callback.a(SceneManager.getInstance().createSplashScene().getLayers());
   }

   @Override
   public final void a(org.andengine.ui.a.c callback) throws IOException {
      SceneManager sceneManager = SceneManager.getInstance();
      final org.andengine.opengl.texture.f texture = this.i();
      final MainActivity activity = this;
      this.b_3.a(new d() {
         @Override
         public final void a(float elapsed) {
            activity.startCount++;
            // True only on the second tick, so scene creation, game start and ad initialization
            // happen once.
            if(activity.startCount == 1) {
               texture.d();
               texture.a(sceneManager);
               sceneManager.startGame();
               sceneManager.createScenes();
               sceneManager.saveScene();
               activity.gameStarted = true;
               activity.adManager.initialize(activity.game);
               AdManager.clearCache();
            }

         }

         @Override
         public final void B_() {
         }
      });
      callback.a();
   }

   @Override
   protected final ViewGroup createSurfaceLayout() {
      Resources resources = this.getResources();
      FrameLayout surfaceContainer = new android.widget.FrameLayout(this);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
      layoutParams.gravity = Gravity.CENTER;
      d.setLayoutParams(layoutParams);
      surfaceContainer.addView(d);
      RelativeLayout layout = new RelativeLayout(this);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
      params.gravity = Gravity.CENTER;
      layout.setLayoutParams(params);
      skipLayout = layout;
      // On a 1920 px long side the skip button is 286 px square with a 42 px margin from the
      // bottom-right corner.
      int size = (int)(screenLong / 6.7F);
      int margin = (int)(screenLong / 45);
      RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-2, -2);
      buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
      buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
      buttonParams.rightMargin = margin;
      buttonParams.bottomMargin = margin;
      buttonParams.width = size;
      buttonParams.height = size;
      ImageButton button = new ImageButton(this);
      button.setBackgroundResource(0);
      button.setScaleType(ImageView.ScaleType.FIT_CENTER);
      button.setImageDrawable(resources.getDrawable(R.drawable.button_skip));
      button.setLayoutParams(buttonParams);
      layout.addView(button);
      // Hidden until something holding the button through GameContext shows it.
      button.setVisibility(View.INVISIBLE);
      skipButton = button;
      surfaceContainer.addView(layout);
      return surfaceContainer;
   }

   @Override
   public final synchronized void a(org.andengine.opengl.util.b glState) {
      super.a(glState);
      // After the GL state is rebuilt, the current scene is restored on top of it.
      SceneManager.getInstance().restoreScene();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean consumed = false;
      // Held-key repeats are ignored. The ad manager gets the first back press, then the scene
      // manager, then the default handling.
      if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
         consumed = this.adManager.onBackPressed();
      }

      if(!consumed) {
         if(SceneManager.getInstance().onKeyDown(keyCode, event)) {
            consumed = true;
         } else {
            consumed = super.onKeyDown(keyCode, event);
         }
      }

      return consumed;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      // The scene manager gets key-up first; the default handling runs only if it does not consume
      // the event.
      boolean consumed = SceneManager.getInstance().onKeyUp(keyCode, event);
      consumed = consumed? true: super.onKeyUp(keyCode, event);
      return consumed;
   }

   @Override
   protected void onDestroy() {
      SceneManager.getInstance().visitScenes();
      BillingManager.currentInstance().stop();
      this.adManager.onDestroy();
      super.onDestroy();
      // Teardown of scenes, billing and ads runs first; the process is then ended rather than left
      // cached.
      System.exit(0);
   }
}
