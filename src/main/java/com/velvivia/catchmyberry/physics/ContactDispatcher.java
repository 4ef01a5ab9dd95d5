/*
 * Translates Box2D contact callbacks into calls on a ContactListener2 by inspecting the user data
 * of the two bodies involved. All four callbacks follow one pattern: a pair with no user data on
 * either body is dropped, a pair with one tagged body is examined once with that body first, and a
 * pair where both are tagged is examined twice, once in each order. In each pass the first body's
 * user data type picks a branch and the second body's type decides whether an event fires.
 * beginContact and endContact send true and false for most of the same pairs, preSolve can disable
 * a contact, and postSolve forwards the solver impulse.
 */
package com.velvivia.catchmyberry.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.velvivia.catchmyberry.actor.Catapult;
import com.velvivia.catchmyberry.actor.Cannon;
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
import com.velvivia.catchmyberry.actor.Rope;
import com.velvivia.catchmyberry.actor.Rope2;
import com.velvivia.catchmyberry.actor.SolidEntity;
import com.velvivia.catchmyberry.actor.Spawner;
import com.velvivia.catchmyberry.actor.Spring;
import com.velvivia.catchmyberry.actor.Triggerable;
import com.velvivia.catchmyberry.actor.Whirlpool;
import com.velvivia.catchmyberry.entity.ContactListener2;

/**
 * ContactDispatcher - reports collisions to the system.
 */
public final class ContactDispatcher implements ContactListener {

    /**
     * Receives every event this class produces; the constructor stores it as given, and no
     * callback checks it for null.
     */
    private final ContactListener2 gameEvents;

    public ContactDispatcher(final ContactListener2 gameEvents) {
        this.gameEvents = gameEvents;
    }

    @Override
    public final void beginContact(final Contact contact) {
        // Box2D calls this once when two fixtures start touching; tags are read from the bodies
        // rather than the fixtures, so every fixture of a body is treated the same.
        final Body a = contact.getFixtureA().getBody();
        final Body b = contact.getFixtureB().getBody();

        // A pair with no tags would match no branch, so returning here skips the loop entirely.
        if (a.getUserData() == null && b.getUserData() == null) {
            return;
        }

        // Both orders are checked when both bodies carry user data.
        final int count;
        // Example: a Cannon touching an untagged wall gives count 1. A Cannon touching a Spring
        // gives count 2, so the loop runs as (Cannon, Spring) and then as (Spring, Cannon).
        if (a.getUserData() == null || b.getUserData() == null) {
            count = 1;
        } else {
            count = 2;
        }

        Body first, second;
        // Unlike the other three callbacks, this loop recomputes first and second from i on each
        // pass instead of swapping them at the end.
        for (int i = 0; i < count; i++) {
            if (count == 1) {
                // only 1 had user data
                first = a.getUserData() != null ? a : b;
                // With one tagged body the untagged one is always second, so second.getUserData()
                // is null here and every instanceof test on it fails.
                second = a.getUserData() != null ? b : a;
            } else {
                // both had user data
                first = i == 0 ? a : b;
                second = i == 0 ? b : a;
            }

            // The chain is else-if, so each pass handles only the first check the first body's tag
            // satisfies; a tag that matches several checks is routed by this order, for example
            // Cannon before Cannon.CannonOwner and Hook2.HookOwner before Grabbable.
            if (first.getUserData() instanceof Whirlpool.WhirlpoolOwner) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final PhysicsEntity2 pe = (PhysicsEntity2) second.getUserData();
                    final Whirlpool owner = ((Whirlpool.WhirlpoolOwner) first.getUserData()).getOwner();
                    // The trailing true marks the start of contact; endContact sends false for the
                    // same whirlpool and entity.
                    gameEvents.onContact(owner, pe, true);
                }
            } else if (first.getUserData() instanceof Cannon) {
                final Cannon cannon = (Cannon) first.getUserData();

                if (second.getUserData() instanceof Spring) {
                    final Spring spring = (Spring) second.getUserData();
                    gameEvents.onContact(cannon, spring);
                } else if (second.getUserData() instanceof Collectible) {
                    final Collectible item = (Collectible) second.getUserData();
                    gameEvents.onContact(item);
                } else if (second.getUserData() instanceof Rope2) {
                    final Rope2 rope = (Rope2) second.getUserData();
                    gameEvents.onContact(rope);
                }
            } else if (first.getUserData() instanceof Cannon.CannonOwner) {
                if (second.getUserData() instanceof Spring) {
                    final Cannon.CannonOwner ref = (Cannon.CannonOwner) first.getUserData();
                    final Spring spring = (Spring) second.getUserData();
                    gameEvents.onContact(ref.getOwner(), spring, true);
                }
            } else if (first.getUserData() instanceof Spawner.SpawnerRef) {
                // Here the second body needs only to be Triggerable, whereas most other branches
                // require a PhysicsEntity2.
                if (second.getUserData() instanceof Triggerable) {
                    final Triggerable t = (Triggerable) second.getUserData();
                    final Spawner owner = ((Spawner.SpawnerRef) first.getUserData()).getOwner();
                    gameEvents.onContact(owner, t, true);
                }
            } else if (first.getUserData() instanceof Catapult.CatapultRef) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final Catapult.CatapultRef ref = (Catapult.CatapultRef) first.getUserData();
                    final PhysicsEntity2 pe = (PhysicsEntity2) second.getUserData();
                    gameEvents.onContact(ref.getOwner(), pe, true);
                }
            } else if (first.getUserData() instanceof Hook2.HookOwner) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final Hook2.HookOwner ref = (Hook2.HookOwner) first.getUserData();
                    final PhysicsEntity2 pe = (PhysicsEntity2) second.getUserData();
                    gameEvents.onContact(ref.getOwner(), pe, true);
                }
            } else if (first.getUserData() instanceof Grabbable) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final Grabbable ref = (Grabbable) first.getUserData();
                    final PhysicsEntity2 pe = (PhysicsEntity2) second.getUserData();
                    gameEvents.onContact(ref, pe, true);
                }
            } else if (first.getUserData() instanceof Hook.OwnerRef) {
                final Hook.OwnerRef hook = (Hook.OwnerRef)first.getUserData();
                final Object other = second.getUserData();
                gameEvents.onContact(hook.getOwner(), other);
            } else if (first.getUserData() instanceof Lever.LeverRef) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final Lever.LeverRef ref = (Lever.LeverRef)first.getUserData();
                    gameEvents.onContact(ref.getOwner(), true);
                }
            }
        }
    }

    @Override
    public final void endContact(final Contact contact) {
        final Body a = contact.getFixtureA().getBody();
        final Body b = contact.getFixtureB().getBody();

        if (a.getUserData() == null && b.getUserData() == null) {
            return;
        }

        // Both orders are checked when both bodies carry user data.
        final int count;
        if (a.getUserData() == null || b.getUserData() == null) {
            count = 1;
        } else {
            count = 2;
        }

        // If only the second body contains user data, then this flips it.
        Body first = a;
        Body second = b;
        if (a.getUserData() == null) {
            first = b;
            second = a;
        }

        // This chain has no Cannon or Hook.OwnerRef branch, so those pairs receive begin events
        // only, and it adds a Hook2 branch.
        for (int i = 0; i < count; i++) {
            if (first.getUserData() instanceof Whirlpool.WhirlpoolOwner) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final PhysicsEntity2 pe = (PhysicsEntity2) second.getUserData();
                    final Whirlpool owner = ((Whirlpool.WhirlpoolOwner) first.getUserData()).getOwner();
                    gameEvents.onContact(owner, pe, false);
                }
            } else if (first.getUserData() instanceof Cannon.CannonOwner) {
                if (second.getUserData() instanceof Spring) {
                    final Cannon.CannonOwner ref = (Cannon.CannonOwner) first.getUserData();
                    final Spring spring = (Spring) second.getUserData();
                    gameEvents.onContact(ref.getOwner(), spring, false);
                }
            } else if (first.getUserData() instanceof Spawner.SpawnerRef) {
                if (second.getUserData() instanceof Triggerable) {
                    final Triggerable t = (Triggerable) second.getUserData();
                    final Spawner owner = ((Spawner.SpawnerRef) first.getUserData()).getOwner();
                    gameEvents.onContact(owner, t, false);
                }
            } else if (first.getUserData() instanceof Catapult.CatapultRef) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final Catapult.CatapultRef ref = (Catapult.CatapultRef) first.getUserData();
                    final PhysicsEntity2 pe = (PhysicsEntity2) second.getUserData();
                    gameEvents.onContact(ref.getOwner(), pe, false);
                }
            } else if (first.getUserData() instanceof Hook2.HookOwner) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final Hook2.HookOwner ref = (Hook2.HookOwner) first.getUserData();
                    final PhysicsEntity2 pe = (PhysicsEntity2) second.getUserData();
                    gameEvents.onContact(ref.getOwner(), pe, false);
                }
            } else if (first.getUserData() instanceof Hook2) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final Hook2 ref = (Hook2) first.getUserData();
                    final PhysicsEntity2 pe = (PhysicsEntity2) second.getUserData();
                    gameEvents.onContact(contact, ref, pe, false);
                }
            } else if (first.getUserData() instanceof Grabbable) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final Grabbable ref =  (Grabbable) first.getUserData();
                    final PhysicsEntity2 pe = (PhysicsEntity2) second.getUserData();
                    gameEvents.onContact(ref, pe, false);
                }
            } else if (first.getUserData() instanceof  Lever.LeverRef) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final Lever.LeverRef ref = (Lever.LeverRef)first.getUserData();
                    // Ends the lever contact with false; as in beginContact, the touching entity
                    // is not passed.
                    gameEvents.onContact(ref.getOwner(), false);
                }
            }
            // Invert values
            if (count == 2) {
                // Swap for the second pass: with count 2 the pair is examined again as (b, a).
                first = b;
                second = a;
            } else {
                first = a;
                second = b;
            }
        }
    }

    @Override
	public final void preSolve(final Contact contact, final Manifold oldManifold) {
        // Box2D calls this before solving a touching contact on every step, so these handlers run
        // repeatedly while bodies stay in contact and can change the contact for that step only.
        final Body a = contact.getFixtureA().getBody();
        final Body b = contact.getFixtureB().getBody();

        if (a.getUserData() == null && b.getUserData() == null) {
            return;
        }

        // Both orders are checked when both bodies carry user data.
        final int count;
        if (a.getUserData() == null || b.getUserData() == null) {
            count = 1;
        } else {
            count = 2;
        }

        // If only the second body contains user data, then this flips it.
        Body first = a;
        Body second = b;
        if (a.getUserData() == null) {
            first = b;
            second = a;
        }

        for (int i = 0; i < count; i++) {

            // This test is a separate if, not part of the chain below, so a Lift.Owner tag is also
            // run through the Elevator-to-HookOwner checks in the same pass.
            if (first.getUserData() instanceof Lift.Owner) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final Lift.Owner lift = (Lift.Owner)first.getUserData();
                    // The listener gets the lift and the contact; the touching entity is required
                    // but not passed.
                    gameEvents.onContact(lift.getOwner(), contact);
                }
            }
            if (first.getUserData() instanceof Elevator.ElevatorRef) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final Elevator.ElevatorRef ref = (Elevator.ElevatorRef)first.getUserData();
                    gameEvents.onContact(ref.getOwner(), contact);
                }
            } else if (first.getUserData() instanceof Hook2) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final Hook2 ref = (Hook2) first.getUserData();
                    final PhysicsEntity2 pe = (PhysicsEntity2) second.getUserData();
                    // Sent on every solved step while the hook and entity touch; endContact sends
                    // the same call with false when they separate.
                    gameEvents.onContact(contact, ref, pe, true);
                }
            } else if (first.getUserData() instanceof Cannon) {
                if (second.getUserData() instanceof SolidEntity) {
                    final Cannon cannon = (Cannon) first.getUserData();

                    final WorldManifold mf = contact.getWorldManifold();
                    mf.getPoints();
                    gameEvents.onContact(cannon);
                } else if (second.getUserData() instanceof Spring) {
                    contact.setEnabled(false);
                }
            } else if (first.getUserData() instanceof Catapult) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final PhysicsEntity2 pe = (PhysicsEntity2) second.getUserData();
                    gameEvents.onContact(contact, pe);
                }
            } else if (first.getUserData() instanceof Rope) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final Rope rope = (Rope) first.getUserData();
                    final PhysicsEntity2 pe = (PhysicsEntity2) second.getUserData();
                    // Rope, entity and contact are all passed, so the listener can inspect or
                    // disable the contact.
                    gameEvents.onContact(rope, pe, contact);
                }
            } else if (first.getUserData() instanceof Hook2.HookOwner) {
                // Any contact involving a Hook2.HookOwner body is disabled, whatever the other
                // body carries, including an untagged body.
                contact.setEnabled(false);
            }
            // Invert values
            if (count == 2) {
                first = b;
                second = a;
            } else {
                first = a;
                second = b;
            }
        }
    }

    @Override
    public final void postSolve(final Contact contact, final ContactImpulse impulse) {
        // Box2D calls this after solving each touching contact with the impulses it applied, so
        // these events repeat on every step of contact.
        final Body a = contact.getFixtureA().getBody();
        final Body b = contact.getFixtureB().getBody();

        if (a.getUserData() == null && b.getUserData() == null) {
            return;
        }

        // Both orders are checked when both bodies carry user data.
        final int count;
        if (a.getUserData() == null || b.getUserData() == null) {
            count = 1;
        } else {
            count = 2;
        }

        // If only the second body contains user data, then this flips it.
        Body first = a;
        Body second = b;
        if (a.getUserData() == null) {
            first = b;
            second = a;
        }

        // Example: a Rope tagged body and a tagged entity give count 2. The first pass fires the
        // Rope branch; the second pass, with the entity first, fires only if the entity's tag
        // matches one of the three checks.
        for (int i = 0; i < count; i++) {
            if (first.getUserData() instanceof Rope) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final PhysicsEntity2 pe = (PhysicsEntity2) second.getUserData();
                    // Only the entity and the impulse are forwarded, so the listener cannot tell
                    // which rope was hit.
                    gameEvents.onContact(pe, impulse);
                }
            } else if (first.getUserData() instanceof ParticleItem.ImpulseSource) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final PhysicsEntity2 pe = (PhysicsEntity2) second.getUserData();
                    final ParticleItem.ImpulseSource ref = (ParticleItem.ImpulseSource) first.getUserData();
                    // The particle is resolved through getParticle and passed with the entity and
                    // the impulse.
                    gameEvents.onContact(ref.getParticle(), pe, impulse);
                }
            } else if (first.getUserData() instanceof ImpactSensor) {
                if (second.getUserData() instanceof PhysicsEntity2) {
                    final ImpactSensor sensor = (ImpactSensor) first.getUserData();
                    // The sensor reports itself and the impulse; the entity is required but not
                    // passed.
                    gameEvents.onContact(sensor, impulse);
                }
            } 

            // Invert values
            if (count == 2) {
                first = b;
                second = a;
            } else {
                first = a;
                second = b;
            }
        }
    }
}
