package com.velvivia.catchmyberry;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


/** Starts MainActivity as Android would and acts on it as a player: waits, taps, drags, the back key, screenshots. */
public final class GameDriver implements AutoCloseable {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private GameDriver(final ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Starts the activity (the config server replacement is the launcher's: tests run two at a time). */
    public static GameDriver start() {
        // Robolectric's MediaPlayer plays the intro video for one second, and music and sounds for ten minutes (a looping
        // track that ends every second floods its looper).
        final android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        final DataSource video = DataSource.toDataSource(app, android.net.Uri.parse("android.resource://" + app.getPackageName() + "/2131099648"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(video) ? 1000 : 600000, 0));
        return new GameDriver(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** Leaves the activity running: the test's JVM ends with it. */
    @Override
    public void close() {
    }

    /** Advances the main looper's clock, running the engine's frames on the way. */
    public void waitMs(final long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View root() {
        return this.activity.getWindow().getDecorView();
    }

    private void touch(final int action, final float x, final float y) {
        final long now = SystemClock.uptimeMillis();
        final MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        root().dispatchTouchEvent(event);
        event.recycle();
        waitMs(20);
    }

    public void tap(final float x, final float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void drag(final float x1, final float y1, final float x2, final float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10f, y1 + (y2 - y1) * i / 10f);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    public void back() {
        this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitMs(20);
    }

    /** On a first start, from the main menu: Play, skip the intro video into level 1, close its dialog and go back to the map. */
    public void firstPlayToMap() {
        tap(640, 588);
        waitMs(3000);
        tap(1155, 642);
        waitMs(4000);
        tap(640, 630);
        waitMs(1000);
        back();
        waitMs(4000);
    }

    /** Waits until the ad manager has loaded its rewarded video: it does so on a timer thread, 2 s of real time after start. */
    public void waitForRewardedVideo() throws ReflectiveOperationException, InterruptedException {
        final com.velvivia.catchmyberry.ads.AdManager ads = context().getAdManager();
        for (int i = 0; i < 100 && !ads.isRewardedVideoReady(); i++) {
            Thread.sleep(50);
            waitMs(50);
        }
    }

    public void shot(final String file) throws IOException {
        final Bitmap bitmap = draw();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Draws one frame of the activity's window (the game runs its captures and shares while drawing). */
    public Bitmap draw() {
        final View root = root();
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The game's context (MainActivity keeps it to itself). */
    public com.velvivia.catchmyberry.core.GameContext context() throws ReflectiveOperationException {
        final Field field = MainActivity.class.getDeclaredField("game");
        field.setAccessible(true);
        return (com.velvivia.catchmyberry.core.GameContext) field.get(this.activity);
    }

    /** Chooses a level as the world map's level panel does (hint: its recorded solution plays) and opens it. */
    public void openLevel(final int number, final com.velvivia.catchmyberry.mission.GameMode mode, final boolean hint)
            throws ReflectiveOperationException {
        final java.util.Map<String, Object> prefs = context().getPrefs();
        prefs.put("Game.Level.Mode", mode);
        prefs.put("Game.Level.Number", number);
        prefs.put("Game.Level.AccessFromMap", true);
        if (hint) {
            prefs.put("Game.PlayRecording", true);
        }
        com.velvivia.catchmyberry.menu2.SceneManager.getInstance().queueScene(com.velvivia.catchmyberry.menu2.SceneType.GAMEWORLD, true, true, true);
        waitMs(3000);
    }

    /** The type of the screen that SceneManager shows now: while switching the splash or loading screen (activeType), else currentScene's. */
    public Object sceneType() throws ReflectiveOperationException {
        final Object manager = com.velvivia.catchmyberry.menu2.SceneManager.getInstance();
        if (field("switching").getBoolean(manager)) {
            return field("activeType").get(manager);
        }
        return ((com.velvivia.catchmyberry.menu2.Screen) currentScreen()).getScreenType();
    }

    /** The screen that SceneManager shows, or last showed before a switch. */
    public Object currentScreen() throws ReflectiveOperationException {
        return field("currentScene").get(com.velvivia.catchmyberry.menu2.SceneManager.getInstance());
    }

    private static Field field(final String name) throws NoSuchFieldException {
        final Field field = com.velvivia.catchmyberry.menu2.SceneManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The scene type, then each visible entity of the scene, its child scenes and the HUD, indented by depth, with its texts. */
    public String dump() throws ReflectiveOperationException {
        final StringBuilder out = new StringBuilder("scene " + sceneType() + "\n");
        for (org.andengine.entity.b_2 root : roots()) {
            dump(root, 0, out);
        }
        return out.toString();
    }

    /** The first visible entity of the type in the scene, its child scenes or the HUD (null: none). */
    public <T> T find(final Class<T> type) {
        for (org.andengine.entity.b_2 root : roots()) {
            final T found = find(root, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The scene, its child scenes and the HUD. */
    private java.util.List<org.andengine.entity.b_2> roots() {
        final java.util.List<org.andengine.entity.b_2> roots = new java.util.ArrayList<>();
        final org.andengine.engine.Engine engine = this.activity.f();
        for (org.andengine.entity.e.e scene = engine.getScene(); scene != null; scene = scene.getChildScene()) {
            roots.add(scene);
        }
        if (engine.getCamera().getHUD() != null) {
            roots.add(engine.getCamera().getHUD());
        }
        return roots;
    }

    private static <T> T find(final org.andengine.entity.b_2 entity, final Class<T> type) {
        if (!entity.y()) {
            return null;
        }
        if (type.isInstance(entity)) {
            return type.cast(entity);
        }
        final org.andengine.entity.a_2 e = (org.andengine.entity.a_2) entity;
        for (int i = 0; i < e.getChildCount(); i++) {
            final T found = find(e.getChildByIndex(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void dump(final org.andengine.entity.b_2 entity, final int depth, final StringBuilder out) {
        if (!entity.y()) {
            return;
        }
        final org.andengine.entity.a_2 e = (org.andengine.entity.a_2) entity;
        out.append("  ".repeat(depth)).append(entity.getClass().getName().replaceAll("^.*\\.", ""))
                .append(String.format(" @%.0f,%.0f", e.getX(), e.getY()));
        if (entity instanceof org.andengine.entity.text.b) {
            out.append(" \"").append(((org.andengine.entity.text.b) entity).g()).append('"');
        }
        out.append('\n');
        for (int i = 0; i < e.getChildCount(); i++) {
            dump(e.getChildByIndex(i), depth + 1, out);
        }
    }
}
