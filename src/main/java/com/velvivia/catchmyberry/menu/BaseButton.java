/*
 * An abstract price button: a price label sits above a box holding an icon and a second label that
 * the subclass supplies through createLabel. A press plays a click sound and calls the
 * achievements object. The three constructors chain, filling in the icon height and then a default
 * factor s. A highlight modifier is built once and re-applied while the animating flag is set. The
 * first setHintVisible(true) creates a hint layer, a sliding pointer and its timer. The b_ and
 * two-float b overrides pass derived values down to the background and the hint layer.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;

import org.andengine.engine.b.c.a;
import org.andengine.engine.b.c.b;
import org.andengine.entity.g.c;
import org.andengine.entity.g.d;
import org.andengine.opengl.a.e;
import org.andengine.util.modifier.a.f;

public abstract class BaseButton extends TouchableEntity {

	private final GameContext gameContext;
	private final c background;
	private SlidingSprite hintPointer;
	private org.andengine.entity.a_2 hintLayer;
	private b hintTimer;
	private FittingText labelText;
	/**
	 * Factor that the background and icon values are divided or multiplied by. It starts at .45,
	 * enlarge raises it to .705, and b_ reads it on every call.
	 */
	private float scale = .45f;
	/**
	 * When false, b_ stops passing values to the background, and enlarge uses scale on its own
	 * instead of scale / P().
	 */
	private boolean scaleEnabled = true;
	private org.andengine.entity.b.k highlightModifier;
	/**
	 * Set only by setHighlighted. clearState and onRelease check it before touching the highlight
	 * modifier.
	 */
	private boolean animating;
	private final d icon;

	public BaseButton(GameContext gc, float cx, float cy, int price, org.andengine.opengl.texture.b.b iconTex, float iconW, float iconX, float iconY) {
		// Uses iconTex.d() as the icon height argument.
		this(gc, cx, cy, price, iconTex, iconW, iconX, iconY, iconTex.d());
	}

	public BaseButton(
			GameContext gc,
			float cx,
			float cy,
			int price,
			org.andengine.opengl.texture.b.b iconTex,
			float iconW,
			float iconX,
			float iconY,
			float iconH) {
		// Supplies .65 as s, which sets the touch anchor values and is passed to b_ at the end of
		// construction.
		this(gc, cx, cy, price, iconTex, iconW, iconX, iconY, iconH, .65f);
	}

	public BaseButton(GameContext gc, float cx, float cy, int price, org.andengine.opengl.texture.b.b iconTex, float iconW, float iconX, float iconY, float iconH, float s) {
		super(cx, cy, gc.getTextures().uiYellowBoxNarrow, gc.getRenderer());

		p(0.0f);

		// The anchor values come from s. With s = .65 they are .65 and about .70 (1.077 × .65).
		moveTouchAnchor(s, 1.077f * s);

		d(1);

		setActive(false);

		enableTouch();

		// set context object
		this.gameContext = gc;

		// label, on screen
		GameTextures textures = gc.getTextures();
		e pool = gc.getRenderer();
		FontManager fman = gc.getFontManager();
		// The price text goes at 0.5 × N and 157 × scaleX, and is fitted to a 150 by 44 box, both
		// sizes scaled by scaleX.
		FittingText label = new FittingText(0.5f * N, 157 * AppConstants.scaleX,
				fman.subtitleFont, String.valueOf(price), pool);
		label.fitTo(150 * AppConstants.scaleX, 44 * AppConstants.scaleX);
		e(label);
		this.labelText = label;

		// the background box for button
		org.andengine.opengl.texture.b.b bgTex = textures.uiTag1;
		float bgW = bgTex.d();
		float bgH = bgTex.e();
		// The texture size is multiplied by the same .45 as the initial scale field. A 200-wide
		// texture gives bgW 90.
		bgW *= .45f;
		bgH *= .45f;
		// The width argument is 130 × scaleX divided by scale. With scaleX 1 and scale .45 that is
		// about 288.9.
		c g = new c(0.5f * N, -15f * AppConstants.scaleX, 130 * AppConstants.scaleX / scale, 88 * AppConstants.scaleX, bgTex, bgW, bgH, bgW, bgH, pool);
		g.t(1.0f);
		g.b_(this.scale);
		e(g);
		this.background = g;
		
		// the icon
		d iconSprite = new d(iconX, iconY + 0.5f * this.background.K(), iconTex, pool);
		// Passes iconW / scale. With iconW .3 and scale .45 this is about .667.
		iconSprite.b_(iconW / this.scale);
		this.background.e(iconSprite);
		this.icon = iconSprite;
		
		// label created by the subclass, placed right of the icon
		float labelIndent = iconW / this.scale * iconH * .5f + iconSprite.G() + 7 * AppConstants.scaleX;
		float labelW = this.background.I() - labelIndent - 20 * AppConstants.scaleX;
		// This runs inside the superclass part of construction, before the subclass constructor
		// body and its field initializers. createLabel therefore must not rely on subclass fields.
		FittingText labelExtra = createLabel();
		// Centres the extra label within its labelW span and places it at 55% of the background's
		// K() value.
		labelExtra.c_(labelIndent + 0.5f * labelW, 0.55f * this.background.K());
		labelExtra.fitTo(labelW, this.background.K() - 6 * AppConstants.scaleX);
		this.background.e(labelExtra);

		
		// Goes through the b_ override below, so background must already be set. hintLayer is
		// still null here, so the hint branch is skipped.
		b_(s);
	}
	
	/**
	 * Called once from the constructor. It must return a new FittingText, which the constructor
	 * then positions, fits and hands to the background's e.
	 */
	protected abstract FittingText createLabel();
	
	/**
	 * Adds a sparkles sprite at 0.5 × N and 68 × scaleX. It returns this so the call can be
	 * chained after construction.
	 */
	public final BaseButton addSparkle() {
		final GameContext gc = this.gameContext;
		GameTextures textures = gc.getTextures();
		e pool = gc.getRenderer();

		org.andengine.entity.g.e ps = new org.andengine.entity.g.e(0.5f * N, 68 * AppConstants.scaleX,
				textures.sparkles, pool);

		ps.b(1);
		
		e(ps);

		return this;
	}
	
	@Override
	public boolean onTouchDown(org.andengine.input.a.a_2 pTouchEvent) {
		// Every press plays the click sound and writes the save data before returning
		// true.
		final GameContext gc = this.gameContext;
		// play the click sound
        gc.getAudioManager().buttonClickSound.b();

        // save on every button press
        gc.getAchievements().onButtonPressed();
		
		return true;
	}
	
	@Override
	public final void clearState() {
		// Re-applies the highlight only while animating is set; otherwise nothing changes.
		if (animating)
			showHighlight();
	}

	@Override
	public final void onRelease() {
		// Removes the highlight only while animating is set.
		if (animating)
			hideHighlight();
	}
	
	private void showHighlight() {
		// Built lazily from P() and Q() as they are on the first call. With both at 1, the first r
		// goes to .96 and 1.05 over 1.25 s, the second returns over 1.25 s, then a 1 s c follows,
		// all wrapped in k.
		if (highlightModifier == null) {
			float initialW =  P();
			float initialH =  Q();
			float scaledW = initialW * .96f;
			float scaledH = initialH * 1.05f;
			highlightModifier = 
				new org.andengine.entity.b.k(
						new org.andengine.entity.b.s(
							new org.andengine.entity.b.r(1.25f, initialW, scaledW, initialH, scaledH, f.a()),
							new org.andengine.entity.b.r(1.25f, scaledW, initialW, scaledH, initialH, org.andengine.util.modifier.a.g.a()),
							new org.andengine.entity.b.c(1.0f))
				);
		}
		
		// Every show passes the one shared modifier to b and then to a; hideHighlight makes only
		// the b call.
		b(highlightModifier);
		a(highlightModifier);
	}
	
	private void hideHighlight() {
		// Does nothing until showHighlight has built the modifier.
		if (highlightModifier != null)
			b(highlightModifier);
	}
	
	
	// whether we're animating or not
	public final void setHighlighted(boolean highlighted) {
		// The flag is stored first so that later clearState and onRelease calls follow it.
		this.animating = highlighted;
		
		if (this.animating) {
			showHighlight();
		} else {
			hideHighlight();
		}
	}
	
	@Override
	public final void b_(float s) {
		// After passing s up, the background gets scale / s, for example .45 / .65 ≈ .692. The
		// hint layer gets 1 / s only when the pointer exists and is active.
		super.b_(s);
		if (scaleEnabled) {
			this.background.b_(this.scale * (1.0f / s));
		}
		
		if (this.hintLayer != null && this.hintPointer.isActive()) {
			this.hintLayer.b_(1.0f / s);
		}
	}
	
	public final void setHintVisible(boolean visible) {
		// The first visible call builds the layer at (.5 N, .5 O), the pointer, and a 0.2 s timer
		// whose callback slides and restarts the pointer. Any later call, visible or not, resets
		// the existing timer instead. A hide before any show does nothing.
		if (visible && this.hintPointer == null) {
			float cx, cy;
			cx = N * .5f;
			cy = O * .5f;

			this.hintLayer = new org.andengine.entity.a_2(cx, cy);
			this.e(this.hintLayer);
			this.hintPointer = new SlidingSprite(this.gameContext);
			this.hintLayer.e(this.hintPointer);
			this.hintTimer = new b(0.2f, false, new a() {
				@Override
				public final void a() {
					BaseButton.this.hintPointer.slideScaled(0.0f, 0.0f, 2.0f);
					BaseButton.this.hintPointer.restart();
				}
			});
		} else if (this.hintPointer != null) {
			this.hintTimer.b(0.2f);
			this.hintTimer.B_();
		}
		
		// Once the pointer exists, every call passes the timer to b and halts the pointer before
		// anything else.
		if (this.hintPointer != null) {
			this.b(this.hintTimer);
			this.hintPointer.halt();
		}

		if (visible) {
			// Calls the two-float b override with P() and Q(), which also gives the hint layer
			// their reciprocals. P 2 and Q 2 give .5 and .5.
			this.b(P(), Q());
			this.a(this.hintTimer);
		}
	}
	
	public final void enlarge() {
		// The new scale stays for all later b_ calls. With scaleEnabled and P() .65, the
		// background gets .705 / .65 ≈ 1.085.
		this.scale = .705f;
		float s = scaleEnabled ? (1.0f / P()) * this.scale : this.scale;
		this.background.b_(s);
	}
	
	public final void disableScaleAnimation() {
		scaleEnabled = false;
	}
	
	@Override
	public final void b(float s, float s2) {
		super.b(s, s2);
		// Unlike b_, this passes 1 / s and 1 / s2 whenever the hint layer exists, without checking
		// the pointer.
		if (this.hintLayer != null) {
			this.hintLayer.b(1.0f / s, 1.0f / s2);
		}
	}
	
	public final d getIcon() {
		return this.icon;
	}
	
	public final FittingText getLabel() {
		return this.labelText;
	}
}
