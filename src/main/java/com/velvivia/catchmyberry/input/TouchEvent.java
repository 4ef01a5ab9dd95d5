/*
 * Pooled copy of a touch. obtain casts what the static pool returns to a TouchEvent and fills in
 * the pointer id, coordinates and action code, and recycle passes the instance back. Action codes
 * 0 to 4 map to down, up, move, cancel and outside; any other code makes every predicate false.
 */
package com.velvivia.catchmyberry.input;

public final class TouchEvent
{
	private static final TouchEventPool	pool	= new TouchEventPool();
	
	public static TouchEvent obtain(org.andengine.input.a.a_2 touchEvent)
	{
		TouchEvent aE = (TouchEvent) pool.d();
		aE.set(touchEvent.d(), touchEvent.b(),
					touchEvent.c(), touchEvent.e());
		
		return aE;
	}
	
	// 以指定座標與動作建立事件，pointer 固定為 0
	public static TouchEvent obtain(float x, float y, int action)
	{
		TouchEvent touchEvent = (TouchEvent) pool.d();
		// Pointer 0 is fixed for these events, so handlers key their state for them under id 0.
		touchEvent.set(0, x, y, action);
		
		return touchEvent;
	}
	
	public static void recycle(TouchEvent aE)
	{
		pool.c(aE);
	}
	
	protected int	pointerId;
	protected float	touchX;
	protected float	touchY;
	protected int	action;
	
	private void set(int pointerId, float x, float y, int action)
	{
		this.pointerId = pointerId;
		touchX = x;
		touchY = y;
		this.action = action;
	}
	
	public float getTouchX()
	{
		return touchX;
	}
	
	public float getTouchY()
	{
		return touchY;
	}
	
	public int getPointerId()
	{
		return pointerId;
	}
	
	public int getAction()
	{
		return action;
	}
	
	public boolean isDown()
	{
		return action == 0;
	}
	
	public boolean isUp()
	{
		return action == 1;
	}
	
	public boolean isMove()
	{
		return action == 2;
	}
	
	public boolean isCancel()
	{
		return action == 3;
	}
	
	public boolean isOutside()
	{
		return action == 4;
	}
	
	private static final class TouchEventPool extends org.andengine.util.adt.g.a
	{
		private TouchEventPool()
		{
		}
		
		@Override
		protected final Object a()
		{
			return new TouchEvent();
		}
	}
}
