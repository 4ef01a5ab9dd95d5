/*
 * Fans scene touch events out to the registered handlers, wrapping each in a pooled TouchEvent
 * that is recycled as soon as dispatch returns. Handlers are tried in the order they were added,
 * and the first one that is enabled and returns true stops the search.
 */
package com.velvivia.catchmyberry.input;

import java.util.ArrayList;

/**
 * 將觸控事件分發給已加入的觸控事件處理器。
 * <p>
 * 派發程序作為場景的觸控監聽器使用。
 */
public final class TouchDispatcher implements org.andengine.entity.e.c
{
	protected ArrayList<TouchHandler>	handlers;
	protected boolean					exclusive;
	protected TouchHandler				activeHandler;
	
	public TouchDispatcher()
	{
		handlers = new ArrayList<TouchHandler>();
	}
	
	public void addHandler(TouchHandler handler)
	{
		handlers.add(handler);
	}

	@Override
	public boolean a(org.andengine.entity.e.e scene, org.andengine.input.a.a_2 touchEvent)
	{
		TouchEvent aE = TouchEvent.obtain(touchEvent);
		boolean didHandle = dispatch(aE);
		// The event returns to the pool right after dispatch, so handlers must not keep it.
		TouchEvent.recycle(aE);

		return didHandle;
	}

	public boolean dispatch(TouchEvent aE)
	{
		if (!exclusive)
		{
			final ArrayList<TouchHandler> handlers = this.handlers;
			final int size = handlers.size();
	
			for (int i = 0; i < size; i++)
			{
				TouchHandler handler = handlers.get(i);
				
				if (handler.isEnabled() && handler.handleTouch(aE))
					return true;
			}
		}
		else
		{
			// In exclusive mode only activeHandler sees events, so it must be set before exclusive
			// is turned on.
			TouchHandler handler = activeHandler;
			if (handler.isEnabled() && handler.handleTouch(aE))
				return true;
		}

		return false;
	}
	
	public void reset()
	{
		exclusive = false;
		
		final ArrayList<TouchHandler> handlers = this.handlers;

		// Handlers are reset from the last added to the first.
		for (int i = handlers.size() - 1; i >= 0; i--)
			handlers.get(i).reset();
	}
}
