/*
 * Checkbox sprite that keeps a boolean, starting false, and calls b(1) or b(0) only when setFlag
 * changes it.
 */
package com.velvivia.catchmyberry.menu;

import org.andengine.entity.g.e;

import com.velvivia.catchmyberry.core.GameContext;

public final class FlagSprite extends e {
	private boolean flag;
	
	public FlagSprite(GameContext context, float x, float y) {
		super(x, y, context.getTextures().uiCheckbox, context.getRenderer());
	}
	
	public final void setFlag(boolean on) {
		if (this.flag != on) {
			b(on ? 1 : 0);
			this.flag = on;
		}
	}
	
	public final boolean isFlag() {
		return this.flag;
	}
}
