/*
 * Turns a polyline into a ribbon drawn by two triangle-strip meshes. setPath returns the old
 * vertices to Vector2Pool, rejects paths with fewer than two points, then calls buildStrip for
 * side 1 and side -1; both calls append to the same two lists of positions and texture
 * coordinates. The first call's count splits the lists: the left mesh copies indices 0 up to
 * segmentCount, and the right mesh copies the next segmentCount.
 */
package com.velvivia.catchmyberry.menu;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.pool.Vector2Pool;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.a.e;

public final class TrailRibbon extends org.andengine.entity.a_2
{
	private ArrayList<Vector2> leftVertices = new ArrayList<Vector2>();
	private ArrayList<Vector2> rightVertices = new ArrayList<Vector2>();
	
	private int segmentCount;
	private RibbonMesh leftMesh;
	private RibbonMesh rightMesh;
	
	private Vector2 scratch = new Vector2();
	
	public float width = 30;
	public float taper = 8.5f;
	public org.andengine.util.adt.c.a color = new org.andengine.util.adt.c.a(org.andengine.util.adt.c.a.a);
	
	public TrailRibbon(e vbo, org.andengine.opengl.texture.b.b texture)
	{
		a_(false);
		
		this.leftMesh = this.createMesh(vbo, texture);
		this.e(leftMesh);
		
		this.rightMesh = this.createMesh(vbo, texture);
		this.e(rightMesh);
	}
	
	private RibbonMesh createMesh(e vbo, org.andengine.opengl.texture.b.b texture)
	{
		// The 1000 floats hold 200 vertices at five floats each. A path of n points gives 2n - 2
		// vertices per side, so n must be at most 101.
		float[] data = new float[10 * 100];
		
		RibbonMesh m = new RibbonMesh(data, texture, vbo);
		m.a(this.color);
		
		return m;
	}
	
	// Appends one side of the strip (side is 1 or -1) and returns how many vertices were added.
	private int buildStrip(ArrayList<Vector2> path, int side)
	{
		ArrayList<Vector2> dest0 = this.leftVertices;
		ArrayList<Vector2> dest1 = this.rightVertices;
		
		final int offset = dest0.size();
		
		// With a taper, the first point is pushed back along the first segment: (0,0) followed by
		// (1,0) with taper 8.5 gives (-8.5,0).
		if (this.taper <= 0)
		{
			dest0.add(org.andengine.a.a.a.a.a_2.a(path.get(0)));
		}
		else
		{
			Vector2 point1 = path.get(0);
			Vector2 point2 = path.get(1);
			
			this.scratch.set(point1).sub(point2).scl(this.taper);
			
			dest0.add(org.andengine.a.a.a.a.a_2.a(point1.x + this.scratch.x, point1.y + this.scratch.y));
		}
		
		dest1.add(org.andengine.a.a.a.a.a_2.a(0, 0));
		
		for (int i = 1; i < path.size() - 1; ++i)
		{
			Vector2 point1 = path.get(i);
			Vector2 point2 = path.get(i + 1);
			
			this.scratch.set(point1).sub(point2).nor();
			// Turns the unit direction a quarter turn to get the sideways offset.
			this.scratch.set(-this.scratch.y, this.scratch.x);
			
			// The width shrinks along the path. With width 30 and 4 points, i = 1 gives 22.5, so
			// the offset is 11.25 toward the chosen side.
			float width = this.width * (1 - (i / (float)path.size()));
			this.scratch.scl(width / 2);
			this.scratch.scl(side);
			
			// Each interior point adds an edge vertex and then the centre point, with texture x 0
			// and then 1, so the strip zigzags between edge and centre.
			dest0.add(org.andengine.a.a.a.a.a_2.a(point1.x + this.scratch.x, point1.y + this.scratch.y));
			dest0.add(org.andengine.a.a.a.a.a_2.a(point1.x, point1.y));
			
			dest1.add(org.andengine.a.a.a.a.a_2.a(0, 0));
			dest1.add(org.andengine.a.a.a.a.a_2.a(1, 0));
		}
		
		if (this.taper <= 0)
		{
			dest0.add(org.andengine.a.a.a.a.a_2.a(path.get(path.size() - 1)));
		}
		else
		{
			Vector2 point1 = path.get(path.size() - 2);
			Vector2 point2 = path.get(path.size() - 1);
			
			this.scratch.set(point2).sub(point1).scl(this.taper);
			
			dest0.add(org.andengine.a.a.a.a.a_2.a(point2.x + this.scratch.x, point2.y + this.scratch.y));
		}
		
		dest1.add(org.andengine.a.a.a.a.a_2.a(0, 0));
		
		return dest0.size() - offset;
	}
	
	public final boolean setPath(ArrayList<Vector2> path)
	{		
		Vector2Pool.recycleAll(this.leftVertices);
		Vector2Pool.recycleAll(this.rightVertices);
		
		// On a short path the meshes keep their previous vertices.
		if (path.size() < 2)
		{
			return false;
		}
		
		// Both calls add the same count. The ranges start at 0, which holds only if recycleAll
		// leaves both lists empty.
		this.segmentCount = this.buildStrip(path, 1);
		this.buildStrip(path, -1); 
		
		this.leftMesh.fillVertices(this.leftVertices, this.rightVertices, 0,                 this.segmentCount);
		this.rightMesh.fillVertices(this.leftVertices, this.rightVertices, this.segmentCount, this.segmentCount * 2);
		
		return true;
	}
	
	public final class RibbonMesh extends org.andengine.entity.d.h
	{
		public RibbonMesh(float[] data, org.andengine.opengl.texture.b.b texture, e vbo)
		{
			super(data, texture, vbo, org.andengine.opengl.a.a_2.STATIC);
			this.a(org.andengine.entity.d.g.a.TRIANGLE_STRIP);
		}
		
		// Five floats per vertex: position at offsets 0 and 1, texture coordinates at 3 and 4.
		public final void fillVertices(List<Vector2> list0, List<Vector2> list1, int from, int limit)
		{
			float[] data = this.d();
			int o2 = 0;
			
			// o2 restarts at 0, so each mesh writes from the start of its own array. Offset 2 of
			// each vertex is left as it was.
			for (int i = from; i < limit; ++i)
			{
				Vector2 v0 = list0.get(i);
				Vector2 v1 = list1.get(i);
				
				data[o2 * 5 + 0] = v0.x; data[o2 * 5 + 1] = v0.y;
				data[o2 * 5 + 3] = v1.x; data[o2 * 5 + 4] = v1.y;
				
				++o2;
			}
			
			this.a(o2);
			this.C_();
		}
	}
}
