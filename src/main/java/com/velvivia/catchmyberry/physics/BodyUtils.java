package com.velvivia.catchmyberry.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.velvivia.catchmyberry.AppConstants;

import java.util.ArrayList;

import org.andengine.a.a.a.a.a_2;

/**
 * Box2D utilities.
 */
public final class BodyUtils {
	public static void setBodyPosition(final Body body, final float x, final float y, final float angle) {

		// Both coordinates are divided by AppConstants.pixelToMeterRatio before becoming the body position.
		Vector2 pos = a_2.a(x / AppConstants.pixelToMeterRatio, y / AppConstants.pixelToMeterRatio);
		// The angle is negated here, matching the negation when BodyEntityConnector copies the
		// body angle back.
		body.setTransform(pos, -org.andengine.util.d.b.b(angle));
		// pos goes to a_2.b only after setTransform has read it; keep that order.
		a_2.b(pos);
	}

	public static void stopBody(final Body body) {

		body.setLinearVelocity(0f, 0f);
		body.setAngularVelocity(0f);
	}
	
	/**
	 * @param b
	 *            El body a comprobar.
	 * @return <code>true</code> si todos los Fixture del body son sensores.
	 */
	public static boolean isSensorBody(final Body b) {
		// A body with no fixtures counts as a sensor body, since the loop never runs.
		boolean isSensor = true;
		final com.badlogic.gdx.utils.Array<Fixture> vector = b.getFixtureList();
		final int size = vector.size;
		for (int i = 0; i < size; i++) {
			final Fixture possibleSensor = vector.get(i);
			if (!possibleSensor.isSensor()) {
				isSensor = false;
				break;
			}
		}
		return isSensor;
	}
}
