// Stand-in for the engine's entity (obfuscated org.andengine.entity.a_2, Entity): a node of the scene tree with position, size,
// anchor, rotation, scale, colour, visibility, z index, children, update handlers and entity modifiers. Coordinates are y-up;
// the position is where the anchor point sits in the parent. Drawing is plain: onto the frame's Canvas (see drawSelf).
package org.andengine.entity;

import java.util.ArrayList;

import android.graphics.Canvas;

import org.andengine.engine.b.d;
import org.andengine.entity.b.j;

public class a_2 implements b_2, org.andengine.entity.e.d {
	private static final float[] SHARED_XY = new float[2];

	/** Children, in drawing order; null until the first child is attached. */
	protected org.andengine.util.adt.e.d<b_2> F;
	/** Set when the children should be sorted by z index before the next draw. */
	protected boolean C;

	/** X. */
	protected float H;
	/** Y. */
	protected float I;
	/** Width. */
	protected float N;
	/** Height. */
	protected float O;
	/** Rotation in degrees, clockwise. */
	protected float P;
	/** Rotation centre, 0..1 of the size. */
	protected float rotationCenterX = 0.5f;
	protected float rotationCenterY = 0.5f;
	/** Rotation centre x in local coordinates (set by the transform step). */
	protected float S;
	/** Rotation centre y in local coordinates (set by the transform step). */
	protected float T;
	/** Scale x. */
	protected float U = 1f;
	protected float scaleY = 1f;
	/** Scale centre, 0..1 of the size. */
	protected float scaleCenterX = 0.5f;
	protected float scaleCenterY = 0.5f;
	/** Anchor centre x, 0..1 of the width. */
	protected float J = 0.5f;
	/** Anchor centre y, 0..1 of the height. */
	protected float K = 0.5f;
	/** Whether the entity (with its children) is drawn. */
	protected boolean x_2 = true;
	/** Whether the entity's (and its children's) updates are skipped. */
	protected boolean z_2;

	private float red = 1f;
	private float green = 1f;
	private float blue = 1f;
	private float alpha = 1f;

	private int zIndex;
	private b_2 parent;
	private Object userData;
	private ArrayList<d> updateHandlers;
	private ArrayList<j> modifiers;
	private final float[] transform = new float[6];

	public a_2() {
		this(0f, 0f);
	}

	public a_2(final float x, final float y) {
		this(x, y, 0f, 0f);
	}

	public a_2(final float x, final float y, final float width, final float height) {
		this.H = x;
		this.I = y;
		this.N = width;
		this.O = height;
	}

	// ===== position, size, anchor =====
	@Override public float G() { return this.H; }
	@Override public float H() { return this.I; }
	@Override public void k(final float x) { this.H = x; }
	@Override public void l(final float y) { this.I = y; }
	@Override public void c_(final float x, final float y) { this.H = x; this.I = y; }
	@Override public float I() { return this.N; }
	@Override public float J() { return this.N * this.U; }
	@Override public float K() { return this.O; }
	@Override public float L() { return this.O * this.scaleY; }
	@Override public float M() { return this.J; }
	@Override public float N() { return this.K; }
	@Override public void c_(final float width) { this.N = width; }
	@Override public void g(final float height) { this.O = height; }
	@Override public void a_(final float width, final float height) { this.N = width; this.O = height; }
	@Override public void h(final float anchorX, final float anchorY) { this.J = anchorX; this.K = anchorY; }
	/** Sets the scale centre (0..1 of the size). */
	public void g(final float centerX, final float centerY) { this.scaleCenterX = centerX; this.scaleCenterY = centerY; }
	/** Sets the scale centre x (0..1 of the width). */
	public void p(final float centerX) { this.scaleCenterX = centerX; }
	@Override public void s(final float anchorX) { this.J = anchorX; }
	@Override public void t(final float anchorY) { this.K = anchorY; }
	@Override public void f(final float centerX, final float centerY) { this.rotationCenterX = centerX; this.rotationCenterY = centerY; }

	// ===== rotation, scale =====
	@Override public float O() { return this.P; }
	@Override public void a_(final float rotation) { this.P = rotation; }
	@Override public float P() { return this.U; }
	@Override public float Q() { return this.scaleY; }
	@Override public void b_(final float scale) { this.U = scale; this.scaleY = scale; }
	@Override public void b(final float scaleX, final float scaleY) { this.U = scaleX; this.scaleY = scaleY; }
	@Override public void n(final float scaleX) { this.U = scaleX; }

	/** Sets the scale y. */
	public void o(final float scaleY) {
		this.scaleY = scaleY;
	}

	public void setScaleY(final float scaleY) {
		this.o(scaleY);
	}

	@Override public boolean R() { return this.P != 0f || this.U != 1f || this.scaleY != 1f; }

	@Override
	public float[] ac() {
		final float[] m = this.transform;
		final float w = this.N;
		final float h = this.O;
		final double rad = Math.toRadians(this.P);
		final float cos = (float) Math.cos(rad);
		final float sin = (float) Math.sin(rad);
		final float sx = this.U;
		final float sy = this.scaleY;
		final float rcx = this.rotationCenterX * w;
		final float rcy = this.rotationCenterY * h;
		final float scx = this.scaleCenterX * w;
		final float scy = this.scaleCenterY * h;
		// local -> scale about the scale centre -> clockwise rotation about the rotation centre -> anchor to the position
		final float dx = scx * (1f - sx) - rcx;
		final float dy = scy * (1f - sy) - rcy;
		final float ox = this.H - this.J * w;
		final float oy = this.I - this.K * h;
		m[0] = cos * sx;
		m[1] = -sin * sx;
		m[2] = sin * sy;
		m[3] = cos * sy;
		m[4] = ox + cos * dx + sin * dy + rcx;
		m[5] = oy - sin * dx + cos * dy + rcy;
		return m;
	}

	// ===== colour =====
	@Override public float S() { return this.red; }
	@Override public float T() { return this.green; }
	@Override public float U() { return this.blue; }
	@Override public float V() { return this.alpha; }
	@Override public void b(final float alpha) { this.alpha = alpha; }

	@Override
	public void b(final float red, final float green, final float blue, final float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	@Override
	public void a(final org.andengine.util.adt.color.Color color) {
		this.b(color.a(), color.b(), color.c(), color.d());
	}

	/** Sets red, green and blue. */
	public void b(final float red, final float green, final float blue) {
		this.setColor(red, green, blue);
	}

	/** The colour (a copy). */
	public org.andengine.util.adt.c.a W() {
		return new org.andengine.util.adt.c.a(this.red, this.green, this.blue, this.alpha);
	}

	public void setColor(final float red, final float green, final float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	// ===== flags =====
	@Override public boolean y() { return this.x_2; }
	@Override public void a_(final boolean visible) { this.x_2 = visible; }
	@Override public boolean B() { return this.z_2; }
	@Override public void d(final boolean ignoreUpdate) { this.z_2 = ignoreUpdate; }
	@Override public int F() { return this.zIndex; }
	@Override public void d(final int zIndex) { this.zIndex = zIndex; }

	@Override public Object getUserData() { return this.userData; }
	@Override public void setUserData(final Object userData) { this.userData = userData; }

	/** Sets the user data. */
	public void c(final Object userData) { this.userData = userData; }

	/** The user data. */
	public Object af() { return this.userData; }

	// ===== tree =====
	@Override public boolean C() { return this.parent != null; }
	@Override public b_2 D() { return this.parent; }
	@Override public void setParent(final b_2 parent) { this.parent = parent; }

	@Override
	public boolean Y() {
		final b_2 p = this.parent;
		return p instanceof a_2 && ((a_2) p).detachChild(this);
	}

	@Override
	public void e(final b_2 child) {
		if (child.C()) {
			throw new IllegalStateException("pEntity '" + child.getClass().getSimpleName() + "' already has a parent: '"
					+ child.D().getClass().getSimpleName() + "'. New parent: '" + this.getClass().getSimpleName() + "'!");
		}
		if (this.F == null) {
			this.F = new org.andengine.util.adt.e.d<b_2>(4);
		}
		this.F.add(child);
		child.setParent(this);
		child.x_();
	}

	@Override
	public void d(final b_2 other) {
		this.c_(other.G(), other.H());
	}

	/** Detaches a child; false if it was not a child. */
	public boolean detachChild(final b_2 child) {
		if (this.F == null || !this.F.remove(child)) {
			return false;
		}
		child.setParent(null);
		child.v_();
		return true;
	}

	/** Detaches all children. */
	public void o_() {
		this.detachChildren();
	}

	/** Whether the entity is drawn (the visible flag). */
	public boolean s_() {
		return this.x_2;
	}

	/** Removes all entity modifiers. */
	public void z() {
		this.clearEntityModifiers();
	}

	/** Detaches all children. */
	public void detachChildren() {
		if (this.F == null) {
			return;
		}
		final Object[] children = this.F.toArray();
		this.F.clear();
		for (final Object child : children) {
			((b_2) child).setParent(null);
			((b_2) child).v_();
		}
	}

	@Override public b_2 f(final int index) { return this.F.get(index); }
	@Override
	public b_2 e(final int index) {
		return this.F == null || index < 0 || index >= this.F.size() ? null : this.F.get(index);
	}

	@Override
	public b_2 a(final org.andengine.entity.d_2 matcher) {
		if (this.F != null) {
			for (final b_2 child : this.F) {
				if (matcher.a(child)) {
					return child;
				}
			}
		}
		return null;
	}

	@Override public int X() { return this.F == null ? 0 : this.F.size(); }

	@Override
	public void aa() {
		if (this.F != null) {
			e_2.a().a(this.F);
		}
		this.C = false;
	}

	@Override public void x_() { }
	@Override public void v_() { }

	// ===== modifiers, update handlers =====
	@Override
	public void a(final j modifier) {
		if (this.modifiers == null) {
			this.modifiers = new ArrayList<j>(4);
		}
		this.modifiers.add(modifier);
	}

	@Override
	public boolean b(final j modifier) {
		return this.modifiers != null && this.modifiers.remove(modifier);
	}

	/** Removes all entity modifiers. */
	public void clearEntityModifiers() {
		if (this.modifiers != null) {
			this.modifiers.clear();
		}
	}

	@Override
	public void a(final d updateHandler) {
		if (this.updateHandlers == null) {
			this.updateHandlers = new ArrayList<d>(4);
		}
		this.updateHandlers.add(updateHandler);
	}

	@Override
	public boolean b(final d updateHandler) {
		return this.updateHandlers != null && this.updateHandlers.remove(updateHandler);
	}

	/** Removes all update handlers. */
	public void clearUpdateHandlers() {
		if (this.updateHandlers != null) {
			this.updateHandlers.clear();
		}
	}

	// ===== update =====
	/** Per-frame update; skipped while updates are ignored. */
	@Override
	public void a(final float secondsElapsed) {
		if (!this.z_2) {
			this.c(secondsElapsed);
		}
	}

	/** Runs the update handlers, the entity modifiers, then the children's updates. */
	protected void c(final float secondsElapsed) {
		if (this.updateHandlers != null && !this.updateHandlers.isEmpty()) {
			for (final Object h : this.updateHandlers.toArray()) {
				((d) h).a(secondsElapsed);
			}
		}
		if (this.modifiers != null && !this.modifiers.isEmpty()) {
			for (final Object o : this.modifiers.toArray()) {
				final j modifier = (j) o;
				modifier.a(secondsElapsed, this);
				if (modifier.a() && modifier instanceof org.andengine.entity.b.e && ((org.andengine.entity.b.e) modifier).isAutoUnregister()) {
					this.modifiers.remove(modifier);
				}
			}
		}
		if (this.F != null && !this.F.isEmpty()) {
			for (final Object child : this.F.toArray()) {
				((b_2) child).a(secondsElapsed);
			}
		}
	}

	/** Resets the entity: visible, updating, default colour, scale and rotation; modifiers and update handlers reset too. */
	@Override
	public void B_() {
		this.x_2 = true;
		this.z_2 = false;
		this.P = 0f;
		this.U = 1f;
		this.scaleY = 1f;
		this.red = 1f;
		this.green = 1f;
		this.blue = 1f;
		this.alpha = 1f;
		if (this.modifiers != null) {
			for (final j modifier : this.modifiers) {
				modifier.c();
			}
		}
		if (this.updateHandlers != null) {
			for (final d h : this.updateHandlers) {
				h.B_();
			}
		}
	}

	// ===== coordinates =====
	/** Local coordinates to the parent's. */
	public final void localToParent(final float[] xy) {
		final float[] m = this.ac();
		final float x = xy[0];
		final float y = xy[1];
		xy[0] = m[0] * x + m[2] * y + m[4];
		xy[1] = m[1] * x + m[3] * y + m[5];
	}

	/** The parent's coordinates to local. */
	public final void parentToLocal(final float[] xy) {
		final float[] m = this.ac();
		final float det = m[0] * m[3] - m[1] * m[2];
		final float x = xy[0] - m[4];
		final float y = xy[1] - m[5];
		if (det == 0f) {
			xy[0] = 0f;
			xy[1] = 0f;
			return;
		}
		xy[0] = (m[3] * x - m[2] * y) / det;
		xy[1] = (-m[1] * x + m[0] * y) / det;
	}

	@Override
	public float[] i(final float x, final float y) {
		final float[] xy = SHARED_XY;
		xy[0] = x;
		xy[1] = y;
		b_2 e = this;
		while (e instanceof a_2) {
			if (e instanceof org.andengine.entity.e.e && e.D() == null) {
				break;
			}
			((a_2) e).localToParent(xy);
			e = e.D();
		}
		return xy;
	}

	@Override
	public float[] j(final float x, final float y) {
		final float[] xy = SHARED_XY;
		xy[0] = x;
		xy[1] = y;
		final ArrayList<a_2> chain = new ArrayList<a_2>();
		b_2 e = this;
		while (e instanceof a_2) {
			if (e instanceof org.andengine.entity.e.e && e.D() == null) {
				break;
			}
			chain.add((a_2) e);
			e = e.D();
		}
		for (int k = chain.size() - 1; k >= 0; k--) {
			chain.get(k).parentToLocal(xy);
		}
		return xy;
	}

	/** Scene to local coordinates of the point {x, y} (a new array). */
	public float[] a(final float[] sceneXY) {
		final float[] local = this.j(sceneXY[0], sceneXY[1]);
		return new float[] { local[0], local[1] };
	}

	@Override
	public boolean d(final float sceneX, final float sceneY) {
		final float[] local = this.j(sceneX, sceneY);
		return local[0] >= 0f && local[0] <= this.N && local[1] >= 0f && local[1] <= this.O;
	}

	/** Handles a touch at the local point when registered as a touch area; true if consumed. An entity consumes none. */
	@Override
	public boolean a_(final org.andengine.input.a.a_2 touchEvent, final float localX, final float localY) {
		return false;
	}

	/** Scene coordinates of the centre (a new array). */
	public float[] u_() {
		final float[] c = this.i(this.N * 0.5f, this.O * 0.5f);
		return new float[] { c[0], c[1] };
	}

	// ===== readable names =====
	public float getX() { return this.G(); }
	public float getY() { return this.H(); }
	public void setX(final float x) { this.k(x); }
	public void setY(final float y) { this.l(y); }
	public void setPosition(final float x, final float y) { this.c_(x, y); }
	public float getWidth() { return this.I(); }
	public float getHeight() { return this.K(); }
	public void setWidth(final float width) { this.c_(width); }
	public void setHeight(final float height) { this.g(height); }
	public void setSize(final float width, final float height) { this.a_(width, height); }
	public void setAnchorCenter(final float anchorX, final float anchorY) { this.h(anchorX, anchorY); }
	public void setAnchorCenterX(final float anchorX) { this.s(anchorX); }
	public void setAnchorCenterY(final float anchorY) { this.t(anchorY); }
	public float getRotation() { return this.O(); }
	public void setRotation(final float rotation) { this.a_(rotation); }
	public void setScale(final float scale) { this.b_(scale); }
	public void setScale(final float scaleX, final float scaleY) { this.b(scaleX, scaleY); }
	public float getAlpha() { return this.V(); }
	public void setAlpha(final float alpha) { this.b(alpha); }
	public void setColor(final org.andengine.util.adt.color.Color color) { this.a(color); }
	public boolean isVisible() { return this.y(); }
	public void setVisible(final boolean visible) { this.a_(visible); }
	public void setIgnoreUpdate(final boolean ignoreUpdate) { this.d(ignoreUpdate); }
	public int getZIndex() { return this.F(); }
	public void setZIndex(final int zIndex) { this.d(zIndex); }
	public void attachChild(final b_2 child) { this.e(child); }
	public boolean detachSelf() { return this.Y(); }
	public void sortChildren() { this.aa(); }
	public int getChildCount() { return this.X(); }
	public b_2 getChildByIndex(final int index) { return this.f(index); }
	public b_2 getParent() { return this.D(); }
	public boolean hasParent() { return this.C(); }
	public void registerEntityModifier(final j modifier) { this.a(modifier); }
	public boolean unregisterEntityModifier(final j modifier) { return this.b(modifier); }
	public void registerUpdateHandler(final d updateHandler) { this.a(updateHandler); }
	public boolean unregisterUpdateHandler(final d updateHandler) { return this.b(updateHandler); }

	// ===== drawing =====
	/** Draws the entity and its children when visible. */
	@Override
	public void a(final org.andengine.opengl.util.b glState, final org.andengine.engine.a.b camera) {
		if (this.x_2) {
			this.b(glState, camera);
		}
	}

	/** Draws this entity in its transformation: children with a negative z index, itself, the other children. */
	protected void b(final org.andengine.opengl.util.b glState, final org.andengine.engine.a.b camera) {
		glState.k();
		this.c(glState);
		if (this.C) {
			this.aa();
		}
		final org.andengine.util.adt.e.d<b_2> children = this.F;
		final int count = children == null ? 0 : children.size();
		int i = 0;
		for (; i < count && children.get(i).F() < 0; i++) {
			children.get(i).a(glState, camera);
		}
		this.a_(glState, camera);
		this.b(glState);
		this.c(glState, camera);
		for (; i < count; i++) {
			children.get(i).a(glState, camera);
		}
		glState.l();
	}

	/** Applies this entity's transformation (the same as ac()): translation, rotation step a(GLState), scale. */
	protected void c(final org.andengine.opengl.util.b glState) {
		final float w = this.N;
		final float h = this.O;
		this.S = this.rotationCenterX * w;
		this.T = this.rotationCenterY * h;
		glState.a(this.H - this.J * w, this.I - this.K * h);
		this.a(glState);
		if (this.U != 1f || this.scaleY != 1f) {
			final float scx = this.scaleCenterX * w;
			final float scy = this.scaleCenterY * h;
			glState.a(scx, scy);
			glState.scale(this.U, this.scaleY);
			glState.a(-scx, -scy);
		}
	}

	/** The rotation step: turns clockwise by P about the rotation centre (S, T). */
	protected void a(final org.andengine.opengl.util.b glState) {
		final float rotation = this.P;
		if (rotation != 0f) {
			final float cx = this.S;
			final float cy = this.T;
			glState.a(cx, cy);
			glState.a(-rotation, 0f, 0f);
			glState.a(-cx, -cy);
		}
	}

	/** Called before drawing this entity itself. */
	protected void a_(final org.andengine.opengl.util.b glState, final org.andengine.engine.a.b camera) {
	}

	/** Draws this entity itself: drawSelf on the frame's Canvas, in the entity's local box. */
	protected void b(final org.andengine.opengl.util.b glState) {
		final Canvas canvas = glState.getCanvas();
		if (canvas != null) {
			canvas.save();
			// local box as top-left origin, y down, so drawSelf can draw bitmaps upright
			canvas.translate(0f, this.O);
			canvas.scale(1f, -1f);
			this.drawSelf(canvas);
			canvas.restore();
		}
	}

	/** Called after drawing this entity itself. */
	protected void c(final org.andengine.opengl.util.b glState, final org.andengine.engine.a.b camera) {
	}

	/**
	 * Draws this entity itself (not its children). The Canvas is in the entity's local box: origin at its top-left corner,
	 * x right, y down, one unit per width/height unit. Colour and alpha: S(), T(), U(), V(). An entity draws nothing.
	 */
	protected void drawSelf(final Canvas canvas) {
	}
}
