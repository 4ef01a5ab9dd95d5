/*
 * Lets a pointer drag a Lift sideways to change its target height, keeping one pooled DragState
 * per pointer id. A down picks the first lift whose isOnScreen accepts the point returned by j(tx,
 * ty). Moves past a dead zone shift the target by half the horizontal drag and may play a sound
 * when the direction changes. Up, outside or cancel drops the state.
 */
package com.velvivia.catchmyberry.input;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.actor.Lift;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.entity.ContactListener2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 拖曳 Lift 物件的輸入處理器。
 */
public final class ItemDragHandler extends KeyedPool<ItemDragHandler.DragState>
{
	// handleTouch 共用的暫存緩衝區
	private static final float[] scratch = new float[2];

	final class DragStateFactory extends EntityPool
	{
		@Override
		protected final Object a()
		{
			return new DragState();
		}
	}

	final class DragState implements Poolable
	{
		private Lift			item;
		private boolean			dragging;
		private long			lastMoveTime	= -1;
		private final Vector2	position		= new Vector2();
		/**
		 * 0 until a sound has played; after that, the sign (1 or -1) of the dx that last played
		 * it.
		 */
		private int				direction		= 0;
		
		public Lift getItem()
		{
			return this.item;
		}
		
		public void setItem(Lift item)
		{
			this.item = item;
		}
		
		public long getLastMoveTime()
		{
			return this.lastMoveTime;
		}
		
		public void setLastMoveTime(long time)
		{
			this.lastMoveTime = time;
		}
		
		public Vector2 getPosition()
		{
			return this.position;
		}
		
		public void setPosition(float x, float y)
		{
			position.set(x, y);
		}
		
		public int getDirection()
		{
			return this.direction;
		}
		
		public void setDirection(int direction)
		{
			this.direction = direction;
		}

		public boolean isDragging()
		{
			return dragging;
		}

		public void setDragging(boolean dragging)
		{
			this.dragging = dragging;
		}

		@Override
		public void onRecycle()
		{
		}

		@Override
		public void reset()
		{
			item = null;
			lastMoveTime = -1;
			direction = 0;
			dragging = false;
		}
	}

	private final AudioManager	gameContext;
	private final ArrayList<Lift>	items;
	private final ContactListener2			physics;

	public ItemDragHandler(AudioManager gameContext, ArrayList<Lift> items,
			ContactListener2 physics)
	{
		this.gameContext = gameContext;
		this.items = items;
		this.physics = physics;
		pool = new DragStateFactory();
	}

	@Override
	public boolean handleTouch(TouchEvent event)
	{
		boolean didHandle = false;
		int id = event.getPointerId();
		float tx = event.getTouchX();
		float ty = event.getTouchY();
		boolean onScreen = false;

		if (event.isDown())
		{
			Lift item = null;

			ArrayList<Lift> itemArrayList = items;
			final int size = itemArrayList.size();

			for (int i = 0; i < size; i++)
			{
				Lift temp = itemArrayList.get(i);
				// scratch is static and shared by every instance; it takes the local point and it is
				// read straight back, so touches must not be handled concurrently.
				System.arraycopy(temp.j(tx, ty), 0, scratch, 0, 2);

				if (temp.isOnScreen(scratch[0], scratch[1]))
				{
					item = temp;
					didHandle = true;
					break;
				}
			}

			if (item != null)
			{
				DragState state = acquire(id);
				state.setItem(item);
				state.setDirection(0);
				state.setPosition(scratch[0], scratch[1]);
			}
		}
		else if (event.isMove() && contains(id))
		{
			DragState state = acquire(id);
			Lift item = state.getItem();
			System.arraycopy(item.j(tx, ty), 0, scratch, 0, 2);
			
			// Only x of the converted point drives the lift; y is kept only for the stored
			// position.
			tx = scratch[0];
			
			float dx = state.getPosition().x - tx;
			float deadZone = 5f * AppConstants.scaleX;

			if (!state.isDragging() || Math.abs(dx) >= deadZone)
			{
				float liftHeight = item.getLiftHeight();
				// Moving toward smaller x gives a positive dx: a 20 unit move adds 10 to the
				// target over the current lift height.
				item.setTargetHeight(liftHeight + 0.5f * dx);
				
				physics.onLiftMoved();
	
				int direction = state.getDirection();
				// Dividing dx by its magnitude gives 1 or -1; a dx of 0, possible on the first
				// move, gives NaN, which the int cast turns into 0.
				int newDir = (int) (dx / Math.abs(dx));
				long iterTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
	
				// The sound plays on the first movement or on a reversal, and only if the last
				// sound was over 300 ms ago; a skipped reversal leaves direction unchanged, so the
				// next move tries again.
				if (direction == 0 || direction != newDir)
				{
					if (state.getLastMoveTime() < iterTime - 300)
					{
						gameContext.figureRetractableBarSound.play();
						state.setDirection(newDir);
						state.setLastMoveTime(iterTime);
					}
				}

				state.setPosition(tx, scratch[1]);
			}
			
			// Every move of a tracked pointer is consumed and marks it dragging, so later moves
			// must pass the dead zone.
			onScreen = true;
			didHandle = true;
		}
		else if (event.isUp() || event.isOutside() || event.isCancel())
		{
			if (contains(id))
			{
				release(id);
				didHandle = true;
			}
		}

		if (contains(id))
			acquire(id).setDragging(onScreen);

		return didHandle;
	}
}
