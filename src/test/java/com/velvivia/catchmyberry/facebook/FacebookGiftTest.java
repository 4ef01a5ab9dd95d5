/*
 * Plays the Facebook request flow through the game UI: a login from a menu screen, friend requests
 * delivered into the graph, and the request dialog the map opens. Taps answer asks, send a gift,
 * accept gifts, and run into the send cooldown and the full-berry dialog. Berries and hints are
 * read from GamePreferences before and after each step. inbox switches the current access token to
 * a friend to read what was sent, then restores the player. The tap positions depend on the
 * 1280x768 layout in @Config and on the order of the steps.
 */
package com.velvivia.catchmyberry.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.CooldownManager;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.facebook.requests.FacebookManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class FacebookGiftTest {

    @Test
    public void theMapsRequestDialogAsksFriendsAnswersAsksAndAcceptsGifts() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(100, 668);
            game.waitMs(1500);
            // the stand-in's friends Anna (1000002) and Ben (1000003) have sent requests; the list shows the newest first
            friendSends("1000003", "Ben", "2");
            // Anna sends twice with different data, so one friend can fill several rows.
            friendSends("1000002", "Anna", "4");
            friendSends("1000002", "Anna", "2");
            friendSends("1000003", "Ben", "3");
            friendSends("1000003", "Ben", "1");
            // After the requests are queued, this tap leaves FacebookManager logged in, as the
            // next assert checks.
            game.tap(640, 585);
            game.waitMs(1000);
            assertTrue(FacebookManager.getInstance().isLoggedIn());
            // Back leaves that screen; firstPlayToMap then brings up the map, which opens the
            // request dialog.
            game.back();
            game.waitMs(1000);
            game.firstPlayToMap();
            // the map opens the dialog with Ben's asks ticked: rows Ben berries?, Ben hint?, Anna's berries
            final GamePreferences prefs = new GamePreferences(game.activity);
            final int hintId = ShopItem.UNLOCK_BOX_SMALL.getId();
            final int berries = prefs.getBerries();
            final int hints = prefs.getArticleQuantity(hintId);
            // The dialog must be on screen before the row taps below mean anything.
            assertTrue(game.dump().contains("FacebookRequestDialog"));

            // This tap sends the berry ask back, so both friends' inboxes then hold the ask
            // message.
            game.tap(430, 604);
            game.waitMs(500);
            assertTrue(inbox(game, "1000002").contains("\"message\":\"Can you send me some berries?\""));
            assertTrue(inbox(game, "1000003").contains("\"message\":\"Can you send me some berries?\""));

            // Picking a row and sending puts a berry gift from player 1000001 with data 2 in Ben's
            // inbox and starts a cooldown keyed by his id.
            game.tap(640, 427);
            game.tap(850, 605);
            game.waitMs(500);
            assertTrue(inbox(game, "1000003").matches(".*\"Here are some berries for you!\".*\"from\":\\{\"id\":\"1000001\".*\"data\":\"2\".*"));
            assertFalse(CooldownManager.getInstance().isReady("facebook.gift.1000003"));
            // Sending to Ben again during the cooldown opens a countdown popup; the regex lets the
            // last seconds digit vary as time passes.
            game.tap(640, 427);
            game.waitMs(1000);
            assertTrue(game.dump().matches("(?s).*CountdownPopup.*\"07:59:5\\d\".*"));
            game.back();
            game.waitMs(1000);

            // Accepting a gift row adds one berry.
            game.tap(640, 528);
            game.waitMs(500);
            assertEquals(berries + 1, prefs.getBerries());
            game.tap(889, 213);
            game.waitMs(1500);
            game.tap(1180, 518);
            game.waitMs(1500);
            // handled requests have left: rows Ben hint?, Anna's hint, Ben's berries
            assertFalse(game.dump().contains("\"Can you send me some berries?\""));
            game.tap(640, 427);
            game.waitMs(500);
            // Accepting the hint gift adds one UNLOCK_BOX_SMALL.
            assertEquals(hints + 1, prefs.getArticleQuantity(hintId));
            // With berries back at 20, another berry gift brings up BerryFullDialog instead of
            // raising the count.
            game.tap(640, 528);
            game.waitMs(1000);
            assertTrue(game.dump().contains("BerryFullDialog"));
            assertEquals(20, prefs.getBerries());
        }
    }

    /**
     * Queues an app request from the friend to player 1000001; type is both the request data and
     * the number in its message.
     */
    private static void friendSends(final String id, final String name, final String type) {
        GraphRequest.deliverAppRequest(id, name, Collections.singletonList("1000001"), "Request " + type, type);
    }

    /** What the stand-in's graph keeps in a friend's inbox, read as that friend. */
    private static String inbox(final GameDriver game, final String friendId) {
        final AccessToken player = AccessToken.a();
        // The friend's token is current only for this read and is put back before returning, so
        // later game calls act as the player again.
        AccessToken.setCurrent(new AccessToken(friendId, friendId, Collections.<String>emptyList()));
        final StringBuilder box = new StringBuilder();
        // Issues a GET on /me/apprequests as the friend and collects the answer into box.
        new GraphRequest(AccessToken.a(), "/me/apprequests", null, com.facebook.l.GET, response -> box.append(response.b())).h();
        game.waitMs(0);
        AccessToken.setCurrent(player);
        return box.toString();
    }
}
