package com.velvivia.catchmyberry.particle2;

import org.andengine.entity.b.t;
import org.andengine.entity.b_2;

/**
 * This is a utility class that drives a shape to move in the sine wave line.
 *
 */
public final class SineModifier extends t {

	@Override
	protected final void a(Object pShape, float pDurationSeconds) {
		startValue = ((b_2)pShape).G();
	}
	
	@Override
    protected final void a(Object pShape, float progress, float e) {
    	b_2 basePath = (b_2)pShape;
    	// Amplitude moves linearly from amplitudeStart to amplitudeEnd with progress, and Math.sin
    	// takes e in radians. With 10 and 30 at progress 0.5, the amplitude is 20; at e = π/2 the
    	// value is startValue + 20.
    	basePath.k(startValue+(float)Math.sin(e)*
    			(minValue+progress*(maxValue-minValue)));
    }
	
	public SineModifier(float duration, float startValue, float finishValue, float amplitudeStart, float amplitudeEnd) {
		super(duration, startValue, finishValue);
		minValue = amplitudeStart;
		maxValue = amplitudeEnd;
	}
	
	/**
	 * Reinitializes the modifier so it can be reused.
	 */
	public final void reset(float duration, float startValue, float finishValue, float amplitudeStart, float amplitudeEnd) {
		// Duration and range are set through a(), then both amplitudes are replaced.
		a(duration, startValue, finishValue);
		minValue = amplitudeStart;
		maxValue = amplitudeEnd;
	}
    
	private float minValue;
	private float maxValue;
	private float startValue;
}
