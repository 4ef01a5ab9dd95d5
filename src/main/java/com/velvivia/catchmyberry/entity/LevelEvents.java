package com.velvivia.catchmyberry.entity;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.velvivia.catchmyberry.actor.Bird;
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
import com.velvivia.catchmyberry.menu.GameScene;
import com.velvivia.catchmyberry.menu.TutorialManager;
import com.velvivia.catchmyberry.mission.MissionTracker;

/**
 * The level's game events: contacts from physics.ContactDispatcher and gestures from the touch
 * handlers. Each is handed to the items involved, counted for the missions and achievements
 * (MissionTracker keys 0 rope cut, 1 rope join, 2 bomb, 4 bubble, 7 cannon, 8 trampoline, 12 fan),
 * shown to the tutorial, and the berry, stars, rocket and deadly hits reach the LevelLoader.
 */
public final class LevelEvents implements ContactListener2 {
    /** Normal impulse (Box2D units) above which a TNT box goes off. */
    private static final float TNT_IMPULSE = 1.5f;

    private final LevelLoader loader;
    private final MissionTracker tracker;
    private TutorialManager tutorial;

    public LevelEvents(LevelLoader loader, MissionTracker tracker) {
        this.loader = loader;
        this.tracker = tracker;
    }

    public void setTutorial(TutorialManager tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void onContact(Contact contact, PhysicsEntity2 entity) {
        // The body of a cannon lets its occupant pass.
        contact.setEnabled(false);
    }

    @Override
    public void onContact(Contact contact, Hook2<?> hook, PhysicsEntity2 entity, boolean entering) {
        // Mirrors let what they carry pass through their frame.
        if (entering) {
            contact.setEnabled(false);
        }
    }

    @Override
    public void onContact(Grabbable<?> grabbable, PhysicsEntity2 entity, boolean entering) {
        if (grabbable.setGrabbed(entity, entering) && tutorial != null) {
            tutorial.onStep();
        }
    }

    @Override
    public void onContact(Lift lift, Contact contact) {
        lift.filterContact(contact);
    }

    /** The hamster reaches a rocket: its fuse is lit. */
    @Override
    public void onContact(Rope2 rocket) {
        rocket.launch();
    }

    /** The hamster catches a star. */
    @Override
    public void onContact(Collectible star) {
        if (loader.catchStar(star)) {
            star.collect();
        }
    }

    @Override
    public void onContact(ImpactSensor sensor, ContactImpulse impulse) {
        // Counted once a box: contacts in the step before its blast find it already going off.
        if (maxImpulse(impulse) >= TNT_IMPULSE && sensor.trigger()) {
            tracker.recordCounter(2);
        }
    }

    @Override
    public void onContact(ParticleItem trampoline, PhysicsEntity2 entity, ContactImpulse impulse) {
        trampoline.onImpact(impulse);
        tracker.recordCounter(8);
    }

    /** A bubble's sensor meets a body: a floating item is taken into the bubble. */
    @Override
    public void onContact(Hook bubble, Object other) {
        // Only a floating item: not the bubble's own body, nor a fixed star.
        if (other instanceof PhysicsEntity2 && other != bubble && !bubble.isReleased()
                && ((PhysicsEntity2) other).getBody().getType() == com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody) {
            bubble.grab((PhysicsEntity2) other);
        }
    }

    @Override
    public void onContact(Catapult cannon, PhysicsEntity2 entity, boolean entering) {
        // Holding the occupant deactivates its body, which Box2D reports as a leave: only a
        // leave of an active body counts.
        if (entering || entity.getBody().isActive()) {
            cannon.setOccupant(entity, entering);
        }
        if (entering && tutorial != null) {
            tutorial.onItemHit(cannon);
        }
    }

    @Override
    public void onContact(Elevator<?> door, Contact contact) {
        // Doors block as plain solids; the switches move them.
    }

    @Override
    public void onContact(Lever<?, ?> lever, boolean active) {
        lever.press(active);
    }

    @Override
    public void onContact(Spawner barrier, Triggerable trigger, boolean active) {
        if (active) {
            barrier.addItem(trigger);
        } else {
            barrier.removeItem(trigger);
        }
    }

    @Override
    public void onContact(Whirlpool fan, PhysicsEntity2 entity, boolean entering) {
        if (entering) {
            fan.addBody(entity.getBody());
            if (tutorial != null) {
                tutorial.onItemHit(entity);
            }
        } else {
            fan.removeBody(entity.getBody());
            if (tutorial != null) {
                tutorial.onItemLeave(entity);
            }
        }
    }

    /** The hamster hits a wooden stake. */
    @Override
    public void onContact(Cannon hamster) {
        loader.killHamster();
    }

    /** The hamster reaches a berry. */
    @Override
    public void onContact(Cannon hamster, Spring berry) {
        if (!berry.isTriggered() && loader.catchBerry(hamster)) {
            berry.trigger();
        }
    }

    /** A berry comes near the hamster, or leaves it. */
    @Override
    public void onContact(Cannon hamster, Spring berry, boolean entering) {
        if (loader.isRunning()) {
            if (entering) {
                hamster.setPower(GameScene.State.HOLD);
            } else if (!berry.isTriggered()) {
                hamster.setPower(GameScene.State.BONUS);
            }
        }
    }

    @Override
    public void onContact(PhysicsEntity2 entity, ContactImpulse impulse) {
        // Bumps against terrain need nothing beyond the physics.
    }

    @Override
    public void onContact(Hook2<?> mirror, PhysicsEntity2 entity, boolean entering) {
        mirror.tryGrab(entity, entering && !entity.isFrozen());
    }

    /** A rope between the two was cut. */
    @Override
    public void onContact(PhysicsObject entityA, PhysicsObject entityB) {
        tracker.recordCounter(0);
        if (tutorial != null) {
            tutorial.onContact(entityA, entityB);
        }
    }

    /** A tapped bomb, cannon, bubble or fan switch. */
    @Override
    public void register(Timed sensor) {
        if (sensor instanceof Bird) {
            tracker.recordCounter(2);
        } else if (sensor instanceof Catapult) {
            tracker.recordCounter(7);
        } else if (sensor instanceof Hook) {
            ((Hook) sensor).onTrigger();
            tracker.recordCounter(4);
        } else if (sensor instanceof Whirlpool.WhirlpoolSwitch) {
            tracker.recordCounter(12);
        }
        if (tutorial != null) {
            if (sensor instanceof PhysicsEntity2) {
                tutorial.onItemHit((PhysicsEntity2) sensor);
            } else {
                tutorial.onCancel();
            }
        }
    }

    @Override
    public void onContact(org.andengine.entity.f.b terrain, PhysicsEntity2 body, Contact contact) {
        // Terrain is solid for everything.
    }

    /** A rocket burst in the sky. */
    @Override
    public void awardBonus() {
        loader.explodeRocket();
    }

    /** A rope was joined by the player. */
    @Override
    public void refresh() {
        tracker.recordCounter(1);
        if (tutorial != null) {
            tutorial.onAbort();
        }
    }

    @Override
    public void onChainRotated() {
        if (tutorial != null) {
            tutorial.onResume();
        }
    }

    @Override
    public void onLiftMoved() {
        if (tutorial != null) {
            tutorial.onEnd();
        }
    }

    private static float maxImpulse(ContactImpulse impulse) {
        final float[] normal = impulse.getNormalImpulses();
        float max = 0f;
        for (int i = impulse.getCount() - 1; i >= 0; i--) {
            max = Math.max(max, Math.abs(normal[i]));
        }
        return max;
    }
}
