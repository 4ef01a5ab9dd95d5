package com.velvivia.catchmyberry.gesture;

import android.app.Activity;
import android.view.GestureDetector;

import com.velvivia.catchmyberry.core.ChargeBar;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.TouchGroup;
import com.velvivia.catchmyberry.menu.TouchTarget;

import org.andengine.input.a.a_2;
import org.andengine.opengl.a.e;

/**
 * Scroll and fling with momentum on mobile.
 *
 * Used to coalesce menu touch areas into a cleaner onTouch protocol
 */
public final class ScrollContainer extends org.andengine.entity.a.a implements TouchTarget {

    /** Selection handler */
    // assumption: scrollBox has no offset; holds its own touch areas, and these are totally independent of the potential existence of other touch areas (and the group's X and Y are exactly the same as its items' X and Y, and maybe the same as its contained rectangle's X and Y)
    private final TouchGroup scrollBox;
    /**
     * scrollEnabled and scrollBox's enabled flag are always switched together.
     */
    private boolean scrollEnabled = false;

    private GestureTouchListener gestureHandler;
    private InertialDragSprite flingSprite;

    private float contentExtent;
    
    /**
     * Numbers of pixels by which to stretch the scroll bounds past the
	 * range of the children.  Essentially, the boundary should always be
	 * maxExtent pixels higher than need be.
     */
	private float maxExtent;

    public ScrollContainer(GameContext gameContext, float x, float y, float width, float height) {

		super(x, y, width, height);

    	/* Extracting the inputs required to construct our GestureDetector and ScrollContainer */
		final Activity activity = gameContext.getActivity();
		final e vbo = gameContext.getRenderer();
		final ChargeBar engine = gameContext.getChargeBar();

		/* Construct touch group */
		scrollBox = new TouchGroup(width, height);
        // The touch group stays disabled until enableScroll.
        scrollBox.setEnabled(false);
        scrollBox.h(0f, 0f);
        e(scrollBox);

		/* Construct invisible scroll bar */
    	final ScrollContainer container = this;
		// lockX is false and lockY is true, so only Y follows drags and flings; friction is 2.2.
		flingSprite = new InertialDragSprite(0f, height, width, 0f, vbo, engine, false, true, 2.2f) {

            @Override
            protected final void c(float pSecondsElapsed) {

                super.c(pSecondsElapsed);

                final float velocityY = this.getVelocityY();

                // The clamp range runs from container.O up to max(O, contentExtent). If
                // contentExtent is below O, both bounds equal O and the sprite cannot move.
                final float secondMinimumY = Math.max(container.O, container.contentExtent);
                final float b_contentHeight = this.H() - secondMinimumY;

                if (this.H() < container.O) {
                    l(container.O);

                    // Velocity is cleared only when it points further past the bound that was hit,
                    // so a fling back inward keeps going.
                    if (velocityY < 0f) {
                        this.setVelocityY(0f);
                    }
                }
                else if (b_contentHeight > 0f) {
                    l(secondMinimumY);

                    if (velocityY > 0f) {
                        this.setVelocityY(0f);
                    }
                }
            }
        };

        flingSprite.h(0f, 1f);
        e(flingSprite);

        // GestureDetector needs a Looper on the thread that builds it, hence the UI thread.
        // gestureHandler stays null until this runs, and onTouch checks for that.
        activity.runOnUiThread(new Runnable() {

            @Override
            public final void run() {

				// Fling velocities reach flingSprite scaled by 0.6.
				final GestureDetector gestureDetector = new GestureDetector(activity, new FlingGestureListener(flingSprite, 0.6f));
				gestureHandler = new GestureTouchListener(gestureDetector, flingSprite);
            }
        });
    }

    public final void addItem(TouchTarget item) {

        // assume children are already correct
		scrollBox.addTouchArea(item);

		// With H() 100, K() 50 and N() 2 this gives newPosY -100 and newPosX -200, raising
		// contentExtent to at least 200 + maxExtent.
		final float newPosY = -item.H();
		final float newPosX = newPosY - item.K() * item.N();
		item.l(newPosY);

        flingSprite.e(item);
        // contentExtent only grows, and maxExtent counts only for items added after it was set.
        contentExtent = Math.max(contentExtent, Math.abs(newPosX) + this.maxExtent);
    }

    public final ScrollContainer enableScroll() {
    	
    	this.scrollBox.setEnabled(true);
    	this.scrollEnabled = true;
    	
    	return this;
    }

    public final ScrollContainer disableScroll() {
    	
    	this.scrollBox.setEnabled(false);
    	this.scrollEnabled = false;
    	
    	return this;
    }

    public final void setMaxExtent(float maxExtent) {

    	// Extents already recorded by addItem keep the old value.
    	this.maxExtent = maxExtent;
    }

    /** Implement TouchTarget */

    @Override
    public final boolean onTouch(a_2 touchEvent) {

		// Touches are ignored entirely while scrolling is disabled.
		if (this.scrollEnabled) {

			final float touchX = touchEvent.b();
			final float touchY = touchEvent.c();

			// look for series of children whose concatenated extents hit the target
			if (this.scrollBox.d(touchX, touchY)) {
				// but ONLY take care of their touches if you've reached them yet
				if (this.scrollBox.onTouch(touchEvent)) {
					// Items get the event first; the gesture handler only sees touches they do not
					// consume.
					return true;
				}
				if (this.gestureHandler != null) {
					return this.gestureHandler.a(null, touchEvent);
				}
			}
		}
        
        return false;
    }

    @Override
    public final void onTouchExit() {
        scrollBox.onTouchExit();
    }

    /** SIZE METHODS: c_ sets the width, g the height, a_ both */

    @Override
    public final void c_(float width) {
    	
        super.c_(width);
        scrollBox.c_(width);
        flingSprite.c_(width);
    }

    @Override
    public final void g(float height) {

        super.g(height);
        scrollBox.g(height);
    }

	@Override
	public final void a_(float width, float height) {
		
		super.a_(width, height);
		// the touch group takes the whole size; the fling sprite, which only moves in y, takes the width
		scrollBox.a_(width, height);
		flingSprite.c_(width);
	}

    @Override
    public final void B_() {
        final InertialDragSprite mover = this.flingSprite;
        // Puts flingSprite back at (0, O) with no velocity and disables scrolling; enableScroll
        // must be called again.
        mover.c_(0f, this.O);
        mover.stopMotion();

        this.scrollBox.setEnabled(false);
        this.scrollEnabled = false;
    }
}
