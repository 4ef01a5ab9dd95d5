package com.velvivia.catchmyberry.gesture;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;

import org.andengine.entity.d.f;
import org.andengine.input.a.a_2;
import org.andengine.opengl.a.e;

/**
 * Draggable sprite with fling capability.
 */
public class InertialDragSprite extends f implements org.andengine.entity.e.c {


    /**
     * When lockX or lockY is true, the sprite moves along that axis; when false, that axis keeps
     * its value from H or I.
     */
    private final boolean lockX;
    private final boolean lockY;
    private float friction;

    /* HANDLE FLINGING */
    private float velocityX;
    private float velocityY;

    private float lastTouchX;
    private float lastTouchY;
    private boolean dragging = false;

    private final Vector2 tmpPosition = new Vector2();
    private org.andengine.engine.a.d engine;

    /* LIFECYCLE METHODS */

    public InertialDragSprite(float pX, float pY, float pWidth, float pHeight, e pVertexBufferObjectManager, org.andengine.engine.a.d pEngine, boolean lockX, boolean lockY, float friction) {

        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);

        this.engine = pEngine;
        this.lockX = lockX;
        this.lockY = lockY;
        
        /* Increase to slow longer flings faster and reduce sensitivity */
        this.friction = friction;
    }

    @Override
    public final boolean a(org.andengine.entity.e.e scene, a_2 event)
    {
        /* Check if we are on ACTION_DOWN i.e. when user first touches the Sprite to drag it. */
        if(event.e() == MotionEvent.ACTION_DOWN) {

            /* Set the status and record the start coordinates of the touch. */
            this.dragging = true;
            this.lastTouchX = event.b();
            this.lastTouchY = event.c();

            // A new touch zeroes both velocities, so touching stops any fling in progress.
            this.velocityX = 0f;
            this.velocityY = 0f;
        }

        /* If we are customly dragging... */
        if (this.dragging) {

            /* ...set the new position for the Sprite. */
            final float scale = this.engine.A();
            // Position starts at (H, I) so an axis that does not move keeps its value.
            final Vector2 position = this.tmpPosition.set(this.H, this.I);
            if (this.lockX) {
                // Touch movement is divided by engine.A(), so a 30 move with A() of 1.5 shifts by
                // 20. On ACTION_DOWN the delta is 0 because lastTouch was just set.
                position.x = this.H - ((lastTouchX - event.b()) / scale);
            }
            if (this.lockY) {
                position.y = this.I - ((lastTouchY - event.c()) / scale);
            }

            /* Update the starting positions for the next iteration of the drag. */
            this.lastTouchX = event.b();
            this.lastTouchY = event.c();

            /* Actually move the Sprite. */
            moveTo(position);
        }

        /* When we receive ACTION_UP set dragging to false to stop it. */
        if (event.e() == MotionEvent.ACTION_UP)
            this.dragging = false;

        /* Return false so that the other OnAreaTouchListener classes also fire when needed. */
        return false;
    }

    @Override
    protected void c(float pSecondsElapsed) {

        super.c(pSecondsElapsed);
        final Vector2 position = this.tmpPosition.set(this.H, this.I);

        /* Perform the logic for when the user is no longer touching the Sprite. */
        if (!this.dragging && (this.velocityX != 0 || this.velocityY != 0)) {

            // Inertia only runs after release and while either velocity is nonzero.
            final float scale = engine.A();

            /* Update the X and Y positions based on pSecondsElapsed and the set velocities. */
            if (this.lockX) {
                // Moves by velocity * pSecondsElapsed / engine.A(); the Y term is subtracted while
                // the X term is added.
                position.x = this.H + ((this.velocityX * pSecondsElapsed) / scale);
            }
            if (this.lockY) {
                position.y = this.I - ((this.velocityY * pSecondsElapsed) / scale);
            }

            /* Reduce the velocities over time to create an inertia effect. */
            this.velocityX = this.velocityX * (1f - this.friction * pSecondsElapsed);
            // Each call keeps 1 - friction * pSecondsElapsed of the velocity. With friction 2.2 at
            // 1/60 s that is about 0.963, so 600 takes about 110 frames to drop under 10.
            this.velocityY = this.velocityY * (1f - this.friction * pSecondsElapsed);

            /* Once the velocities get small enough, stop the inertia effect. */
            if(this.velocityX < 10f && this.velocityX > -10f)
                this.velocityX = 0f;
            // Speeds under 10 in magnitude snap to 0, which ends the inertia.
            if(this.velocityY < 10f && this.velocityY > -10f)
                this.velocityY = 0f;
        }

        /* Apply the position set in this call. */
        moveTo(position);
    }

    /**
     * Called on every c call, even when nothing changed; subclasses may override it to redirect
     * the position.
     */
    protected void moveTo(Vector2 v2) {

    	c_(v2.x, v2.y);
    }

    public final float getVelocityX() {
    	
        return this.velocityX;
    }

    public final void setVelocityX(float pVelocityX) {
    	
        this.velocityX = pVelocityX;
    }

    public final float getVelocityY() {
    	
        return this.velocityY;
    }

    public final void setVelocityY(float pVelocityY) {
    	
        this.velocityY = pVelocityY;
    }

    /**
     * Moves the sprite to x and keeps its y.
     */
    public final void setScrollX(float x) {

        k(x);
    }

    /**
     * Only velocity is cleared; the drag state is unchanged.
     */
    public final void stopMotion() {

    	this.velocityX = 0f;
    	this.velocityY = 0f;
    }
}
