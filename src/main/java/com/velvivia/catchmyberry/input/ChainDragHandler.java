/*
 * Turns touch drags on chain nodes into node rotation and rope length changes, keeping one pooled
 * ChainDragState per pointer id. A down near a node's center grabs that node. Each move measures
 * the signed angle swept around the node center and resizes one rope attached to it. Up, outside
 * or cancel releases the node and its state. After every event, the pointer's dragging flag is set
 * true only by a handled move, and that flag decides whether the next move must pass the dead
 * zone.
 */
package com.velvivia.catchmyberry.input;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.actor.ChainNode;
import com.velvivia.catchmyberry.actor.RopeEntity;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.entity.ContactListener2;
import com.velvivia.catchmyberry.entity.EntityRegistry;
import com.velvivia.catchmyberry.entity.PhysicsObject;
import com.velvivia.catchmyberry.util.VectorMath;

import java.util.ArrayList;

/**
 * 拖曳鏈條中的節點．拖曳結果將產生旋轉並調整相連繩索的長度．
 */
public final class ChainDragHandler extends KeyedPool<ChainDragHandler.ChainDragState>
{
	/**
	 * Supplies a fresh ChainDragState whenever the pool needs a new one.
	 */
	final class ChainDragStateFactory extends EntityPool
	{
		@Override
		protected final Object a()
		{
			return new ChainDragState();
		}
	}
	
	final class ChainDragState implements Poolable
	{
		private ChainNode		node;
		private boolean			dragging;
		/**
		 * Sum of absolute rotation since the grab or the last wheel sound.
		 */
		private float			distance;
		/**
		 * reset() leaves this alone, since every down sets it before any move reads it.
		 */
		private final Vector2	position	= new Vector2();
		
		public ChainNode getNode()
		{
			return this.node;
		}
		
		public void setNode(ChainNode node)
		{
			this.node = node;
		}
		
		public Vector2 getPosition()
		{
			return this.position;
		}
		
		public void setPosition(float x, float y)
		{
			position.set(x, y);
		}
		
		public boolean isDragging()
		{
			return dragging;
		}
		
		public void setDragging(boolean dragging)
		{
			this.dragging = dragging;
		}
		
		public float getDistance()
		{
			return distance;
		}
		
		public void setDistance(float distance)
		{
			this.distance = distance;
		}
		
		@Override
		public void onRecycle()
		{
		}
		
		@Override
		public void reset()
		{
			node = null;
			dragging = false;
			distance = 0f;
		}
	}
	
	private final AudioManager		gameContext;
	private final ArrayList<ChainNode>	nodes;
	private final EntityRegistry		chain;
	private final ContactListener2				physics;
	private final Vector2				scratch	= new Vector2();
	
	public ChainDragHandler(AudioManager gameContext, EntityRegistry chain, ArrayList<ChainNode> nodes,
			ContactListener2 physics)
	{
		this.gameContext = gameContext;
		this.chain = chain;
		this.nodes = nodes;
		this.physics = physics;
		pool = new ChainDragStateFactory();
	}

	@Override
	public boolean handleTouch(TouchEvent aE)
	{
		boolean didHandle = false;
		boolean onScreen = false;
		int id = aE.getPointerId();
	 	float tx = aE.getTouchX();
		float ty = aE.getTouchY();
		
		if (aE.isDown())
		{
			ChainNode node = null;

			ArrayList<ChainNode> nodesArrayList = nodes;
			int size = nodesArrayList.size();

			// The first node in list order whose center lies within 115 * scaleX of the touch
			// wins; with scaleX 1, a touch 100 away grabs it and one 120 away does not.
			for (int i = 0; i < size; i++)
			{
				ChainNode temp = nodesArrayList.get(i);
				float[] vector = temp.getCenter();

				if (VectorMath.distance(vector[0], vector[1], tx, ty) <= 115f * AppConstants.scaleX)
				{
					node = temp;
					didHandle = true;
					break;
				}
			}

			// A down that hits no node acquires no state and returns false, so the event goes on
			// to later handlers.
			if (node != null)
			{
				ChainDragState state = acquire(id);
				node.onGrab();
				state.setNode(node);
				state.setPosition(tx, ty);
				state.setDistance(0f);
			}
		}
		else if (aE.isMove() && contains(id))
		{
			ChainDragState state = acquire(id);
			ChainNode node = state.getNode();
			Vector2 vector = state.getPosition();

			// Measured from the last accepted point, so several small moves add up until they
			// cross the dead zone.
			float dist = VectorMath.distance(vector.x, vector.y, tx, ty);
			float deadzone = 5f * AppConstants.scaleX;

			/*
			 * 相對於先前的位置檢查觸控的當前位置，移動距離小於死區時不作旋轉，
			 * 以免對微量移動作出反應．
			 */
			if (!state.isDragging() || dist >= deadzone)
			{
				// 由節點中心指向先前與目前觸控點的向量
				float[] vector2 = node.getCenter();
				// The atan2 of the cross and dot products below is the signed angle from the old
				// vector to the new one: old (1, 0) and new (0, 1) give cross 1, dot 0 and π/2,
				// and swapping them gives -π/2.
				float x = vector.x - vector2[0];
				float y = vector.y - vector2[1];
				float x2 = tx - vector2[0];
				float y2 = ty - vector2[1];

				// 兩向量之間的夾角
				float angleDelta = (float) Math.atan2(x * y2 - y * x2,
						y * y2 + x * x2);

				angleDelta = org.andengine.util.d.b.a(angleDelta);
				
				// 將旋轉角度換算為繩長變化
				float deltaF = angleDelta * 0.19444445f;
				
				// deltaF, later divided by pixelToMeterRatio, carries the sign of the rotation, so
				// turning one way lengthens the rope and the other way shortens it.
				EntityRegistry ropeArrayList = chain;
				int size2 = ropeArrayList.size();

				// 繩長是否確實改變
				boolean rotated = false;

				// Only the first rope in registry order with the node as an anchor is resized; the
				// break after it ends the loop.
				for (int i = 0; i < size2; i++)
				{
					RopeEntity currentRope = ropeArrayList.get(i);

					PhysicsObject currentRope0 = currentRope.getStartAnchor();
					PhysicsObject currentRope1 = currentRope.getEndAnchor();

					// 只處理連在被拖曳節點上的繩索
					if (node == currentRope0 || node == currentRope1)
					{
						ChainNode ropeNode;
						PhysicsObject sharedAnchor;
						
						// If the start anchor is not the node, the end anchor is the node and the
						// cast holds.
						if (currentRope.getStartAnchor() == node)
						{
							ropeNode = (ChainNode) currentRope.getStartAnchor();
							sharedAnchor = currentRope.getEndAnchor();
						}
						else
						{
							ropeNode = (ChainNode) currentRope.getEndAnchor();
							sharedAnchor = currentRope.getStartAnchor();
						}
						
						// 找出與另一端錨點相連、且其另一端距離最遠的繩索
						ArrayList<RopeEntity> ropeList2 = chain.getEntities();
						int size3 = ropeList2.size();

						// Of the other ropes on the shared anchor, the one whose far end lies
						// farthest from this node is kept; ties keep the earlier rope because the
						// comparison is strict.
						RopeEntity nextRope = null;
						float distance = -1f;

						for (int j = 0; j < size3; j++)
						{
							RopeEntity temp = ropeList2.get(j);

							if (temp != currentRope)
							{
								PhysicsObject anchor0 = temp.getStartAnchor();
								PhysicsObject anchor1 = temp.getEndAnchor();

								if (anchor0 == sharedAnchor || anchor1 == sharedAnchor)
								{
									// 該繩索不在共用錨點上的一端
									PhysicsObject farAnchor = anchor1;
									if (anchor0 != sharedAnchor)
										farAnchor = anchor0;
									
									float[] currentVertices = ropeNode.getVertices();
									float[] otherNodeVertices = farAnchor.getVertices();
									float anchorDistance = VectorMath.distance(currentVertices[0], currentVertices[1],
											otherNodeVertices[0], otherNodeVertices[1]);

									if (nextRope == null)
									{
										nextRope = temp;
										distance = anchorDistance;
									}
									else
									{
										if (anchorDistance > distance)
										{
											nextRope = temp;
											distance = anchorDistance;
										}
									}
								}
							}
						}

						float minLength;
						
						if (nextRope != null)
						{
							PhysicsObject otherAnchor;

							if (nextRope.getStartAnchor() == sharedAnchor)
								otherAnchor = nextRope.getEndAnchor();
							else
								otherAnchor = nextRope.getStartAnchor();

							float ropeLength = currentRope.getRopeLength()
									+ nextRope.getRopeLength();

							float[] currentVertices = ropeNode.getVertices();
							scratch.set(currentVertices[0],
									currentVertices[1]);

							float[] otherNodeVertices = otherAnchor.getVertices();
							// The screen distance is divided by pixelToMeterRatio to match the units of
							// rope length.
							float straightDistance = VectorMath.distance(
									scratch.x, scratch.y,
									otherNodeVertices[0], otherNodeVertices[1]) / AppConstants.pixelToMeterRatio;
							
							// The rope may shrink only by the slack of the two-rope path: lengths
							// 3 and 4 with a straight distance of 5 give slack 2 and a minimum of
							// 1; a straight distance above the sum puts the minimum above the
							// current length, and the clamp then lengthens the rope.
							minLength = currentRope.getRopeLength() - (ropeLength - straightDistance);
						}
						else
						{
							// 沒有相鄰繩索時使用預設下限
							minLength = 70f * AppConstants.scaleX / AppConstants.pixelToMeterRatio;
						}

						float newLength = currentRope.getRopeLength() + deltaF / AppConstants.pixelToMeterRatio;
						// 繩長不可短於下限
						newLength = !(newLength < minLength) ? newLength : minLength;

						float previousLength = currentRope.getRopeLength();
						
						currentRope.setRopeLength(newLength);
						
						// A clamped or tiny change, at most scaleX / pixelToMeterRatio, leaves rotated
						// false, so the node does not turn.
						if (Math.abs(currentRope.getRopeLength() - previousLength) > AppConstants.scaleX / AppConstants.pixelToMeterRatio)
							rotated = true;
						break;
					}
				}

				// A rope held at its minimum yields no real length change, so the node stops
				// turning and no sound or physics notice follows.
				if (rotated)
				{
					node.rotate(angleDelta);

					physics.onChainRotated();

					float newDist = state.getDistance()
							+ Math.abs(angleDelta);

					// The absolute angles must add up to 115 per sound; any excess is dropped when
					// the sum goes back to 0.
					if (newDist >= 115f)
					{
						gameContext.wheelRotateSound.play();
						state.setDistance(0f);
					}
					else
						state.setDistance(newDist);
				}

				// Advanced even when no rope changed, so the next angle is measured from this
				// touch.
				state.setPosition(tx, ty);
			}
			
			// Every move of a tracked pointer is consumed, even one inside the dead zone.
			didHandle = true;
			onScreen = true;
		}
		else if (aE.isUp() || aE.isOutside() || aE.isCancel())
		{
			if (contains(id))
			{
				// onRelease is called while the state still holds the node; reset() sets node to
				// null.
				acquire(id).getNode().onRelease();
				didHandle = true;
				release(id);
			}
		}

		// Only a handled move leaves onScreen true, so right after a down the flag is false and
		// the first move skips the dead zone check.
		if (contains(id))
			acquire(id).setDragging(onScreen);

		return didHandle;
	}
}
