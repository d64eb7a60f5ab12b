/*
 * Stand-in for libgdx's Box2D PolygonShape (old API bundled with cocos2d-android), handing the work
 * to jbox2d. setAsEdge, gone from Box2D 2.2, becomes a jbox2d EdgeShape until the next setAs call.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.collision.shapes.EdgeShape;
import org.jbox2d.common.Vec2;

public class PolygonShape extends Shape
{
	private final org.jbox2d.collision.shapes.PolygonShape polygon = new org.jbox2d.collision.shapes.PolygonShape();

	public PolygonShape()
	{
		shape = polygon;
	}

	/** Vertices in metres, counter-clockwise. */
	public void set(Vector2[] vertices)
	{
		Vec2[] v = new Vec2[vertices.length];
		for (int i = 0; i < v.length; i++)
		{
			v[i] = new Vec2(vertices[i].x, vertices[i].y);
		}
		polygon.set(v, v.length);
		shape = polygon;
	}

	/** A box of the given half extents centred on the body. */
	public void setAsBox(float hx, float hy)
	{
		polygon.setAsBox(hx, hy);
		shape = polygon;
	}

	/** A box of the given half extents around center, turned by angle radians. */
	public void setAsBox(float hx, float hy, Vector2 center, float angle)
	{
		polygon.setAsBox(hx, hy, new Vec2(center.x, center.y), angle);
		shape = polygon;
	}

	public void setAsEdge(Vector2 v1, Vector2 v2)
	{
		EdgeShape edge = new EdgeShape();
		edge.set(new Vec2(v1.x, v1.y), new Vec2(v2.x, v2.y));
		shape = edge;
	}
}
