/*
 * Scales a text entity to fit a target box and keeps it fitted. Once fitTo has stored the box, the
 * cap and the centering flag, each later call to the overridden a(CharSequence) runs applyFit
 * again after the base update. Every fitTo overload ends in the four-argument form, where -1 means
 * no scale cap. applyFit either hands the work to TextWrapper.fitText or computes a bound scale
 * itself and passes it to b_.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.util.TextWrapper;
import com.velvivia.catchmyberry.util.VectorMath;

import org.andengine.entity.text.b;
import org.andengine.entity.text.c;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.e;

public class FittingText extends b
{
	private boolean fitEnabled = false;
	private boolean centerOnFit = false;
	/**
	 * Set only around applyFit inside a, so a call to a made while a fit is running does not start
	 * a nested fit.
	 */
	private boolean fitting = false;
	private float maxScale;
	private float targetWidth;
	private float targetHeight;
	
	public FittingText
	(
			float pX, 
			float pY, 
			e font, 
			CharSequence text, 
			int maximumLength, 
			c options,
			org.andengine.opengl.a.e vectorBufferObjectManager
			)
	{
		super(pX, pY, font, text, maximumLength, options, vectorBufferObjectManager);
	}

	public FittingText(float pX, float pY, e font, CharSequence text, int maximumLength, org.andengine.opengl.a.e vectorBufferObjectManager) {
		super(pX, pY, font, text, maximumLength, vectorBufferObjectManager);
	}
	
	public FittingText(float pX, float pY, e font, CharSequence text, org.andengine.opengl.a.e vectorBufferObjectManager) {
		super(pX, pY, font, text, vectorBufferObjectManager);
	}
	
	public final void fitTo(float targetWidth, float targetHeight)
	{
		this.fitTo(targetWidth, targetHeight, -1.0f);
	}
	
	public final void fitTo(float targetWidth, float targetHeight, float maxScale)
	{
		this.fitTo(targetWidth, targetHeight, maxScale, false);
	}
	
	public final void fitTo(float targetWidth, float targetHeight, boolean centerOnFit)
	{
		this.fitTo(targetWidth, targetHeight, -1.0f, centerOnFit);
	}
	
	public final void fitTo(float targetWidth, float targetHeight, float maxScale, boolean centerOnFit)
	{
		this.fitEnabled = true;
		this.centerOnFit = centerOnFit;
		
		this.maxScale = maxScale;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		
		this.applyFit();
	}
	
	@Override
	public void a(CharSequence pText) throws OutOfCharactersException 
	{
		super.a(pText);
		
		if (this.fitEnabled && !this.fitting)
		{
			this.fitting = true;
			
			this.applyFit();
			
			this.fitting = false;
		}	
	}
	
	private void applyFit()
	{
		float maxScale = this.maxScale;
		
		if (this.centerOnFit)
		{
			// With centering, a missing cap (-1) is passed on as 1.0f.
			TextWrapper.fitText
			(
					this, 
					maxScale == -1 ? 1.0f : maxScale, 
					this.targetWidth, 
					this.targetHeight
			);
		}
		else
		{
			float boundScale = VectorMath.minScale
			(
					this.targetWidth, 
					this.targetHeight, 
					this.I(), 
					this.K()
			);
			
			// The cap is dropped only for exactly -1. With maxScale 0.8, a bound of 1.2 gives 0.8
			// and a bound of 0.5 gives 0.5.
			if (maxScale == -1)
			{
				this.b_(boundScale);
			}
			else
			{
				this.b_(Math.min(maxScale, boundScale));
			}
		}
	}
	
	public final void setFont(e font)
	{
		this.d_4 = font;
		this.q();
	}
	
	/**
	 * Unlike setFont, this skips q(). Neither method runs the fit again.
	 */
	public final void setFontSilently(e font)
	{
		this.d_4 = font;
	}
}
