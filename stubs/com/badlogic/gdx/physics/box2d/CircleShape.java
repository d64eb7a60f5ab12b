/*
 * Stand-in for libgdx's Box2D CircleShape (old API bundled with cocos2d-android): a jbox2d circle
 * centred on its body.
 */
package com.badlogic.gdx.physics.box2d;

public class CircleShape extends Shape
{
	public CircleShape()
	{
		shape = new org.jbox2d.collision.shapes.CircleShape();
	}

	public void setRadius(float radius)
	{
		shape.setRadius(radius);
	}
}
