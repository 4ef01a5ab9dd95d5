/*
 * A full-screen overlay backed by a render texture. While masking, each frame clears the texture,
 * draws the illuminationMask1 sprite once at each registered PhysicsObject, and then runs the base
 * b. addEntry, removeEntry and clearEntries turn masking on with an animated show toward 0.5, off
 * with an animated hide toward 0 once the list empties, or off at once. While masking, each update
 * places the layer at the charge bar's position. A failed texture initialisation is logged to
 * Crashlytics and turns masking off without animation.
 */
package com.velvivia.catchmyberry.menu;

import android.annotation.SuppressLint;

import com.crashlytics.android.Crashlytics;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.ChargeBar;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.util.DeviceNameHelper;

import java.util.ArrayList;

import org.andengine.entity.b.a;
import org.andengine.entity.d.f;
import org.andengine.entity.g.d;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.b;
import org.andengine.util.modifier.IModifier;

public final class MaskLayer extends f {

	private final org.andengine.opengl.texture.c.a maskTexture; 
	private d maskSprite;
	private final d contentSprite;
	private final ArrayList<PhysicsObject> entries;
	private final GameContext context;
	/**
	 * Set once initialising the texture has thrown; after that, initialisation is never tried
	 * again.
	 */
	private boolean renderFailed = false;
	
	/**
	 * Set by the show path and cleared by the hide path. b(GL, cam) and c(elapsed) do their mask
	 * work only while it is true.
	 */
	private boolean masking;
	
	public MaskLayer(GameContext gameContext) {
		super(0, 0, AppConstants.screenWidth, AppConstants.screenHeight, gameContext.getRenderer());
		

		GameTextures textures = gameContext.getTextures();
		e pool = gameContext.getRenderer();
		this.context = gameContext;

		entries = new ArrayList<PhysicsObject>();

		// Runs from 0.6 to 0, and its listener clears masking. updateMask reconfigures it each
		// time to start from V().
		hideModifier = new a(0.6f, 0.0f, new org.andengine.entity.b.j.a() {
			@Override
			public void a(IModifier pModifier, Object pItem) {
				MaskLayer.this.a_(false);
				masking = false;
			}
			@Override
			public void a_(Object pItem) {
			}
		});
		hideModifier.a(true);

		showModifier = new a(0.0f, 0.5f, new org.andengine.entity.b.j.a() {
			@Override
			public void a(IModifier modifier, Object item) {
			}
			@Override
			public void a_(Object item) {
				MaskLayer.this.a_(true);
				masking = true;
			}
		});
		showModifier.a(true);

		// The mask scale is screenWidth / (800 × scaleX). A 1600 screen with scaleX 1 gives 2.
		float originWidth = 800f * AppConstants.scaleX;
		b maskRegion = textures.gameAtlas;
		maskTexture = (org.andengine.opengl.texture.c.a) maskRegion.a();
		
		float scale = AppConstants.screenWidth / originWidth;
		d g = new d(N * 0.5f, O * 0.5f, maskRegion, pool);
		g.b_(scale);
		g.ah();
		g.ai();
		g.b(0.0f);
		e(g);
		maskSprite = g;

		g = new d(0.0f, 0.0f, textures.illuminationMask1, pool);
		// With scaleX 1, a mask scale of 2 and I() 310, this gives 620 / (2 × 310) = 1.
		g.b_(620 * AppConstants.scaleX / (scale * g.I()));
		// Never passed to e. It is used only inside b(GL, cam), where it is moved to each entry
		// and passed to a(GL, cam).
		contentSprite = g;
		
		a(org.andengine.util.adt.c.a.b_3);
		b(0.0f);
		
		a_(false);
	}
	
	@SuppressLint("WrongCall")
	@Override
	protected final void b(org.andengine.opengl.util.b GL, org.andengine.engine.a.b cam) {
		org.andengine.opengl.texture.c.a tex = this.maskTexture;
		
		// Initialises the texture on the first frame it is not ready, unless an earlier try
		// failed.
		if (!tex.l() && !renderFailed) {
			try {
				this.maskTexture.e(GL);
				renderFailed = false;
			} catch (Exception e) {
				Exception dummyEx = new Exception("Mask: RenderTexture not initialized! Device: " + DeviceNameHelper.getDeviceName());
				Crashlytics.logException(dummyEx);
				Crashlytics.logException(e);
				renderFailed = true;
				// Clears masking without animation, so the entry loop below is not run.
				updateMask(false, false);
			}			
		}
				
		// When the texture is not ready, the whole draw, including super.b, is skipped.
		if (tex.l()) {
			if (masking) {
				// draw the content sprite at every entry into the mask texture
				d content = contentSprite;
				d mask = this.maskSprite;
		        // Clears the texture to zero in all four channels before the entries are drawn.
		        tex.a(GL, true, 0.0f, 0.0f, 0.0f, 0.0f);
		        
		        ArrayList<PhysicsObject> entries = this.entries;
		        for (int i = entries.size() - 1; i >= 0; i--) {
		        	PhysicsObject obj = entries.get(i);
		        	// Each entry's vertices go through mask.a, and the first two results become
		        	// the content sprite's position.
		        	float[] screen = mask.a(obj.getVertices());
		        	content.c_(screen[0], screen[1]);
		        	content.a(GL, cam);  
		        }
		        
		        tex.g(GL);
			}
		  
			super.b(GL, cam);
		}
	}
	
	@Override
	protected final void c(float elapsed) {
		if (masking) {
			ChargeBar bar = context.getChargeBar();
			// Follows the charge bar's s() and t() values on every update while masking.
			c_(bar.s(), bar.t());
		}
		super.c(elapsed);
	}
	
	@Override
	public final void b(float progress) {
		super.b(progress);
		// The mask sprite gets 1 − progress, so 0.5 gives 0.5 and 0 gives 1.
		this.maskSprite.b(1.0f - progress);
	}
	
	@Override
	protected final void a_(org.andengine.opengl.util.b GL, org.andengine.engine.a.b pCamera) {
		GL.e();
		super.a_(GL, pCamera);
	}
	
	private a showModifier;
	private a hideModifier;
	
	private void updateMask(boolean add, boolean animated) {
		// Both modifiers are passed to b before one of them is reconfigured over 0.7 s from V()
		// and passed to a. Calls without animation set masking and b directly.
		b(showModifier);
		b(hideModifier);
		
		
		if (add) {
			if (animated) {
				showModifier.a(0.7f, V(), 0.5f);
				a(showModifier);
			} else {
				a_(true);
				masking = true;
				b(0.5f);
			}
		} else {
			if (animated) {
				hideModifier.a(0.7f, V(), 0.0f);
				a(hideModifier);
			} else {
				a_(false);
				masking = false;
				b(0.0f);
			}
		}
	}


	public final void addEntry(PhysicsObject obj) {
		entries.add(obj);

		// Every add restarts the show, even when masking is already on.
		updateMask(true, true);
	}
	
	public final void removeEntry(PhysicsObject obj) {
		entries.remove(obj);
		
		// The hide starts only once the list is empty, and only from this path.
		if (entries.size() == 0)
			updateMask(false, true);
	}
	
	public final void clearEntries() {
		entries.clear();

		// Unlike removeEntry, this switches off at once, without animation.
		updateMask(false, false);
	}
}
