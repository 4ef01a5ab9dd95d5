/*
 * Holds shared FixtureDef constants, each built once by c.a from three numbers and a flag; only
 * sensorFixture passes true. Several constants receive identical arguments, such as metal, stone
 * and ice, and basic A to E. Because every user gets the same FixtureDef reference, changing a
 * field on one of these affects every later use of that constant.
 */
package com.velvivia.catchmyberry.physics;

import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.a.a.a.c;

public final class FixtureDefs {

  public static final FixtureDef sensorFixture = c.a(0.0001f, 0f, 0f, true);
	public static final FixtureDef rubberFixture = c.a(0.75740695f, 0.15f, 1, false);
	public static final FixtureDef woodFixture = c.a(0.6683003f, 0.15f, 1, false);
	public static final FixtureDef heavyFixture = c.a(18f, 0.5f, 0.4f, false);

	public static final FixtureDef ballFixture = c.a(1.1138338f, 0.0f, 1, false);

	public static final FixtureDef glassFixture = c.a(0.5f, 1, 0.5f, false);
	public static final FixtureDef metalFixture = c.a(1, 0f, 0.5f, false);
	public static final FixtureDef stoneFixture = c.a(1, 0f, 0.5f, false);
	public static final FixtureDef iceFixture = c.a(1, 0f, 0.5f, false);
	public static final FixtureDef bouncyFixture = c.a(3.1187346f, 0f, 1, false);
  
public static final FixtureDef basicFixtureA = c.a(1, 0f, 0f, false);
public static final FixtureDef basicFixtureB = c.a(1, 0f, 0f, false);
public static final FixtureDef basicFixtureC = c.a(1, 0f, 0f, false);
public static final FixtureDef basicFixtureD = c.a(1, 0f, 0f, false);
public static final FixtureDef basicFixtureE = c.a(1, 0f, 0f, false);
  
	public static final FixtureDef frictionFixture = c.a(1.1267606f, 0.1f, 0.5f, false);

	/**
	 * The third argument here is 4, while every other constant passes at most 1.
	 */
	public static final FixtureDef heavyRestitutionFixture = c.a(1, 0f, 4, false);
}
