package com.velvivia.catchmyberry.actor;

import com.velvivia.catchmyberry.core.AudioManager;

/**
 * Pairs the lever with ElevatorHigh; idleFrame 4 and activeFrame 5 are passed to b() on release
 * and press, and size() reports 19.
 */
public final class LeverThree extends Lever<LeverThree, ElevatorHigh> {
    public LeverThree(AudioManager audioManager, org.andengine.opengl.texture.b.c region, org.andengine.opengl.a.e vertexBufferManager, org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, region, vertexBufferManager, physicsWorld);
        this.idleFrame = 4;
        this.activeFrame = 5;
    }
    @Override
    public final int size() {
        return 19;
    }
}
