// Stand-in for the engine's entity interface (obfuscated org.andengine.entity.b_2, IEntity): y-up coordinates, position is where the anchor point sits in the parent.
package org.andengine.entity;

import org.andengine.engine.b.d;

public interface b_2 {
	/** Per-frame update. */
	void a(float secondsElapsed);

	/** Resets the entity. */
	void B_();

	// ---- position, size, anchor ----
	/** X. */
	float G();

	/** Y. */
	float H();

	/** Sets x. */
	void k(float x);

	/** Sets y. */
	void l(float y);

	/** Sets the position. */
	void c_(float x, float y);

	/** Width. */
	float I();

	/** Width times scale x. */
	float J();

	/** Height. */
	float K();

	/** Height times scale y. */
	float L();

	/** Anchor centre x (0..1 of the width). */
	float M();

	/** Anchor centre y (0..1 of the height). */
	float N();

	/** Sets the width. */
	void c_(float width);

	/** Sets the height. */
	void g(float height);

	/** Sets the size. */
	void a_(float width, float height);

	/** Sets the anchor centre (0..1 of the size). */
	void h(float anchorX, float anchorY);

	/** Sets the anchor centre x. */
	void s(float anchorX);

	/** Sets the anchor centre y. */
	void t(float anchorY);

	/** Sets the rotation and scale centre (0..1 of the size). */
	void f(float centerX, float centerY);

	// ---- rotation, scale ----
	/** Rotation in degrees, clockwise. */
	float O();

	/** Sets the rotation in degrees, clockwise. */
	void a_(float rotation);

	/** Scale x. */
	float P();

	/** Scale y. */
	float Q();

	/** Sets both scales. */
	void b_(float scale);

	/** Sets the scales. */
	void b(float scaleX, float scaleY);

	/** Sets the scale x. */
	void n(float scaleX);

	/** Whether rotated or scaled. */
	boolean R();

	/** Transformation from local to parent coordinates: {a, b, c, d, tx, ty} with x' = a*x + c*y + tx, y' = b*x + d*y + ty. */
	float[] ac();

	// ---- colour ----
	/** Red. */
	float S();

	/** Green. */
	float T();

	/** Blue. */
	float U();

	/** Alpha. */
	float V();

	/** Sets the alpha. */
	void b(float alpha);

	/** Sets red, green, blue and alpha. */
	void b(float red, float green, float blue, float alpha);

	/** Sets the colour (its alpha too). */
	void a(org.andengine.util.adt.color.Color color);

	// ---- flags ----
	/** Whether visible. */
	boolean y();

	/** Sets visible. */
	void a_(boolean visible);

	/** Whether updates are skipped. */
	boolean B();

	/** Sets whether updates are skipped. */
	void d(boolean ignoreUpdate);

	/** Z index. */
	int F();

	/** Sets the z index. */
	void d(int zIndex);

	// ---- tree ----
	/** Whether attached to a parent. */
	boolean C();

	/** Parent, or null. */
	b_2 D();

	/** Sets the parent (called by attach and detach). */
	void setParent(b_2 parent);

	/** Detaches from the parent; false if there was none. */
	boolean Y();

	/** Attaches a child. */
	void e(b_2 child);

	/** Moves to the other entity's position. */
	void d(b_2 other);

	/** Child at the index. */
	b_2 f(int index);

	/** Child at the index, or null. */
	b_2 e(int index);

	/** First child the matcher accepts, or null. */
	b_2 a(org.andengine.entity.d_2 matcher);

	/** Number of children. */
	int X();

	/** Sorts the children by z index (stable). */
	void aa();

	/** Called after being attached to a parent. */
	void x_();

	/** Called after being detached from its parent. */
	void v_();

	// ---- modifiers, update handlers ----
	void a(org.andengine.entity.b.j modifier);

	boolean b(org.andengine.entity.b.j modifier);

	void a(d updateHandler);

	boolean b(d updateHandler);

	// ---- coordinates ----
	/** Local to scene coordinates (returns a shared array). */
	float[] i(float x, float y);

	/** Scene to local coordinates (returns a shared array). */
	float[] j(float x, float y);

	/** Whether the scene point lies inside the entity. */
	boolean d(float sceneX, float sceneY);

	// ---- drawing ----
	/** Draws the entity and its children when visible. */
	void a(org.andengine.opengl.util.b glState, org.andengine.engine.a.b camera);

	Object getUserData();

	void setUserData(Object userData);
}
