/*
 * Shows a lives counter that slides in, waits and slides back, while a front text showing lives +
 * 1 turns away to reveal a back text showing the current lives. show() restarts the panel's
 * movement sequence and calls setTextFlipped on both FlipText children. Each FlipText owns a
 * shadow copy of its text and a rotation sequence that is built once and reset on later calls. The
 * back starts with a_(false) and d(true), so only the front is up until show runs.
 */
package com.velvivia.catchmyberry.menu;

import org.andengine.entity.g.c;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.b;
import org.andengine.util.modifier.IModifier;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;

/** Counter sequence */
public final class CounterPanel extends c {
	private final GameContext context;
	private final CounterPanel.FlipText front;
	private final CounterPanel.FlipText back;
	
	/**
	 * Built on the first show() and restarted with c() afterwards, so repeat calls reuse one
	 * sequence instead of adding another.
	 */
	private org.andengine.entity.b.s flipSequence;
	
	public CounterPanel(GameContext context) {
		super(AppConstants.centerX, AppConstants.screenHeight * 1.2f, 0, 0,
				context.getTextures().uiDisplay, 0, 0, 0.0f, 0,
				context.getRenderer());
		this.context = context;
		
		final GameTextures scene = context.getTextures();
		final e vbm = context.getRenderer();
		
		// Display
		b region = scene.uiDisplay;
		float w = region.d();
		float h = region.e();
		
		// Cursor
		float keepWidthThresholdX = w * 0.45f;
		float keepHeightThresholdY = h * 0.45f;
		a(keepWidthThresholdX, keepHeightThresholdY, 
				keepWidthThresholdX, keepHeightThresholdY);
		this.a_(200 * AppConstants.scaleX, h);
		this.t(0.0f);
		this.z();
		
		// Cursor icons
		org.andengine.entity.g.e berriesIcon = new org.andengine.entity.g.e(46 * AppConstants.scaleX, O * 0.5F, scene.uiBerriesIcon, vbm);
		berriesIcon.b_(0.85f);
		berriesIcon.b(1);
		e(berriesIcon);
		
		// Counter texts
		float x = 136 * AppConstants.scaleX;
		float y = O * 0.54f;
		this.front = new FlipText(context, x, y);
		e(this.front);
		this.back = new FlipText(context, x, y);
		// Back
		this.back.a_(false);
		this.back.d(true);
		e(this.back);
	}
	
	public final void hide() {
		a_(false);
		d(true);
	}
	
	public final void show() {
		float from = AppConstants.screenHeight * 1.2f;
		float to = AppConstants.screenHeight * 0.82f;
		
		if (null == this.flipSequence) {			
			// Four steps: c(0.5), n from 1.2 to 0.82 of screenHeight over 0.6, c(1.5), then n back
			// over 0.6 to the starting height.
			this.flipSequence =  new org.andengine.entity.b.s(new org.andengine.entity.b.c(0.5f), 
					new org.andengine.entity.b.n(0.6f, from, to, org.andengine.util.modifier.a.l.a()), 
					new org.andengine.entity.b.c(1.5f), new org.andengine.entity.b.n(0.6f, to, from, org.andengine.util.modifier.a.j.a()));
			this.flipSequence.a(false);
			a(this.flipSequence);
		} else {			
			this.flipSequence.c();
		}
		// Puts the panel back at the sequence's start height, so a restart does not begin from
		// where the last run ended.
		l(from);
		
		a_(true);
		d(false);
		int eggs = this.context.getLivesManager().getLives();
		// With 3 lives the front reads 4 and the back 3, so the flip looks like one life being
		// taken away.
		this.front.setTextFlipped(String.valueOf(eggs + 1), false);
		this.back.setTextFlipped(String.valueOf(eggs), true);
	}
	
	final class FlipText extends FittingText {
		private final FittingText shadow;
		private org.andengine.entity.b.s sequence;
		private org.andengine.entity.b.q rotation;
		/**
		 * Read by the finish listener when the rotation ends, so it reflects the latest
		 * setTextFlipped call on this text.
		 */
		private boolean showingBack;
		
		public FlipText(GameContext context, float x, float y) {
			super(x, y, context.getFontManager().subtitleFont, "", 10, context.getRenderer());
			e vbm = context.getRenderer();
			final FontManager fonts = context.getFontManager();
			
			// Shadow text
			FittingText shadow = new FittingText(0.0f, -4.0f * AppConstants.scaleX, fonts.subtitleFont, "", 10, vbm);
			shadow.h(0.0f, 0);
			shadow.b(0.0f, 0.0f, 0.0f, 0.45f);
			shadow.d(-1);
			e(shadow);
			this.shadow = shadow;
			
			aa();
			fitTo(95.0f * AppConstants.scaleX, 60.0f * AppConstants.scaleX);
			n(0.0f);
		}
		
		@Override
		protected final void a(org.andengine.opengl.util.b pGL) {
			// A nonzero P is applied through pGL.a between calls with (S, T) and (-S, -T), so the
			// turn is taken about that point; at zero the calls are skipped.
			final float rotation = P;
			if (rotation != 0.0f) {
				final float cx = S;
				final float cy = T;
				pGL.a(cx, cy);
				pGL.a(-rotation, 1.0f, 0.0f);
				pGL.a(-cx, -cy);
			}
		}
		
		public final void setTextFlipped(String text, boolean back) {
			this.showingBack = back;
			a(text);

			// The front turns from 0 to 90 and gets the value named alpha 0; the back turns from
			// 90 to 0 and gets 1.
			float from = back ? 90.0f : 0.0f;
			float to = back ? 0.0f : 90.0f;
			float alpha = back ? 1.0f : 0.0f;			
			this.n(alpha);
			
			if (null == this.sequence) {
				this.rotation = new org.andengine.entity.b.q(0.55f, from, to, new org.andengine.entity.b.j.a() {					
					@Override
					public final void a_(Object item) {
					}
					
					@Override
					public final void a(IModifier pModifier,
							Object pItem) {
						// Hide front
						org.andengine.entity.b_2 pSprite = (org.andengine.entity.b_2) pItem;
						// Only the front hides itself here; the back stays up once its turn ends.
						if (!showingBack) {							
							pSprite.a_(false);
							pSprite.d(true);
						}
					}
				});
				this.sequence = new  org.andengine.entity.b.s(new org.andengine.entity.b.c(1.3f), this.rotation);
				this.sequence.a(false);
				a(this.sequence);
			} else {
				// Later calls only reset the rotation range and restart, keeping the 1.3 lead-in
				// step.
				this.rotation.a(0.55f, from, to);
				this.sequence.c();
			}
			
			// Show			
			a_(from);
			a_(true);
			d(false);
		}
		
		@Override
		public final void a(CharSequence charSequence) throws OutOfCharactersException {
			super.a(charSequence);
			final FittingText shadow = this.shadow;
			// shadow is still null while the superclass constructor runs, so a call made from
			// there must skip it.
			if (null != shadow) {
				shadow.a(charSequence);
			}
		}
	}
}
