/*
 * Stand-in for libgdx's Box2D Joint (old API bundled with cocos2d-android), handing the work to a
 * jbox2d joint, whose user data slot holds this wrapper.
 */
package com.badlogic.gdx.physics.box2d;

public class Joint
{
	protected final org.jbox2d.dynamics.joints.Joint joint;
	/** Set once the joint left the world, directly or with one of its bodies. */
	boolean destroyed;

	protected Joint(org.jbox2d.dynamics.joints.Joint joint)
	{
		this.joint = joint;
	}

	public Body getBodyA()
	{
		return (Body) joint.getBodyA().getUserData();
	}

	protected boolean isDestroyed()
	{
		return destroyed;
	}
}
