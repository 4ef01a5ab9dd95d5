/*
 * Callback contract through which an implementer receives physics and gameplay events, with one
 * onContact overload per combination of actors. Several overloads take a Box2D Contact or
 * ContactImpulse, and some take a boolean flag beside the actors. Alongside them sit a handful of
 * argument-free notifications and register, which accepts a Timed object.
 */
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

public interface ContactListener2 {
    void onContact(Contact contact, PhysicsEntity2 entity);

    void onContact(Contact contact, Hook2<?> hook, PhysicsEntity2 entity, boolean entering);

    void onContact(Grabbable<?> grabbable, PhysicsEntity2 entity, boolean entering);

    void onContact(Lift lift, Contact contact);

    void onContact(Rope2 entity);

    void onContact(Collectible item);

    void onContact(ImpactSensor sensor, ContactImpulse impulse);

    void onContact(ParticleItem particle, PhysicsEntity2 entity, ContactImpulse impulse);

    void onContact(Hook hook, Object hookSprite);

    void onContact(Catapult catapult, PhysicsEntity2 entity, boolean entering);

    void onContact(Elevator<?> elevator, Contact contact);

    void onContact(Lever<?, ?> lever, boolean active);

    void onContact(Spawner spawner, Triggerable trigger, boolean active);

    void onContact(Whirlpool sensor, PhysicsEntity2 entity, boolean entering);

    /**
     * Java picks among the onContact overloads at compile time from the static argument types, so
     * a caller holding a general reference reaches the general form. The three Cannon overloads
     * differ only in how many arguments follow the ball.
     */
    void onContact(Cannon ball);

    void onContact(Cannon ball, Spring spring);

    void onContact(Cannon ball, Spring spring, boolean entering);

    void onContact(PhysicsEntity2 entity, ContactImpulse impulse);

    void onContact(Hook2<?> hook, PhysicsEntity2 entity, boolean entering);

    void onContact(PhysicsObject entityA, PhysicsObject entityB);

    /**
     * Timed offers only isExpired and restart, so whatever receives the sensor here can poll it
     * and rearm it, and nothing more.
     */
    void register(Timed sensor);

    void onContact(org.andengine.entity.f.b entity, PhysicsEntity2 body, Contact contact);

    void awardBonus();

    void refresh();

    void onChainRotated();

    void onLiftMoved();
}
