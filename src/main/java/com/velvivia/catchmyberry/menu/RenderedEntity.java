/*
 * Runs the base b(GL, cam) between tex.a and tex.g on a render texture taken from the given
 * region. This happens every frame while alwaysRender is set, otherwise only while dirty is set.
 * The texture is initialised on the first frame it is not ready. If that throws, the error is
 * logged to Crashlytics, onRenderFailed is called once and initialisation is not tried again.
 */
package com.velvivia.catchmyberry.menu;

import com.crashlytics.android.Crashlytics;
import com.velvivia.catchmyberry.util.DeviceNameHelper;

import org.andengine.opengl.texture.b.b;

public class RenderedEntity extends org.andengine.entity.a_2 {

	private final org.andengine.opengl.texture.c.a renderTexture;
	private final b texture;
	private boolean renderFailed = false;
	private boolean alwaysRender = true;
	private boolean dirty;

	/**
	 * Private, so every instance goes through the public constructor, which casts texture.a() to
	 * the render-texture type.
	 */
	private RenderedEntity(b texture, org.andengine.opengl.texture.c.a renderTex) {
		this.texture = texture;
		this.renderTexture = renderTex;
	}

	protected void onRenderFailed() {}

	public RenderedEntity(b texture) {
		this(texture, (org.andengine.opengl.texture.c.a) texture.a());
	}

	public final b getTexture() {
		return this.texture;
	}

	@Override
	protected final void b(org.andengine.opengl.util.b pGL, org.andengine.engine.a.b pCamera) {
		org.andengine.opengl.texture.c.a tex = this.renderTexture;
		// Initialises the texture on the first frame it is not ready, unless an earlier try
		// failed.
		if (!tex.l() && !renderFailed) {
			try {
				tex.e(pGL);
				renderFailed = false;
			} catch (Exception e) {
				Exception dummyEx = new Exception("RenderEntity: RenderTexture not initialized! Device: " + DeviceNameHelper.getDeviceName());
				Crashlytics.logException(dummyEx);
				Crashlytics.logException(e);
				renderFailed = true;
				onRenderFailed();
			}
		}

		// Nothing is drawn while the texture is not ready.
		if (tex.l()) {
			if (alwaysRender || dirty) {
				org.andengine.util.adt.c.a color = org.andengine.util.adt.c.a.i;
				// Clears to the four channels of the library colour constant i before the base
				// draw.
				tex.a(pGL, true, color.a(), color.b(), color.c(), color.d());
				super.b(pGL, pCamera);
				tex.g(pGL);
				// Cleared after each pass, so without alwaysRender the entity draws again only
				// when dirty is set again.
				dirty = false;
			}
		}
	}
}
