package com.velvivia.catchmyberry.menu2;

import android.content.Intent;
import android.view.KeyEvent;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchLayer;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.screen.PressableButton;

import java.util.ArrayList;

/**
 * Base for menu screens: owns the scene, texture set and pressable buttons. Subclasses must assign
 * layers, because onHide and getLayers use it directly.
 */
public abstract class BaseScreen
implements Screen {
	protected final GameContext gameContext;
	protected final TouchScene scene;
	protected TouchLayer layers;
	protected final TextureSet components;
	protected boolean visible;
	protected final ArrayList<PressableButton> menuItems;

	@Override
	public final org.andengine.engine.a.a.a getGameScene() {
		return this.scene;
	}

	public BaseScreen(final GameContext gameContext, final TouchScene scene) {
		// menuItems and components are created before onMenuRequested, because overrides call
		// addTexture while the subclass is still unconstructed.
		this.menuItems = new ArrayList<PressableButton>();
		this.components = new TextureSet();
		this.gameContext = gameContext;
		this.scene = scene;
		this.onMenuRequested(gameContext.getScene());
	}

	/**
	 * Base texture list. Overrides call super first, then add their own, and reloadSettings
	 * rebuilds through this same method.
	 */
	protected void onMenuRequested(final GameTextures gameTextures) {
		this.components.addTexture(gameTextures.e_3);
		this.components.addTexture(gameTextures.g_3);
		this.components.addTexture(gameTextures.t);
		this.components.addTexture(gameTextures.as);
		this.components.addTexture(gameTextures.au);
		this.components.addTexture(gameTextures.j);
		this.components.addTexture(gameTextures.k);
		this.components.addTexture(gameTextures.ai);
		this.components.addTexture(gameTextures.aj);
		this.components.addTexture(gameTextures.eD);
		this.components.addTexture(gameTextures.eE);
		this.components.addTexture(gameTextures.eF);
		this.components.addTexture(gameTextures.eG);
		this.components.addTexture(gameTextures.eH);
		this.components.addTexture(gameTextures.eI);
		this.components.addTexture(gameTextures.eJ);
		this.components.addTexture(gameTextures.eK);
		this.components.addTexture(gameTextures.eL);
		this.components.addTexture(gameTextures.eM);
		this.components.addTexture(gameTextures.ak);
		this.components.addTexture(gameTextures.bp);
		this.components.addTexture(gameTextures.cJ);
		this.components.addTexture(gameTextures.cK);
		this.components.addTexture(gameTextures.cL);
		this.components.addTexture(gameTextures.cM);
		this.components.addTexture(gameTextures.cN);
		this.components.addTexture(gameTextures.cO);
		this.components.addTexture(gameTextures.cP);
		this.components.addTexture(gameTextures.cQ);
		this.components.addTexture(gameTextures.cR);
		this.components.addTexture(gameTextures.cS);
		this.components.addTexture(gameTextures.cT);
		this.components.addTexture(gameTextures.cU);
		this.components.addTexture(gameTextures.cV);
		this.components.addTexture(gameTextures.cW);
		this.components.addTexture(gameTextures.cX);
		this.components.addTexture(gameTextures.cY);
		this.components.addTexture(gameTextures.cZ);
		this.components.addTexture(gameTextures.da);
		this.components.addTexture(gameTextures.dc);
		this.components.addTexture(gameTextures.dd);
		this.components.addTexture(gameTextures.de);
		this.components.addTexture(gameTextures.df);
		this.components.addTexture(gameTextures.dg);
		this.components.addTexture(gameTextures.dh);
		this.components.addTexture(gameTextures.di);
		this.components.addTexture(gameTextures.dj);
		this.components.addTexture(gameTextures.dk);
		this.components.addTexture(gameTextures.dl);
		this.components.addTexture(gameTextures.dm);
		this.components.addTexture(gameTextures.do__2);
		this.components.addTexture(gameTextures.dp);
		this.components.addTexture(gameTextures.dq);
		this.components.addTexture(gameTextures.dr);
		this.components.addTexture(gameTextures.ds);
		this.components.addTexture(gameTextures.du);
		this.components.addTexture(gameTextures.dv);
		this.components.addTexture(gameTextures.dw);
		this.components.addTexture(gameTextures.dA);
		this.components.addTexture(gameTextures.dB);
		this.components.addTexture(gameTextures.dC);
		this.components.addTexture(gameTextures.dD);
		this.components.addTexture(gameTextures.dE);
		this.components.addTexture(gameTextures.dF);
		this.components.addTexture(gameTextures.dG);
		this.components.addTexture(gameTextures.dH);
		this.components.addTexture(gameTextures.dI);
		this.components.addTexture(gameTextures.dJ);
		this.components.addTexture(gameTextures.dK);
		this.components.addTexture(gameTextures.dL);
		this.components.addTexture(gameTextures.dM);
		this.components.addTexture(gameTextures.dN);
		this.components.addTexture(gameTextures.dO);
		this.components.addTexture(gameTextures.dP);
		this.components.addTexture(gameTextures.dQ);
		this.components.addTexture(gameTextures.dR);
		this.components.addTexture(gameTextures.dS);
		this.components.addTexture(gameTextures.dT);
		this.components.addTexture(gameTextures.dU);
		this.components.addTexture(gameTextures.dV);
		this.components.addTexture(gameTextures.ec);
		this.components.addTexture(gameTextures.ed);
		this.components.addTexture(gameTextures.ee);
		this.components.addTexture(gameTextures.ef);
		this.components.addTexture(gameTextures.eg);
		this.components.addTexture(gameTextures.eh);
		this.components.addTexture(gameTextures.ei);
		this.components.addTexture(gameTextures.ej);
		this.components.addTexture(gameTextures.ek);
		this.components.addTexture(gameTextures.el);
		this.components.addTexture(gameTextures.em);
		this.components.addTexture(gameTextures.ep);
		this.components.addTexture(gameTextures.et);
		this.components.addTexture(gameTextures.ey);
		this.components.addTexture(gameTextures.eq);
		this.components.addTexture(gameTextures.ez);
		this.components.addTexture(gameTextures.eC);
	}

	public final void addMenuItem(final PressableButton pressableButton) {
		this.menuItems.add(pressableButton);
	}

	/**
	 * True if any registered button is down; false for an empty list.
	 */
	public final boolean hasActiveItem() {
		final ArrayList<PressableButton> menuItems = this.menuItems;
		for (int i = menuItems.size() - 1; i >= 0; --i) {
			if (menuItems.get(i).isDown()) {
				return true;
			}
		}
		return false;
	}

	public final int countActiveItems() {
		final ArrayList<PressableButton> menuItems = this.menuItems;
		int n = 0;
		for (int i = menuItems.size() - 1; i >= 0; --i) {
			if (menuItems.get(i).isDown()) {
				++n;
			}
		}
		return n;
	}

	/**
	 * Values go into the GameContext prefs, so every screen sharing the context sees them.
	 */
	public final void putValue(final String s, final Object o) {
		this.gameContext.getPrefs().put(s, o);
	}

	public final Object getValue(final String s) {
		return this.gameContext.getPrefs().get(s);
	}

	// back key releases the first pressed menu item
	@Override
	public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
		// Key code 4 is KeyEvent.KEYCODE_BACK. A repeat count of 0 ignores auto-repeat from a held
		// key. Returns false when nothing is pressed, leaving back handling to the caller.
		if (n == 4 && keyEvent.getRepeatCount() == 0) {
			final ArrayList<PressableButton> menuItems = this.menuItems;
			for (int size = menuItems.size(), i = 0; i < size; ++i) {
				final PressableButton pressableButton = menuItems.get(i);
				if (pressableButton.isDown()) {
					pressableButton.releaseOut();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final boolean onKeyUp(final int n, final KeyEvent keyEvent) {
		return false;
	}

	@Override
	public void onActivityResult(final int n, final int n2, final Intent intent) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public float getProgress() {
		return 0.0f;
	}

	@Override
	public void reloadSettings(final boolean b) {
		// The flag is ignored: the texture set is cleared and rebuilt in full.
		final GameTextures scene = this.gameContext.getScene();
		this.components.clear();
		this.onMenuRequested(scene);
	}

	@Override
	public void onShow(final boolean visible) {
		// visible becomes true whatever the argument.
		this.visible = true;
	}

	@Override
	public void onHide(final boolean b) {
		this.visible = false;
		// scene is null-checked, but layers is dereferenced without a check.
		if (this.scene != null) {
			this.scene.c();
		}
		this.layers.c();
	}

	@Override
	public final TouchLayer getLayers() {
		return this.layers;
	}

	@Override
	public final TextureSet getComponents() {
		return this.components;
	}

	@Override
	public void update(final float n) {
	}

	public final TouchScene getTouchScene() {
		return this.scene;
	}
}
