/*
 * Sets the Elevator variant driven by LeverOne: idleFrame and activeFrame are both 0, so recycle
 * gives base and platform the same index, and size() reports 14.
 */
package com.velvivia.catchmyberry.actor;

import com.velvivia.catchmyberry.core.AudioManager;

public final class ElevatorLow extends Elevator<ElevatorLow> {
    public ElevatorLow(AudioManager audioManager, org.andengine.opengl.texture.b.c baseRegion, org.andengine.opengl.texture.b.c platformRegion, org.andengine.opengl.a.e vertexBufferManager, org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, baseRegion, platformRegion, vertexBufferManager, physicsWorld);
        this.idleFrame = 0;
        this.activeFrame = 0;
    }
    @Override
    public final int size() {
        return 14;
    }
}
