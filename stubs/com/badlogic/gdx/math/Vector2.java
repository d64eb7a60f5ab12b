/*
 * Stand-in for libgdx's Vector2 (old API bundled with cocos2d-android): a plain 2D vector, used by
 * the Box2D stand-in for positions, velocities and impulses in metres.
 */
package com.badlogic.gdx.math;

public class Vector2
{
	public float x;
	public float y;

	public Vector2()
	{
	}

	public Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y)
	{
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 v)
	{
		return set(v.x, v.y);
	}
}
