/*
 * Sizes a panel to fit its one text label: the constructor builds the panel from the uiDisplay
 * region and adds a FittingText child, and setText stores the text and then runs layout, which
 * recomputes the panel width and the label's x from the alignment.
 */
package com.velvivia.catchmyberry.menu;

import org.andengine.entity.g.c;
import org.andengine.opengl.a.e;
import org.andengine.opengl.font.d;
import org.andengine.opengl.texture.b.b;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;

public class AlignedLabel extends c {
	/** Label positioning */
	protected final float padding;
	protected final int alignment;
	protected final float minWidth;
	
	protected final FittingText label;
	protected String text; // Label text
	
	public AlignedLabel(float x, float y, GameContext context, int alignment) {
		super(x, y, 0.0f, 0.0f,
				context.getTextures().uiDisplay, 0.0F, 0.0F, 0.0f, 0,
				context.getRenderer());
		
		final GameTextures scene = context.getTextures();
		final e vbm = context.getRenderer();
		final FontManager fonts = context.getFontManager();
		
		// Panel (sized by label)
		b region = scene.uiDisplay;
		// Each of the four arguments is 45% of the region's d() or e(); for 200 by 100 that gives
		// 90, 45, 90, 45.
		final float keepWidthThresholdX = region.d() * 0.45f;
		final float keepHeightThresholdY = region.e() * 0.45f;
		a(keepWidthThresholdX, keepHeightThresholdY, 
				keepWidthThresholdX, keepHeightThresholdY);
		a_(region.d(), region.e());
		
		// Label
		this.padding = 20.0f * AppConstants.scaleX;
		final float labelY = O * 0.5f + (5.0f * AppConstants.scaleX);		
		FittingText label = new FittingText(this.padding, labelY, fonts.subtitleFont, 
				"", 10, vbm);
		if (alignment == org.andengine.util.adt.a.a.a) {
			label.s(0.0f);
		} else if (alignment == org.andengine.util.adt.a.a.b) {
			label.s(0.5f);
		} else if (alignment == org.andengine.util.adt.a.a.c) {
			label.s(1.0f);
		}
		e(label);
		this.label = label;
		this.alignment = alignment;		
		// Lower bound in layout, so a short text never narrows the panel below this.
		this.minWidth = region.d();
	}
	
	/**
	 * Fits panel width to text
	 */
	public final void layout() {
		final FittingText label = this.label;
		final float padding = this.padding;
		final String text = this.text;
		int alignment = this.alignment;
		
		float labelX;
		float w;
		
		// Panel
		float textWidth = d.a(label.d(), text);
		// First-constant alignment adds the label's G() plus one padding; the other alignments add
		// padding on both sides.
		if (alignment == org.andengine.util.adt.a.a.a) {
			w = textWidth + label.G() + padding;
		} else {
			w = textWidth + (2.0f * padding);	
		}
		w = w < this.minWidth ? this.minWidth : w;
		
		// Label
		if (alignment == org.andengine.util.adt.a.a.a) {
			labelX = label.G();				
		} else if (alignment == org.andengine.util.adt.a.a.b) {
			labelX = w * 0.5f;
		} else {
			// Alignments past the first two anchor at w - padding. With padding 20, text width 300
			// and a smaller minWidth, w is 340, so this gives 320; centred would give 170.
			labelX = w - padding;
		}
		label.a(text);
		label.k(labelX);
		c_(w);
	}
	
	public final void setText(String text) {
		this.text = text;
		this.layout();
	}
}
