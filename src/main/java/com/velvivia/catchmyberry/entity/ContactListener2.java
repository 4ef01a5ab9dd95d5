package com.velvivia.catchmyberry.entity;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.velvivia.catchmyberry.actor.Cannon;
import com.velvivia.catchmyberry.actor.Catapult;
import com.velvivia.catchmyberry.actor.Collectible;
import com.velvivia.catchmyberry.actor.Elevator;
import com.velvivia.catchmyberry.actor.Grabbable;
import com.velvivia.catchmyberry.actor.Hook;
import com.velvivia.catchmyberry.actor.Hook2;
import com.velvivia.catchmyberry.actor.ImpactSensor;
import com.velvivia.catchmyberry.actor.Lever;
import com.velvivia.catchmyberry.actor.Lift;
import com.velvivia.catchmyberry.actor.ParticleItem;
import com.velvivia.catchmyberry.actor.PhysicsEntity2;
import com.velvivia.catchmyberry.actor.Rope2;
import com.velvivia.catchmyberry.actor.Spawner;
import com.velvivia.catchmyberry.actor.Spring;
import com.velvivia.catchmyberry.actor.Triggerable;
import com.velvivia.catchmyberry.actor.Whirlpool;

/**
 * A single listener gets every game-specific contact event. Contact and ContactImpulse are libGDX
 * Box2D objects that the world reuses, so read them during the call and do not keep references.
 */
public interface ContactListener2 {
    void onContactDisable(Contact contact, PhysicsEntity2 entity);

    void onDynamicContact(Contact contact, Hook2<?> hook, PhysicsEntity2 entity, boolean entering);

    void onSpecialEnter(Grabbable<?> grabbable, PhysicsEntity2 entity, boolean entering);

    void onBounce(Lift lift, Contact contact);

    void onTouchArea(Rope2 entity);

    void onTrigger(Collectible item);

    void onStrongImpact(ImpactSensor sensor, ContactImpulse impulse);

    void onImpulseEvent(ParticleItem particle, PhysicsEntity2 entity, ContactImpulse impulse);

    void onCollisionResolve(Hook hook, Object hookSprite);

    void onFixtureEnter(Catapult catapult, PhysicsEntity2 entity, boolean entering);

    void onLiquidContact(Elevator<?> elevator, Contact contact);

    void onSwitchToggle(Lever<?, ?> lever, boolean active);

    void onSensorToggle(Spawner spawner, Triggerable trigger, boolean active);

    void onRayContact(Whirlpool sensor, PhysicsEntity2 entity, boolean entering);

    void onBallHit(Cannon ball);

    void onBallEnter(Cannon ball, Spring spring);

    void onContactStart(Cannon ball, Spring spring, boolean entering);

    void onImpactSound(PhysicsEntity2 entity, ContactImpulse impulse);

    void onDynamicEnter(Hook2<?> hook, PhysicsEntity2 entity, boolean entering);

    void onBallCollide(PhysicsObject entityA, PhysicsObject entityB);

    /**
     * Receives a Timed sensor, which can be checked with isExpired and started again with restart.
     */
    void onSensorContact(Timed sensor);

    void onStaticPairContact(org.andengine.entity.f.b entity, PhysicsEntity2 body, Contact contact);

    void awardBonus();

    void onSlideStart();

    void onBoost();

    void onReset();
}
