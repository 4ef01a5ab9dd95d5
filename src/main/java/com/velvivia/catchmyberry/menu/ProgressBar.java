/*
 * Builds a bar from a background, a core strip, a cap at each end and a fill sprite. setPercent
 * sets the fill's size from a value clamped to 0–100. The fill is created with a size argument of
 * 0 and given scaleX through b_, so the widths setPercent passes are divided by scaleX. The
 * constructor calls setPercent(0) once.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.AppConstants;

import org.andengine.entity.g.d;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.b;

public final class ProgressBar extends BatchedSprite {

	private final d fillSprite;
	private final float maxWidth;
	
	private int percent;

	public ProgressBar(float px, float py, float barW, b bgTex, b coreTex, b capTex, b fillTex, e pool) {

		super(px, py, barW, bgTex.e(), bgTex, pool);

		// core with a cap on each end
		float capW = capTex.d();

		BatchedSprite core = new BatchedSprite(.5f * N, .5f * O, barW, coreTex.e(), coreTex, pool);
		BatchedSprite capL = new BatchedSprite(0.5f * capW, .5f * O, capTex, pool);
		BatchedSprite capR = new BatchedSprite(barW - 0.5f * capW, .5f * O, capTex, pool);
		capR.e(true);

		// The size arguments are 0 and coreTex.e() / scaleX, matching the division by scaleX in
		// setPercent.
		BatchedSprite fill = new BatchedSprite(0.0f, .5f * O, 0.0f, coreTex.e() / AppConstants.scaleX, fillTex, pool);
		fill.b_(AppConstants.scaleX);
		fill.s(0.0f);
		e(fill);
		fillSprite = fill;

		this.e(core);
		this.e(capL);
		this.e(capR);

		this.maxWidth = barW;

		setPercent(0);
	}

	public final void setPercent(int progress) {
		// Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
		if (progress > 100) {
			progress = 100;
		} else if (progress < 0) {
			progress = 0;
		}

		float barW = this.maxWidth;
		// With maxWidth 300, 40 percent and scaleX 1.5: 300 / 100 × 40 / 1.5 = 80.
		float fillW = barW / 100.0f * progress / AppConstants.scaleX;
		
		d g = this.fillSprite;
		g.c_(fillW);
		// The same width goes to the sprite and to its aj() object, and then the sprite is passed
		// to an().c, in that order.
		g.aj().a(fillW);
		g.an().c(g);
		this.percent = progress;
	}
}
