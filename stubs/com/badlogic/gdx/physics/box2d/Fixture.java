/*
 * Stand-in for libgdx's Box2D Fixture (old API bundled with cocos2d-android), handing the work to a
 * jbox2d fixture, whose user data slot holds this wrapper.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.common.Vec2;

public class Fixture
{
	final Body body;
	final org.jbox2d.dynamics.Fixture fixture;

	Fixture(Body body, org.jbox2d.dynamics.Fixture fixture)
	{
		this.body = body;
		this.fixture = fixture;
		fixture.setUserData(this);
	}

	/** Whether the world point (metres) lies inside this fixture's shape. */
	public boolean testPoint(Vector2 p)
	{
		return fixture.testPoint(new Vec2(p.x, p.y));
	}
}
