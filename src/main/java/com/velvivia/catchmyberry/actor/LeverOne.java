package com.velvivia.catchmyberry.actor;

import com.velvivia.catchmyberry.core.AudioManager;

/**
 * Pairs the lever with ElevatorLow; idleFrame 0 and activeFrame 1 are passed to b() on release and
 * press, and size() reports 15.
 */
public final class LeverOne extends Lever<LeverOne, ElevatorLow> {
    public LeverOne(AudioManager audioManager, org.andengine.opengl.texture.b.c region, org.andengine.opengl.a.e vertexBufferManager, org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, region, vertexBufferManager, physicsWorld);
        this.idleFrame = 0;
        this.activeFrame = 1;
    }
    @Override
    public final int size() {
        return 15;
    }
}
