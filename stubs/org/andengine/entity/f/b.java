// Stand-in for the engine's shape (obfuscated org.andengine.entity.f.b): an entity with drawable data (the meshes extend it);
// disposing it takes it out of the scene and stops its drawing.
package org.andengine.entity.f;

public class b extends org.andengine.entity.a_2 {
	private boolean disposed;

	public b(final float x, final float y) {
		super(x, y);
	}

	public b(final float x, final float y, final float width, final float height) {
		super(x, y, width, height);
	}

	/** Disposes the shape: it leaves its parent and draws no more. */
	public void ag() {
		this.disposed = true;
		this.Y();
	}

	@Override
	protected void b(final org.andengine.opengl.util.b glState) {
		if (!this.disposed) {
			super.b(glState);
		}
	}
}
