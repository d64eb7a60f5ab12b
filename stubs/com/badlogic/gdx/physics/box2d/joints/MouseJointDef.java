/*
 * Stand-in for libgdx's Box2D MouseJointDef (old API bundled with cocos2d-android). Frequency 5 Hz
 * and damping ratio 0.7 are jbox2d's defaults, as they were libgdx's.
 */
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;

public class MouseJointDef extends JointDef
{
	public final Vector2 target = new Vector2();
	public float maxForce;

	@Override
	protected org.jbox2d.dynamics.joints.JointDef toJbox2d()
	{
		org.jbox2d.dynamics.joints.MouseJointDef d = new org.jbox2d.dynamics.joints.MouseJointDef();
		d.target.set(target.x, target.y);
		d.maxForce = maxForce;
		return d;
	}

	@Override
	protected Joint wrap(org.jbox2d.dynamics.joints.Joint joint)
	{
		return new MouseJoint(joint);
	}
}
