/*
 * Stand-in for libgdx's Box2D MouseJoint (old API bundled with cocos2d-android): drags body B
 * towards a target point through a jbox2d mouse joint.
 */
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Joint;

import org.jbox2d.common.Vec2;

public class MouseJoint extends Joint
{
	MouseJoint(org.jbox2d.dynamics.joints.Joint joint)
	{
		super(joint);
	}

	/** The new target in world metres; ignored once the joint is destroyed. */
	public void setTarget(Vector2 target)
	{
		if (!isDestroyed())
		{
			((org.jbox2d.dynamics.joints.MouseJoint) joint).setTarget(new Vec2(target.x, target.y));
		}
	}
}
