package com.velvivia.catchmyberry.stroke;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * Callers supply both lists. The result is written into outPoints rather than returned.
 */
public interface PathSmoothing {

	/**
	 * Smooth input points
	 * 
	 * @param inPoints
	 *            Pointer to input points list.<br>
	 * @param outPoints
	 *            Pointer to list for smoothed points.
	 */
	public void smooth(
			ArrayList<Vector2> inPoints,
			ArrayList<Vector2> outPoints
	);

}
