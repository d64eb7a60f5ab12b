/*
 * Stand-in for libgdx's Box2D JointDef (old API bundled with cocos2d-android): the two bodies, plus
 * the plumbing by which World turns a definition into a jbox2d joint and wraps the result.
 */
package com.badlogic.gdx.physics.box2d;

public abstract class JointDef
{
	public Body bodyA;
	public Body bodyB;

	/** The jbox2d definition, without its bodies (World sets them from bodyA and bodyB). */
	protected abstract org.jbox2d.dynamics.joints.JointDef toJbox2d();

	protected Joint wrap(org.jbox2d.dynamics.joints.Joint joint)
	{
		return new Joint(joint);
	}

	protected static org.jbox2d.dynamics.Body jbox2d(Body body)
	{
		return body.body;
	}
}
