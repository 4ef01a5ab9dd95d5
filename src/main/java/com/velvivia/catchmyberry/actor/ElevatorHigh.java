/*
 * Sets the Elevator variant driven by LeverThree: idleFrame and activeFrame are both 2, so recycle
 * gives base and platform the same index, and size() reports 18.
 */
package com.velvivia.catchmyberry.actor;

import com.velvivia.catchmyberry.core.AudioManager;

public final class ElevatorHigh extends Elevator<ElevatorHigh> {
    public ElevatorHigh(AudioManager audioManager, org.andengine.opengl.texture.b.c baseRegion, org.andengine.opengl.texture.b.c platformRegion, org.andengine.opengl.a.e vertexBufferManager, org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, baseRegion, platformRegion, vertexBufferManager, physicsWorld);
        this.idleFrame = 2;
        this.activeFrame = 2;
    }
    @Override
    public final int size() {
        return 18;
    }
}
