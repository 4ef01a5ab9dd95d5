package com.velvivia.catchmyberry.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.GraphRequest;
import com.velvivia.catchmyberry.GameDriver;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.facebook.requests.AppRequest;
import com.velvivia.catchmyberry.facebook.requests.FacebookManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class FacebookGiftTest {

    @Test
    public void settingsLoginFetchesAFriendsGiftIntoTheMapInbox() throws Exception {
        try (GameDriver game = GameDriver.start()) {
            game.waitMs(8000);
            game.tap(100, 668);
            game.waitMs(1500);
            // a friend has sent berries to the local user; the login fetches the inbox
            GraphRequest.deliverAppRequest("friend-1", "Anna", Collections.singletonList("1000001"), "Berries for you", "2");
            game.tap(640, 585);
            game.waitMs(1000);
            final FacebookManager facebook = FacebookManager.getInstance();
            assertTrue(facebook.isLoggedIn());
            assertEquals("Local Player", facebook.getUserName());
            assertTrue(game.dump().contains("FacebookItem @330,-392\n            LocalizedText @38,39 \"Sign out\""));

            game.back();
            game.waitMs(1000);
            game.firstPlayToMap();
            game.tap(1180, 518);
            game.waitMs(2000);
            final String screen = game.dump();
            assertTrue(screen, screen.matches("(?s).*FacebookRequestDialog.*RequestScene.*\"Anna\"\n.*\"Here are some berries for you!\".*"));
            final GamePreferences prefs = new GamePreferences(game.activity);
            assertEquals(0, prefs.getGameRequestUnreadCounter("gift"));
            assertTrue(prefs.getGameRequestData().contains("\"from\":{\"id\":\"friend-1\""));
            // fetched requests are deleted on the server
            final List<ArrayList<AppRequest>> left = new ArrayList<>();
            facebook.fetchAppRequests(left::add);
            game.waitMs(100);
            assertEquals(0, left.get(0).size());
        }
    }
}
