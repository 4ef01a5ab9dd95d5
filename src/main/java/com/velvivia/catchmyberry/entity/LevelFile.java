package com.velvivia.catchmyberry.entity;

import android.util.AttributeSet;
import android.util.Xml;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.AppConstants;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * One level read from assets/levels/level&lt;n&gt;.xml, in the world map's conventions: integer
 * attributes default to -1 (unset), &lt;position x y/&gt; gives design units times scaleX and is
 * kept for the next element, and an entity is complete at its end tag.
 * <pre>
 * &lt;level theme="1" tutorial="cutrope-tutorial"&gt;
 *   &lt;entity typeid="7" id="hamster" rotation="0"&gt;&lt;position x="640" y="420"/&gt;&lt;/entity&gt;
 *   &lt;rope from="spot" to="hamster" length="180"/&gt;
 *   &lt;terrain texture="dirt"&gt;&lt;point x="0" y="0"/&gt;...&lt;/terrain&gt;
 *   &lt;event type="0" x="500" y="500" time="1.0"/&gt;
 * &lt;/level&gt;
 * </pre>
 * Entity settings: time, dx1, dy1, dx2, dy2, vertical, reverse (star path), aimx, aimy (bomb),
 * speed (cannon), force (TNT), strength (fan), height (retractable bar), angularspeed (mirrors),
 * link (id of the door a switch opens, or of the partner of a mirror or nebula); a rocket's
 * &lt;point&gt; children are its fuse path and anchorx/anchory its target. Events are the hint's
 * touches (type 0 down, 1 up, 2 move; time in seconds from the level start).
 * <p>
 * Terrain options (design units, scene coordinates; none set: a fixed piece of ground):
 * anchorx, anchory: the point the piece turns about and rides a rail by (default its middle);
 * anchored="true": hinged there to a fixed anchor, the piece tips under its load;
 * motor: turning speed about the anchor, 45 = one radian a second, positive clockwise;
 * railx1, raily1, railx2, raily2, speed: the anchor runs along the rail and back, speed in
 * units a second (required), positive first towards the second point;
 * pivotx, pivoty: a joint on the piece that the player can tie ropes to (it moves with it).
 */
public final class LevelFile {
    public int theme = -1;
    public String tutorial;
    public final ArrayList<Item> items = new ArrayList<Item>();
    public final ArrayList<RopeLink> ropes = new ArrayList<RopeLink>();
    public final ArrayList<Terrain> terrains = new ArrayList<Terrain>();
    public final ArrayList<Event> events = new ArrayList<Event>();

    public static final class Item {
        public int type = -1;
        public String id;
        public float x;
        public float y;
        public float rotation;
        public String link;
        public float time = -1;
        public float dx1 = -1;
        public float dy1 = -1;
        public float dx2 = -1;
        public float dy2 = -1;
        public boolean vertical;
        public boolean reverse;
        public float aimX = -1;
        public float aimY = -1;
        public float speed = -1;
        public float force = -1;
        public float strength = -1;
        public float height = -1;
        public float angularSpeed = -1;
        public float anchorX = -1;
        public float anchorY = -1;
        public final ArrayList<Vector2> path = new ArrayList<Vector2>();
    }

    public static final class RopeLink {
        public String from;
        public String to;
        /** Scene units; -1 takes the distance between the two items. */
        public float length = -1;
        public boolean slack;
    }

    public static final class Terrain {
        public String texture;
        public float anchorX = -1;
        public float anchorY = -1;
        public boolean anchored;
        public float motor;
        public float railX1 = -1;
        public float railY1 = -1;
        public float railX2 = -1;
        public float railY2 = -1;
        public float speed;
        public float pivotX = -1;
        public float pivotY = -1;
        public final ArrayList<Vector2> points = new ArrayList<Vector2>();
    }

    public static final class Event {
        public int type;
        public float x;
        public float y;
        public float time;
    }

    public static LevelFile parse(final Reader input) throws XmlPullParserException, IOException {
        final LevelFile level = new LevelFile();
        final float scale = AppConstants.scaleX;
        final XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);
        final XmlPullParser parser = parserFactory.newPullParser();
        final AttributeSet attrs = Xml.asAttributeSet(parser);
        parser.setInput(input);

        final Vector2 position = new Vector2(-1.0f, -1.0f);
        Item item = null;
        Terrain terrain = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                final String name = parser.getName();
                if (name.equals("level")) {
                    level.theme = attrs.getAttributeIntValue(null, "theme", -1);
                    level.tutorial = attrs.getAttributeValue(null, "tutorial");
                } else if (name.equals("position")) {
                    position.x = attrs.getAttributeFloatValue(null, "x", 0.0f) * scale;
                    position.y = attrs.getAttributeFloatValue(null, "y", 0.0f) * scale;
                } else if (name.equals("point")) {
                    final Vector2 point = new Vector2(attrs.getAttributeFloatValue(null, "x", 0.0f) * scale,
                            attrs.getAttributeFloatValue(null, "y", 0.0f) * scale);
                    if (terrain != null) {
                        terrain.points.add(point);
                    } else if (item != null) {
                        item.path.add(point);
                    }
                } else if (name.equals("entity")) {
                    item = new Item();
                    item.type = attrs.getAttributeIntValue(null, "typeid", -1);
                    item.id = attrs.getAttributeValue(null, "id");
                    item.rotation = attrs.getAttributeFloatValue(null, "rotation", 0.0f);
                    item.link = attrs.getAttributeValue(null, "link");
                    item.time = attrs.getAttributeFloatValue(null, "time", -1);
                    item.dx1 = scaled(attrs, "dx1", scale);
                    item.dy1 = scaled(attrs, "dy1", scale);
                    item.dx2 = scaled(attrs, "dx2", scale);
                    item.dy2 = scaled(attrs, "dy2", scale);
                    item.vertical = attrs.getAttributeBooleanValue(null, "vertical", false);
                    item.reverse = attrs.getAttributeBooleanValue(null, "reverse", false);
                    item.aimX = scaled(attrs, "aimx", scale);
                    item.aimY = scaled(attrs, "aimy", scale);
                    item.speed = attrs.getAttributeFloatValue(null, "speed", -1);
                    item.force = attrs.getAttributeFloatValue(null, "force", -1);
                    item.strength = attrs.getAttributeFloatValue(null, "strength", -1);
                    item.height = scaled(attrs, "height", scale);
                    item.angularSpeed = attrs.getAttributeFloatValue(null, "angularspeed", -1);
                    item.anchorX = scaled(attrs, "anchorx", scale);
                    item.anchorY = scaled(attrs, "anchory", scale);
                } else if (name.equals("rope")) {
                    final RopeLink rope = new RopeLink();
                    rope.from = attrs.getAttributeValue(null, "from");
                    rope.to = attrs.getAttributeValue(null, "to");
                    rope.length = scaled(attrs, "length", scale);
                    rope.slack = attrs.getAttributeBooleanValue(null, "slack", false);
                    level.ropes.add(rope);
                } else if (name.equals("terrain")) {
                    terrain = new Terrain();
                    terrain.texture = attrs.getAttributeValue(null, "texture");
                    terrain.anchorX = scaled(attrs, "anchorx", scale);
                    terrain.anchorY = scaled(attrs, "anchory", scale);
                    terrain.anchored = attrs.getAttributeBooleanValue(null, "anchored", false);
                    terrain.motor = attrs.getAttributeFloatValue(null, "motor", 0.0f) * scale;
                    terrain.railX1 = scaled(attrs, "railx1", scale);
                    terrain.railY1 = scaled(attrs, "raily1", scale);
                    terrain.railX2 = scaled(attrs, "railx2", scale);
                    terrain.railY2 = scaled(attrs, "raily2", scale);
                    terrain.speed = attrs.getAttributeFloatValue(null, "speed", 0.0f) * scale;
                    terrain.pivotX = scaled(attrs, "pivotx", scale);
                    terrain.pivotY = scaled(attrs, "pivoty", scale);
                    if (terrain.railX1 != -1 && attrs.getAttributeFloatValue(null, "speed", 0.0f) == 0) {
                        throw new XmlPullParserException("terrain rail needs a speed");
                    }
                } else if (name.equals("event")) {
                    final Event event = new Event();
                    event.type = attrs.getAttributeIntValue(null, "type", 0);
                    event.x = attrs.getAttributeFloatValue(null, "x", 0.0f) * scale;
                    event.y = attrs.getAttributeFloatValue(null, "y", 0.0f) * scale;
                    event.time = attrs.getAttributeFloatValue(null, "time", 0.0f);
                    level.events.add(event);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                final String name = parser.getName();
                if (name.equals("entity") && item != null) {
                    if (item.type < 0) {
                        throw new XmlPullParserException("entity without typeid");
                    }
                    item.x = position.x;
                    item.y = position.y;
                    level.items.add(item);
                    item = null;
                } else if (name.equals("terrain") && terrain != null) {
                    if (terrain.points.size() < 3) {
                        throw new XmlPullParserException("terrain needs three points");
                    }
                    level.terrains.add(terrain);
                    terrain = null;
                }
            }
            eventType = parser.next();
        }
        return level;
    }

    /** A design-unit attribute times scale; -1 (unset) stays -1. */
    private static float scaled(final AttributeSet attrs, final String name, final float scale) {
        final float value = attrs.getAttributeFloatValue(null, name, -1);
        return value == -1 ? -1 : value * scale;
    }

    public final Item findItem(final String id) {
        if (id == null) {
            return null;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            if (id.equals(items.get(i).id)) {
                return items.get(i);
            }
        }
        return null;
    }
}
