package com.velvivia.catchmyberry.actor;

import com.velvivia.catchmyberry.core.AudioManager;

/**
 * Pairs the lever with ElevatorMid; idleFrame 2 and activeFrame 3 are passed to b() on release and
 * press, and size() reports 17.
 */
public final class LeverTwo extends Lever<LeverTwo, ElevatorMid> {
    public LeverTwo(AudioManager audioManager, org.andengine.opengl.texture.b.c region, org.andengine.opengl.a.e vertexBufferManager, org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, region, vertexBufferManager, physicsWorld);
        this.idleFrame = 2;
        this.activeFrame = 3;
    }
    @Override
    public final int size() {
        return 17;
    }
}
