/*
 * A logo intro on a full-screen layer. replayAnimation restarts two sequences, one on the layer
 * and one on the logo. The layer waits 0.6 s, calls b(0.7) on itself, then runs a 2 s modifier
 * from 0.7 to 0. The logo waits 0.3 s and resets itself. It then runs a 0 to 1 modifier next to an
 * l from 160 × scaleX off the start point. After that it runs a 1 to 0.7 modifier with an l toward
 * the corner target and an r from 1 to 0.42. It ends with a k around r from 0.42 to 0.46 and back,
 * 1.5 s each.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;

import org.andengine.entity.b.a;
import org.andengine.entity.b.c;
import org.andengine.entity.d.f;
import org.andengine.entity.g.d;
import org.andengine.util.modifier.IModifier;

public final class SplashLayer extends f {
	
	private final d logoSprite;
	
	private final org.andengine.entity.b.j slideInModifier;
	private final org.andengine.entity.b.j slideOutModifier;
	
	public SplashLayer(GameContext gameContext) {
		super(AppConstants.centerX, AppConstants.centerY, AppConstants.screenWidth, AppConstants.screenHeight, gameContext.getRenderer());
		a(org.andengine.util.adt.c.a.b_3);
		// Target of the second logo stage. With screenWidth 1280 and scaleX 1 it is (1180, 50).
		float endX = AppConstants.screenWidth - 100.0f * AppConstants.scaleX;
		float endY = 50.0f * AppConstants.scaleX;
		
		d g = new d(0.0f, 0.0f, gameContext.getTextures().velviviaLogo, gameContext.getRenderer());
		g.t(0.0f);
		this.e(g);
		final float startX = AppConstants.centerX;
		// Offset 50 × scaleX from centerY. The first logo stage's l begins at startY − 160 ×
		// scaleX.
		final float startY = AppConstants.centerY - 50.0f * AppConstants.scaleX; 
		logoSprite = g;

		slideInModifier =
				new org.andengine.entity.b.s(
		        	new c(0.6f, new org.andengine.entity.b.j.a() {
			    		@Override public final void a(IModifier modifier, Object item) { }
			    		@Override public final void a_(Object item) {
			    			SplashLayer.this.b(0.7f);
			    		}
			    	}),
					new a(2.0f, 0.7f, 0.0f)
				);

		// show the logo sprite
		slideOutModifier = new org.andengine.entity.b.s(
				new c(0.3f, new org.andengine.entity.b.j.a() {
		    		@Override public final void a(IModifier modifier, Object item) { }
		    		@Override public final void a_(Object item) {
		    			// Sets b(0), the start point and b_(1) on the logo, so a replay does not
		    			// depend on where the previous run stopped.
		    			logoSprite.b(0.0f);
		    			logoSprite.c_(startX, startY);
		    			logoSprite.b_(1.0f);
		    		}
		    	}),
		    	new org.andengine.entity.b.o(
	    	        new a(0.8f, 0.0f, 1.0f),
	    	        new org.andengine.entity.b.l(0.8f, startX, startY - 160.0f * AppConstants.scaleX, startX, startY, org.andengine.util.modifier.a.p.a())
	    	    ),
	    	    new org.andengine.entity.b.o(
    	        	new a(0.5f, 1.0f, 0.7f),
    	        	new org.andengine.entity.b.l(0.7f, startX, startY, endX, endY, org.andengine.util.modifier.a.p.a()),
    	        	new org.andengine.entity.b.r(0.7f, 1.0f, 0.42f, org.andengine.util.modifier.a.p.a())
    	        ),
    	        new org.andengine.entity.b.k(
    	        	new org.andengine.entity.b.s(
	    	        	new org.andengine.entity.b.r(1.5f, 0.42f, 0.46f),
	    	        	new org.andengine.entity.b.r(1.5f, 0.46f, 0.42f)
	    	        )
    	        )
        	);

	}

	public final void replayAnimation() {
		// Each modifier goes through the same three steps, b, c() and then a, so repeated calls
		// take the same path from the start.
		this.b(this.slideInModifier);
		this.slideInModifier.c();
		this.a(this.slideInModifier);
		
		this.logoSprite.b(this.slideOutModifier);
		this.slideOutModifier.c();
		this.logoSprite.a(this.slideOutModifier);
	}
}
