/*
 * Sets the Elevator variant driven by LeverTwo: idleFrame and activeFrame are both 1, so recycle
 * gives base and platform the same index, and size() reports 16.
 */
package com.velvivia.catchmyberry.actor;

import com.velvivia.catchmyberry.core.AudioManager;

public final class ElevatorMid extends Elevator<ElevatorMid> {
    public ElevatorMid(AudioManager audioManager, org.andengine.opengl.texture.b.c baseRegion, org.andengine.opengl.texture.b.c platformRegion, org.andengine.opengl.a.e vertexBufferManager, org.andengine.a.a.a.d physicsWorld) {
        super(audioManager, baseRegion, platformRegion, vertexBufferManager, physicsWorld);
        this.idleFrame = 1;
        this.activeFrame = 1;
    }
    @Override
    public final int size() {
        return 16;
    }
}
