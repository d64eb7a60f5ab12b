/*
 * Stand-in for libgdx's Box2D Shape (old API bundled with cocos2d-android): holds the jbox2d shape
 * a fixture is made from (jbox2d copies it into each fixture, so a shape may be reshaped and reused).
 */
package com.badlogic.gdx.physics.box2d;

public abstract class Shape
{
	org.jbox2d.collision.shapes.Shape shape;

	/** Frees a native shape in libgdx; the jbox2d shape is left to the garbage collector. */
	public void dispose()
	{
	}
}
