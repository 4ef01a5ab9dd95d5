/*
 * Carries five tap buttons in a fixed formation across the map, moving once per respawn call
 * because it passes looping false to SpawnerBase. applyLayout places the buttons in one of two
 * formations depending on the direction respawn picks, and computeRange spans one screen width
 * inset by 200 scaled units on each side.
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.gesture.InertialDragSprite;

import java.util.ArrayList;

public final class PatternSpawner extends SpawnerBase {

    public PatternSpawner(GameContext context, ValueCallback<Boolean> handler, InertialDragSprite gameWorld) {
        super(false, gameWorld);

        // applyLayout reads indexes 0 to 4, so the list must hold at least five buttons; all of
        // them share the same handler.
        for (int i = 0; i < 5; ++i) {
            TapCounterButton spawn = new TapCounterButton(context, handler);

            spawns.add(spawn);
            e(spawn);
        }
    }

    @Override
    protected final void applyLayout(boolean rotate) {
        ArrayList<TapCounterButton> spawns = this.spawns;

        if (rotate) {
            spawns.get(0).c_(-12f * AppConstants.scaleX, 80f * AppConstants.scaleX);
            spawns.get(1).c_(-112f * AppConstants.scaleX, -28f * AppConstants.scaleX);
            spawns.get(2).c_(-212f * AppConstants.scaleX, -136f * AppConstants.scaleX);

            spawns.get(3).c_(110f * AppConstants.scaleX, -72f * AppConstants.scaleX);
            spawns.get(4).c_(10f * AppConstants.scaleX, -180f * AppConstants.scaleX);
        } else {
            spawns.get(0).c_(23f * AppConstants.scaleX, 94f * AppConstants.scaleX);
            spawns.get(1).c_(123f * AppConstants.scaleX, -14f * AppConstants.scaleX);
            spawns.get(2).c_(-187f * AppConstants.scaleX, 80f * AppConstants.scaleX);

            spawns.get(3).c_(-87f * AppConstants.scaleX, -28f * AppConstants.scaleX);
            spawns.get(4).c_(13f * AppConstants.scaleX, -136f * AppConstants.scaleX);
        }
    }

    @Override
    protected final Range computeRange() {
        InertialDragSprite gameWorld = world;
        // Example with scaleX 1, screenWidth 800 and a base x of 0: x runs from 200 to 600 and y
        // from -400 to 400 plus screenHeight.
        float minXPadding = gameWorld.I() * gameWorld.M() - gameWorld.G();
        float minYPadding = 400f * AppConstants.scaleX;

        float maxXPadding = minXPadding + AppConstants.screenWidth;
        float maxYPadding = minYPadding + AppConstants.screenHeight;

        minXPadding += 200f * AppConstants.scaleX;
        maxXPadding -= 200f * AppConstants.scaleX;

        return reusableRange.setBounds(minXPadding, -minYPadding, maxXPadding, maxYPadding);
    }

    @Override
    protected final float nextDelay() {
        // Each move starts after a fixed 1-second delay.
        return 1f;
    }

}
