/*
 * Carries one tap button over a randomized range after a random 30 to 60 second delay, and repeats
 * because it passes looping true to SpawnerBase.
 */
package com.velvivia.catchmyberry.map;

import com.badlogic.gdx.math.MathUtils;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.gesture.InertialDragSprite;

public final class RandomSideSpawner extends SpawnerBase {

    public RandomSideSpawner(GameContext context, ValueCallback<Boolean> handler, InertialDragSprite gameWorld) {
        super(true, gameWorld);

        TapCounterButton spawn = new TapCounterButton(context, handler);

        spawns.add(spawn);
        e(spawn);
    }

    @Override
    protected final Range computeRange() {
        InertialDragSprite gameWorld = world;
        float minXPadding = gameWorld.I() * gameWorld.M() - gameWorld.G() + MathUtils.random(-300f * AppConstants.scaleX, 500f * AppConstants.scaleX);
        // The y range runs from -150 to 150 plus screenHeight, in scaled units.
        float minYPadding = 150f * AppConstants.scaleX;

        // Example with scaleX 1, a base x of 0, a random offset of 100, centerX 400 and
        // screenWidth 800: x starts at 100 and ends between 500 and 900.
        float maxXPadding = minXPadding + MathUtils.random(AppConstants.centerX, AppConstants.screenWidth);
        float maxYPadding = minYPadding + AppConstants.screenHeight;

        // The start y is 150 scaled units below zero, and the end y is screenHeight above that.
        return reusableRange.setBounds(minXPadding, -minYPadding, maxXPadding, maxYPadding);
    }

    @Override
    protected final float nextDelay() {
        return MathUtils.random(30f, 60f);
    }

}
