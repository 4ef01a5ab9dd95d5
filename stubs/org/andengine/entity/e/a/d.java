// Stand-in for the engine's repeating sprite background (obfuscated org.andengine.entity.e.a.d): a texture region tiled over an
// area (in camera units), drawn behind the scene.
package org.andengine.entity.e.a;

public class d implements c {
	private final float width;
	private final float height;
	private final org.andengine.opengl.texture.b.b region;
	private final float scale;

	public d(final float width, final float height, final org.andengine.opengl.texture.b.b region, final float scale,
			final org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager) {
		this.width = width;
		this.height = height;
		this.region = region;
		this.scale = scale;
	}

	@Override
	public void a(final float secondsElapsed) {
	}

	@Override
	public void B_() {
	}

	@Override
	public void a(final org.andengine.opengl.util.b glState, final org.andengine.engine.a.b camera) {
		final android.graphics.Canvas canvas = glState.getCanvas();
		if (canvas == null || this.region == null) {
			return;
		}
		final float tileW = this.region.d() * this.scale;
		final float tileH = this.region.e() * this.scale;
		if (tileW <= 0f || tileH <= 0f) {
			return;
		}
		canvas.save();
		// from the scene's y-up view to a y-down box anchored at the visible area's top-left
		canvas.translate(camera.getXMin(), camera.getYMin() + this.height);
		canvas.scale(1f, -1f);
		for (float y = 0f; y < this.height; y += tileH) {
			for (float x = 0f; x < this.width; x += tileW) {
				org.andengine.entity.g.RegionDrawer.draw(canvas, this.region, x, y, tileW, tileH, 1f, 1f, 1f, 1f);
			}
		}
		canvas.restore();
	}
}
