/*
 * Builds game objects by integer type id and lets callers take them from per-type pools and hand
 * them back. The constructor pairs each id with an ItemFactory subclass. Each factory's allocation
 * method creates one actor or sprite wired to the textures, audio manager, renderer, camera and
 * registry taken from the GameContext. obtainAt takes an item for an id and sets its position and
 * rotation, and recycleItem hands it back. The contact listener is shared state read when a type-0
 * item is built, so setListener has to run before those items are made if they are to receive it.
 */
package com.velvivia.catchmyberry.pool;

import com.velvivia.catchmyberry.actor.ArrowItem;
import com.velvivia.catchmyberry.actor.Barrel;
import com.velvivia.catchmyberry.actor.Bird;
import com.velvivia.catchmyberry.actor.Buoy;
import com.velvivia.catchmyberry.actor.Cannon;
import com.velvivia.catchmyberry.actor.Catapult;
import com.velvivia.catchmyberry.actor.ChainNode;
import com.velvivia.catchmyberry.actor.Claw;
import com.velvivia.catchmyberry.actor.Collectible;
import com.velvivia.catchmyberry.actor.BulletItem;
import com.velvivia.catchmyberry.actor.DynamicSpring;
import com.velvivia.catchmyberry.actor.ElevatorHigh;
import com.velvivia.catchmyberry.actor.ElevatorLow;
import com.velvivia.catchmyberry.actor.ElevatorMid;
import com.velvivia.catchmyberry.actor.EnemyItem;
import com.velvivia.catchmyberry.actor.Hook;
import com.velvivia.catchmyberry.actor.ImpactSensor;
import com.velvivia.catchmyberry.actor.LeverOne;
import com.velvivia.catchmyberry.actor.LeverThree;
import com.velvivia.catchmyberry.actor.LeverTwo;
import com.velvivia.catchmyberry.actor.Lift;
import com.velvivia.catchmyberry.actor.Magnet;
import com.velvivia.catchmyberry.actor.Mine;
import com.velvivia.catchmyberry.actor.ParticleItem;
import com.velvivia.catchmyberry.actor.Pincer;
import com.velvivia.catchmyberry.actor.RopeEntity;
import com.velvivia.catchmyberry.actor.RopeItem;
import com.velvivia.catchmyberry.actor.Rope2;
import com.velvivia.catchmyberry.actor.Spawner;
import com.velvivia.catchmyberry.actor.StaticSpring;
import com.velvivia.catchmyberry.actor.Whirlpool;
import com.velvivia.catchmyberry.sprite.Shield;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.entity.ContactListener2;
import com.velvivia.catchmyberry.entity.EntityRegistry;
import com.velvivia.catchmyberry.sprite.Coin;
import com.velvivia.catchmyberry.sprite.Crate;
import com.velvivia.catchmyberry.sprite.Fire;
import com.velvivia.catchmyberry.sprite.Flag;
import com.velvivia.catchmyberry.sprite.Gate;
import com.velvivia.catchmyberry.sprite.HealthBar;
import com.velvivia.catchmyberry.sprite.KeyItem;
import com.velvivia.catchmyberry.sprite.Ladder;
import com.velvivia.catchmyberry.sprite.Lever;
import com.velvivia.catchmyberry.sprite.LeverItem;
import com.velvivia.catchmyberry.sprite.MineItem;
import com.velvivia.catchmyberry.sprite.Pickup;
import com.velvivia.catchmyberry.sprite.Rock;
import com.velvivia.catchmyberry.sprite.Spike;
import com.velvivia.catchmyberry.sprite.Spring;
import com.velvivia.catchmyberry.sprite.Tree;
import com.velvivia.catchmyberry.sprite.Wall;

import org.andengine.a.a.a.d;
import org.andengine.opengl.a.e;
import org.andengine.util.adt.g.a;
import org.andengine.util.adt.g.b;

/**
 * Every object that passes through this pool is typed as PoolItem, so each factory below has to
 * build a PoolItem subtype; the hooks in ItemFactory cast to it without a check and would throw
 * ClassCastException otherwise.
 */
public final class EntityPool extends b<PoolItem> {
    /**
     * Holds null until setListener is called; within this class only the type-0 factory reads it.
     */
    ContactListener2 listener;

    /**
     * Base for every factory in the constructor. Subclasses supply only the allocation method,
     * while the two final hooks forward to the item's own reset and recycle, so per-type handling
     * lives in the item classes. As an inner class, each instance is tied to this EntityPool.
     */
    public abstract class ItemFactory extends a {
        /**
         * Forwards to reset(); being final, no factory can replace or skip it.
         */
        @Override
        protected final void a(Object poolItem) {
            ((PoolItem) poolItem).reset();
        }

        /**
         * Forwards to recycle(); like the hook above it is final, so every type id gets the same
         * handling.
         */
        @Override
        protected final void b(Object poolItem) {
            ((PoolItem) poolItem).recycle();
        }
    }

    /**
     * Textures, audio manager and renderer are read from the context once here. Every anonymous
     * factory captures these locals along with context, camera and registry, so items of all types
     * share the same instances.
     */
    public EntityPool(final GameContext context, final d camera, final EntityRegistry registry) {
        super();

        GameTextures textures = context.getTextures();
        AudioManager audio = context.getAudioManager();
        e renderer = context.getRenderer();

        // Ids run from 0 and then 3 through 51, and no factory for 1 or 2 is set in this
        // constructor. The ids are not listed in numeric order: 28 comes before 25, and 35 after
        // 41. Look an id up by its number, not its position.
        a(0, new ItemFactory() {
            @Override
            protected final Object a() {
                // reads the listener current at allocation time
                return new Rope2(context, camera, listener);
            }
        });

        // Bird is one of two types, with RopeEntity at 10, that receives the EntityRegistry; it
        // also takes three textures: the bomb figure plus the spark and explosion effects.
        a(3, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Bird(audio, textures.figureBomb, textures.effectSpark, textures.effectExplosion, renderer, camera, registry);
            }
        });

        a(4, new ItemFactory() {
            @Override
            protected final Object a() {
                return new StaticSpring(context, camera);
            }
        });

        a(5, new ItemFactory() {
            @Override
            protected final Object a() {
                return new DynamicSpring(context, camera);
            }
        });

        a(6, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Collectible(audio, textures.figureStar, renderer, camera);
            }
        });

        a(7, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Cannon(context, textures.figureHamster1, camera);
            }
        });

        a(8, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Buoy(audio, textures.figureHotspots, renderer, camera);
            }
        });

        a(9, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Mine(audio, textures.figureHotspots, renderer, camera);
            }
        });

        // RopeEntity is handed this pool itself, as well as the registry, so a rope item holds a
        // reference back to the pool that built it.
        a(10, new ItemFactory() {
            @Override
            protected final Object a() {
                return new RopeEntity(context, camera, EntityPool.this, registry);
            }
        });

        a(11, new ItemFactory() {
            @Override
            protected final Object a() {
                return new ParticleItem(audio, textures.figureTrampoline1, textures.figureTrampoline2, renderer, camera);
            }
        });

        a(12, new ItemFactory() {
            @Override
            protected final Object a() {
                return new ArrowItem(audio, textures.figureWoodenStake1, renderer, camera);
            }
        });

        a(13, new ItemFactory() {
            @Override
            protected final Object a() {
                return new RopeItem(audio, textures.figureWoodenStake2, renderer, camera);
            }
        });

        // Ids 14, 16 and 18 build the three elevator classes from the same two door textures. Ids
        // 15, 17 and 19 build the three lever classes from the door-opener texture, so elevators
        // and levers alternate by id.
        a(14, new ItemFactory() {
            @Override
            protected final Object a() {
                return new ElevatorLow(audio, textures.figureDoor1, textures.figureDoor2, renderer, camera);
            }
        });

        a(15, new ItemFactory() {
            @Override
            protected final Object a() {
                return new LeverOne(audio, textures.figureDoorOpener, renderer, camera);
            }
        });

        a(16, new ItemFactory() {
            @Override
            protected final Object a() {
                return new ElevatorMid(audio, textures.figureDoor1, textures.figureDoor2, renderer, camera);
            }
        });

        a(17, new ItemFactory() {
            @Override
            protected final Object a() {
                return new LeverTwo(audio, textures.figureDoorOpener, renderer, camera);
            }
        });

        a(18, new ItemFactory() {
            @Override
            protected final Object a() {
                return new ElevatorHigh(audio, textures.figureDoor1, textures.figureDoor2, renderer, camera);
            }
        });

        a(19, new ItemFactory() {
            @Override
            protected final Object a() {
                return new LeverThree(audio, textures.figureDoorOpener, renderer, camera);
            }
        });

        // Ids 20 and 21 build different classes from the same stone figure texture.
        a(20, new ItemFactory() {
            @Override
            protected final Object a() {
                return new BulletItem(audio, textures.figureStone, renderer, camera);
            }
        });

        a(21, new ItemFactory() {
            @Override
            protected final Object a() {
                return new EnemyItem(audio, textures.figureStone, renderer, camera);
            }
        });

        a(22, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Whirlpool(audio, textures.figureFan, renderer, camera);
            }
        });

        a(23, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Spawner(audio, textures.figureElectricityBarrier, renderer, camera);
            }
        });

        a(24, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Catapult(audio, textures.figureCannon, textures.uiCannonButton, textures.effectCannon, renderer, camera);
            }
        });

        // Id 28 is listed ahead of 25, 26 and 27; the explicit number, not this position, is the
        // id to pass to obtainAt for a Hook.
        a(28, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Hook(audio, textures.figureBubble, renderer, camera);
            }
        });

        // Claw at 25 and Barrel at 26 are built from identical mirror figure and mirror effect
        // textures, so they differ only by class.
        a(25, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Claw(audio, textures.figureMirror, textures.effectMirror, renderer, camera);
            }
        });


        a(26, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Barrel(audio, textures.figureMirror, textures.effectMirror, renderer, camera);
            }
        });


        a(27, new ItemFactory() {
            @Override
            protected final Object a() {
                return new ChainNode(audio, textures.figureWheel, renderer, camera);
            }
        });


        a(29, new ItemFactory() {
            @Override
            protected final Object a() {
                return new ImpactSensor(audio, textures.figureTntBox, textures.effectExplosion, renderer, camera);
            }
        });

        a(30, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Pincer(audio, textures.figureNebula, renderer, camera);
            }
        });


        // Magnet shares the nebula figure texture with Pincer at 30.
        a(31, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Magnet(audio, textures.figureNebula, renderer, camera);
            }
        });

        // Lift is the only factory taking three figure textures: the retractable bar's footing,
        // rod and platform.
        a(32, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Lift(audio, textures.figureRetractableBarFooting, textures.figureRetractableBarRod, textures.figureRetractableBarPlatform, renderer, camera);
            }
        });

        // From here on the factories build sprite-package classes, and none of them takes a
        // camera. The fully qualified name is needed because the imported Mine already names the
        // actor class used for id 9.
        a(33, new ItemFactory() {
            @Override
            protected final Object a() {
                return new com.velvivia.catchmyberry.sprite.Mine(audio, textures.figureGrass, renderer);
            }
        });
        a(34, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Coin(audio, textures.figureBush, renderer);
            }
        });
        a(36, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Ladder(audio, textures.figureTree1, renderer);
            }
        });
        a(37, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Spring(audio, textures.figureTree2, renderer);
            }
        });
        a(38, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Lever(audio, textures.figureTree3, renderer);
            }
        });
        a(39, new ItemFactory() {
            @Override
            protected final Object a() {
                return new KeyItem(audio, textures.figureFlower1, renderer);
            }
        });
        a(40, new ItemFactory() {
            @Override
            protected final Object a() {
                return new LeverItem(audio, textures.figureFlower2, renderer);
            }
        });
        a(41, new ItemFactory() {
            @Override
            protected final Object a() {
                return new MineItem(audio, textures.figureFlower3, renderer);
            }
        });
        // HealthBar is listed after 41 though its id is 35. With Fire at 42, it is one of the two
        // sprite types built from the context alone, without audio, texture or renderer arguments.
        a(35, new ItemFactory() {
            @Override
            protected final Object a() {
                return new HealthBar(context);
            }
        });
        a(42, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Fire(context);
            }
        });
        a(43, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Tree(audio, textures.figureDripstones, renderer);
            }
        });
        a(44, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Pickup(audio, textures.figureIcicles, renderer);
            }
        });
        a(45, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Shield(audio, textures.figureAgave, renderer);
            }
        });
        a(46, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Flag(audio, textures.figureBones1, renderer);
            }
        });
        a(47, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Crate(audio, textures.figureBones2, renderer);
            }
        });
        a(48, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Spike(audio, textures.figureCactus, renderer);
            }
        });
        a(49, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Rock(audio, textures.figureDriedBush, renderer);
            }
        });
        a(50, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Gate(audio, textures.figurePalm, renderer);
            }
        });

        // Id 51 is the highest registered here; no factory is set for any higher id in this
        // constructor.
        a(51, new ItemFactory() {
            @Override
            protected final Object a() {
                return new Wall(audio, textures.figureSpiderweb, renderer);
            }
        });
    }

    /**
     * Only type-0 items built after this call receive the new listener, because the Rope2 factory
     * passes the field's value at the moment it allocates. This call does not reach Rope2 objects
     * already built.
     */
    public final void setListener(ContactListener2 contactListener) {
        this.listener = contactListener;
    }

    // Takes an item of the given type from its pool and places it.
    public final PoolItem obtainAt(int type, float x, float y, float rotation) {
        // The item comes from the pool for that type. It may be a fresh object from that type's
        // factory or one handed back earlier through recycleItem.
        PoolItem poolItem = super.a(type);
        // Runs on every take, so an item handed back and taken again is moved to the new x, y and
        // rotation rather than left where it was. For example, obtainAt(9, 100f, 50f, 0f) yields
        // an actor-package Mine made with the hotspots figure, set to (100, 50) with rotation 0.
        poolItem.setTransform(x, y, rotation);
        return poolItem;
    }

    /**
     * The int from the item's size() goes where the type id goes in the constructor's calls. The
     * item is therefore handed back under that number, not under the id that was passed to
     * obtainAt. Its transform is left as is here, since obtainAt sets a new one on the next take.
     */
    public final void recycleItem(PoolItem poolItem) {
        super.a(poolItem.size(), poolItem);
    }
}
