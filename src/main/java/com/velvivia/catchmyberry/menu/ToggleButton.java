/*
 * Tab-style button on uiTabs2 that carries a sprite of the given frame, placed at half of N and O.
 * On touch-down it runs the base handler, then reports this button to the listener and returns the
 * base result. setChecked passes 1 or 0 to b, and getSprite exposes the inner sprite.
 */
package com.velvivia.catchmyberry.menu;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.ValueCallback;

import org.andengine.entity.g.d;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.b;

public class ToggleButton extends TouchableShape
{
	private final d sprite;
	
	protected final ValueCallback<ToggleButton> listener;
	
	public ToggleButton(float pX, float pY, GameContext host, b frame, ValueCallback<ToggleButton> listener) 
	{
		super(pX, pY, host.getTextures().uiTabs2, host.getRenderer());
		
		final e renderer = host.getRenderer();
		
		this.enableTouch();
		this.h(1, 1);
		this.d(1);
		this.listener = listener;
		
		final d sprite = new d(N * 0.5f, O * 0.5f, frame, renderer);
		
		this.e(sprite);
		this.sprite = sprite;
	}
	
	@Override
	public final boolean onTouchDown(org.andengine.input.a.a_2 event)
	{
		boolean consumed = super.onTouchDown(event);
		this.listener.onResult(this);
		
		return consumed;
	}
	
	public void setChecked(boolean value)
	{
		this.b(value ? 1 : 0);
	}
	
	public final d getSprite() 
	{
		return this.sprite;
	}
}
