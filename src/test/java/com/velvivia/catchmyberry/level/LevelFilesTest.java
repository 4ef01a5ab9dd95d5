/*
 * Cross-checks the shipped level assets against the world map, and tests that LevelFile refuses
 * malformed XML. The map is walked with an XML pull parser. Each lvlstone tag names a level file,
 * which is parsed with LevelFile.parse and checked for one hamster, at least one berry and a theme
 * matching the stone. Problems are collected rather than asserted one at a time, so a single run
 * lists every broken level.
 */
package com.velvivia.catchmyberry.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import android.content.res.AssetManager;

import com.velvivia.catchmyberry.entity.LevelFile;

/** The level files against the world map's level stones, and LevelFile's refusals. */
@RunWith(RobolectricTestRunner.class)
public class LevelFilesTest {

    @Test
    public void everyMapStoneHasALevelOfItsThemeWithOneHamsterAndABerry() throws Exception {
        final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        final List<String> files = Arrays.asList(assets.list("levels"));
        final XmlPullParser map = XmlPullParserFactory.newInstance().newPullParser();
        try (InputStream in = assets.open("map/worldoverview.map")) {
            map.setInput(new InputStreamReader(in, "UTF-8"));
            final List<String> faults = new ArrayList<String>();
            int stones = 0;
            for (int event = map.getEventType(); event != XmlPullParser.END_DOCUMENT; event = map.next()) {
                // Non-start events are skipped before any attribute is read, since only start tags
                // carry attributes.
                if (event != XmlPullParser.START_TAG || !"lvlstone".equals(map.getAttributeValue(null, "typeid"))) {
                    continue;
                }
                stones++;
                final String number = map.getAttributeValue(null, "lvlnr");
                // For example, lvlnr 12 gives level12.xml.
                final String name = "level" + number + ".xml";
                if (!files.contains(name)) {
                    faults.add(name + " missing");
                    continue;
                }
                // A parse failure is recorded with its message and the stone is skipped, so one
                // bad file doesn't hide the rest.
                final LevelFile level;
                try (InputStream file = assets.open("levels/" + name)) {
                    level = LevelFile.parse(new InputStreamReader(file, "UTF-8"));
                } catch (XmlPullParserException e) {
                    faults.add(name + ": " + e.getMessage());
                    continue;
                }
                int hamsters = 0;
                int berries = 0;
                for (LevelFile.Item item : level.items) {
                    // The test counts items of type 7 as hamsters and items of type 4 or 5 as
                    // berries.
                    hamsters += item.type == 7 ? 1 : 0;
                    berries += item.type == 4 || item.type == 5 ? 1 : 0;
                }
                if (hamsters != 1 || berries < 1) {
                    faults.add(name + ": " + hamsters + " hamsters, " + berries + " berries");
                }
                // The level's theme is compared as text with the stone's theme attribute; a
                // missing attribute yields null and so a fault.
                if (!String.valueOf(level.theme).equals(map.getAttributeValue(null, "theme"))) {
                    faults.add(name + ": theme " + level.theme + ", map stone theme " + map.getAttributeValue(null, "theme"));
                }
            }
            // The stone count is fixed at 93, so adding or removing a stone on the map means
            // changing this number.
            assertEquals(93, stones);
            assertTrue(faults.size() + " faults: " + faults, faults.isEmpty());
        }
    }

    @Test
    public void brokenEntitiesTerrainsAndRailsAreRefused() throws Exception {
        assertRefused("<level theme=\"1\"><entity id=\"berry\"><position x=\"1\" y=\"2\"/></entity></level>",
                "entity without typeid");
        assertRefused("<level theme=\"1\"><terrain><point x=\"0\" y=\"0\"/><point x=\"9\" y=\"0\"/></terrain></level>",
                "terrain needs three points");
        // A rail given by its two ends but with no speed attribute must still be refused.
        assertRefused("<level theme=\"1\"><terrain railx1=\"0\" raily1=\"0\" railx2=\"9\" raily2=\"0\">"
                + "<point x=\"0\" y=\"0\"/><point x=\"9\" y=\"0\"/><point x=\"9\" y=\"9\"/></terrain></level>",
                "terrain rail needs a speed");
    }

    /**
     * Passes only if parsing throws an XmlPullParserException whose message starts with the
     * expected text. fail() throws an AssertionError, which the catch doesn't take, so accepted
     * XML fails the test.
     */
    private static void assertRefused(final String xml, final String message) throws Exception {
        try {
            LevelFile.parse(new StringReader(xml));
            fail("accepted: " + xml);
        } catch (XmlPullParserException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }
}
