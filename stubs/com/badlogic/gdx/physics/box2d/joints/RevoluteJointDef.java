/*
 * Stand-in for libgdx's Box2D RevoluteJointDef (old API bundled with cocos2d-android): a pin joint
 * between two bodies, with an optional angle limit in radians, handed to jbox2d.
 */
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointDef;

import org.jbox2d.common.Vec2;

public class RevoluteJointDef extends JointDef
{
	private final org.jbox2d.dynamics.joints.RevoluteJointDef def = new org.jbox2d.dynamics.joints.RevoluteJointDef();
	public boolean enableLimit;
	public float lowerAngle;
	public float upperAngle;

	/** Pins the two bodies at the world anchor (metres), from their present positions. */
	public void initialize(Body bodyA, Body bodyB, Vector2 anchor)
	{
		this.bodyA = bodyA;
		this.bodyB = bodyB;
		def.initialize(jbox2d(bodyA), jbox2d(bodyB), new Vec2(anchor.x, anchor.y));
	}

	@Override
	protected org.jbox2d.dynamics.joints.JointDef toJbox2d()
	{
		def.enableLimit = enableLimit;
		def.lowerAngle = lowerAngle;
		def.upperAngle = upperAngle;
		return def;
	}
}
