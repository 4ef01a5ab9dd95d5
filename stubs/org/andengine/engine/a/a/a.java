// Stand-in for the engine's HUD (obfuscated org.andengine.engine.a.a.a): a scene in camera coordinates, drawn and touched on top of the game scene.
package org.andengine.engine.a.a;

public class a extends org.andengine.entity.e.e {
	/** The camera this HUD belongs to. */
	public org.andengine.engine.a.b a;

	public a() {
		super();
	}

	public void setCamera(final org.andengine.engine.a.b camera) {
		this.a = camera;
	}

	/** Handles a touch in scene coordinates: converted to camera coordinates for the HUD's areas and back. */
	@Override
	public boolean a(final org.andengine.input.a.a_2 touchEvent) {
		final org.andengine.engine.a.b camera = this.a;
		if (camera == null) {
			return super.a(touchEvent);
		}
		camera.a(touchEvent);
		final boolean consumed = super.a(touchEvent);
		camera.b(touchEvent);
		return consumed;
	}
}
