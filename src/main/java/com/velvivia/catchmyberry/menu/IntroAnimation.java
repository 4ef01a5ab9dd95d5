/*
 * Builds a looping intro figure from three sprites: a body sprite with a chain of timed steps, an
 * arm sprite handed to the body with its own chain, and a shadow sprite whose chain is timed to
 * match the body's. All sizes and positions are multiplied by AppConstants.scaleX.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;

import org.andengine.entity.g.d;
import org.andengine.opengl.a.e;
import org.andengine.util.modifier.a.c;

public final class IntroAnimation extends org.andengine.entity.a_2 
{
	public IntroAnimation(GameContext host, float pX, float pY) 
	{
		super(pX, pY);
		
		GameTextures scene = host.getTextures();
		e renderer = host.getRenderer();
		
		{
			float y = 28 * AppConstants.scaleX;
			
			final d figureSprite = new d(10 * AppConstants.scaleX, y, scene.figureHamster5, renderer);
			
			figureSprite.t(0.2f);
			figureSprite.d(2);
			
			this.e(figureSprite);
			
			float yFrom = y;
			float yTo   = y + 60 * AppConstants.scaleX;
			
			// The step durations add up to 3.7 s. The two n steps move between yFrom and yTo,
			// which are 60 scaled units apart, taking 0.5 s out and 0.8 s back with different
			// easing.
			figureSprite.a(new org.andengine.entity.b.k(new org.andengine.entity.b.s(
					
					 new org.andengine.entity.b.r(0.60f, 1.00f, 1.03f, 1.00f, 0.99f),
					 new org.andengine.entity.b.r(0.60f, 1.03f, 1.00f, 0.99f, 1.00f),
					 new org.andengine.entity.b.r(0.20f, 1.00f, 1.10f, 1.00f, 0.86f),
					 new org.andengine.entity.b.r(0.20f, 1.10f, 1.00f, 0.86f, 1.00f),
					 new org.andengine.entity.b.n(0.50f, yFrom, yTo, org.andengine.util.modifier.a.n.a()),
					 new org.andengine.entity.b.n(0.80f, yTo, yFrom, c.a()),
					 new org.andengine.entity.b.r(0.40f, 1.00f, 1.015f, 1.00f, 0.995f),
					 new org.andengine.entity.b.r(0.40f, 1.015f, 1.00f, 0.995f, 1.00f)
					 
					 )));
			
			final d handSprite = new d(
					170 * AppConstants.scaleX, 
					77 * AppConstants.scaleX, 
					scene.figureHamsterArm, 
					renderer
					);
			
			handSprite.h(0.18f, 0.353f);
			figureSprite.e(handSprite);
		
			// Two 0.5 s steps, from -15 to 15 and back, so one pass takes 1 s.
			handSprite.a(new org.andengine.entity.b.k(new org.andengine.entity.b.s(
					
					new org.andengine.entity.b.q(0.50f, -15, 15, org.andengine.util.modifier.a.k.a()),
					new org.andengine.entity.b.q(0.50f, 15, -15, org.andengine.util.modifier.a.k.a())
					
			)));
			
			// Because y is 28 * scaleX, this y works out to 0.
			final d shadowSprite = new d(0, y - 28 * AppConstants.scaleX, scene.uiShadowRound, renderer);
			shadowSprite.d(1);
			shadowSprite.b(0.42f);
			shadowSprite.b_(0.80f);
			
			this.e(shadowSprite);
			
			// This chain also totals 3.7 s. Its 1.60 s opening step equals the body's first four
			// steps (0.6 + 0.6 + 0.2 + 0.2), so the rise from 0.80 to 1.00 and the fall back line
			// up with the body's 0.5 s and 0.8 s moves and use the same easing pair.
			shadowSprite.a(new org.andengine.entity.b.k(new org.andengine.entity.b.s(
					
					new org.andengine.entity.b.c(1.60f),
					new org.andengine.entity.b.r(
							0.50f, 
							0.80f, 
							1.00f,
							org.andengine.util.modifier.a.n.a()
							),
					new org.andengine.entity.b.r(
							0.80f, 
							1.00f, 
							0.80f,
							c.a()
							),
					new org.andengine.entity.b.c(0.80f)
					)));
			
			this.aa();
		}
	}
}
