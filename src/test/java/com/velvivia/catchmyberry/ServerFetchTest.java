/*
 * Runs the local ConfigServer against the game's config and install-offer fetchers, then checks
 * what the client sends, which config values it stores and which it refuses. fetch writes a
 * temporary server.json that wraps the given config with a fixed offer, and starts the server on
 * its default port. It then runs both fetches from a bare activity, waits for the offer request to
 * arrive and drains the main looper so callbacks reach GamePreferences. The server field is shared
 * so the @After hook can stop it. A test that calls fetch twice must stop the first server itself.
 */
package com.velvivia.catchmyberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velvivia.catchmyberry.core.GamePreferences;

import server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class ServerFetchTest {

    /**
     * Compared later after a JSONObject round trip, so its spacing need not match what the game
     * stores.
     */
    private static final String OFFER = "{\"name\": \"welcome\", \"gift\": \"coins\"}";

    private ConfigServer server;

    private GamePreferences fetch(final String config) throws Exception {
        final File file = File.createTempFile("server", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "{\"config\": " + config + ", \"installoffer\": " + OFFER + "}");
        this.server = new ConfigServer(file, ConfigServer.DEFAULT_PORT);
        this.server.start();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final GamePreferences prefs = new GamePreferences(activity);
        // World progress 12 is what the config request is expected to send as parameter a.
        prefs.setWorldProgress(12);
        new ServerConfigUpdater(activity, prefs).fetchServerConfig();
        new InstallOfferLoader(activity, prefs).fetchInstallOffer();
        // Polls up to 500 times at 10 ms, about 5 seconds, until the offer request has reached the
        // server; the config request is not waited for on its own.
        for (int i = 0; i < 500 && this.server.getLastParameters("installoffer") == null; i++) {
            Thread.sleep(10);
        }
        // Then idles the main looper 100 times with real sleeps between, so responses that arrive
        // on other threads get their posted callbacks run.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return prefs;
    }

    @After
    public void stopServer() {
        if (this.server != null) {
            this.server.stop();
        }
    }

    @Test
    public void configWithinBoundsIsStored() throws Exception {
        // Per the asserts below, a, b, c and e come back as the ad, interstitial, video and update
        // intervals, and d false ends with the banner hidden.
        final GamePreferences prefs = fetch("{\"a\": 5, \"b\": 10, \"c\": 30, \"d\": false, \"e\": 360}");
        // Parameters of the last config request: a carries the world progress set in fetch and b
        // the package name.
        final Map<String, String> sent = this.server.getLastParameters("config");
        assertEquals("12", sent.get("a"));
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getPackageName(), sent.get("b"));
        assertEquals(5, prefs.getAdInterval());
        assertEquals(10, prefs.getInterstitialAdInterval());
        assertEquals(30, prefs.getVideoAdInterval());
        assertEquals(360, prefs.getUpdateInterval());
        assertTrue(prefs.isBannerAdHidden());
        assertTrue(prefs.isInstallOfferLoaded());
        assertEquals(new org.json.JSONObject(OFFER).toString(), prefs.getInstallOfferData());
        // Only the presence of c is checked, not its value.
        assertTrue(this.server.getLastParameters("installoffer").containsKey("c"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h768dp-land-mdpi")
    public void theStartingGameFetchesTheConfig() throws Exception {
        // Serves the same stub file as Launch, so the expectations below follow that file's
        // contents.
        this.server = new ConfigServer(new File("stubs/server/server.json"), ConfigServer.DEFAULT_PORT);
        this.server.start();
        final GameDriver game = GameDriver.start();
        // Waits up to 100 rounds for the config request, each advancing 100 ms of game time and
        // sleeping 20 ms of real time so the server thread can answer.
        for (int i = 0; i < 100 && this.server.getLastParameters("config") == null; i++) {
            game.waitMs(100);
            Thread.sleep(20);
        }
        // One more second of game time lets the response be stored before it is read.
        game.waitMs(1000);
        assertEquals(5, new GamePreferences(game.activity).getAdInterval());
        assertFalse(new GamePreferences(game.activity).isBannerAdHidden());
    }

    /** The Play Store's install referrer broadcast is stored, sent as "b" with the install-offer fetch and tracked once. */
    @Test
    public void installReferrerIsSentWithTheOfferAndTrackedOnce() throws Exception {
        final android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The referrer broadcast goes out before fetch, so it is already stored when the offer
        // request is built.
        app.sendBroadcast(new android.content.Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=friend"));
        shadowOf(Looper.getMainLooper()).idle();
        final GamePreferences prefs = fetch("{\"a\": 5, \"b\": 10, \"c\": 30, \"d\": true, \"e\": 360}");
        assertEquals("utm_source=friend", this.server.getLastParameters("installoffer").get("b"));
        // start runs twice on the same singleton; the count of 1 below shows the referrer event is
        // logged only once.
        com.velvivia.catchmyberry.ads.AnalyticsTracker.getInstance().start(prefs);
        com.velvivia.catchmyberry.ads.AnalyticsTracker.getInstance().start(prefs);
        assertEquals(1, org.robolectric.shadows.ShadowLog.getLogsForTag("Tapjoy").stream()
                .filter(log -> log.msg.contains("Installation / Referrer / utm_source=friend")).count());
    }

    @Test
    public void configOutOfBoundsOrInconsistentIsRefused() throws Exception {
        // a = 2 is refused, so the ad interval stays -1, yet the last-update time is still set, so
        // a refused config still counts as a fetch.
        GamePreferences prefs = fetch("{\"a\": 2, \"b\": 10, \"c\": 30, \"d\": false, \"e\": 360}");
        assertEquals(-1, prefs.getAdInterval());
        assertTrue(prefs.getLastUpdate() > 0);
        // The first server is stopped before fetch starts a second one on the same default port.
        stopServer();
        // a = 4 with d true is refused as well, leaving the ad interval at -1.
        prefs = fetch("{\"a\": 4, \"b\": 10, \"c\": 30, \"d\": true, \"e\": 360}");
        assertEquals(-1, prefs.getAdInterval());
    }
}
