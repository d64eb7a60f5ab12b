/*
 * Pairs a touch point with the Box2D mouse joint it drives, so a scene can look up or move the
 * touch and later remove that joint from its world.
 */
package com.braratec.itsmepeterpan.scenes;

import com.badlogic.gdx.physics.box2d.joints.MouseJoint;

import org.cocos2d.types.CGPoint;

public class CCTouchJoint
{
	private CGPoint touch;
	private MouseJoint mouseJoint;
	
	public CCTouchJoint(CGPoint _touch, MouseJoint _mouseJoint) 
	{
		setTouch(_touch);
		mouseJoint = _mouseJoint;
	}

	public CGPoint getTouch() 
	{
		return touch;
	}

	public void setTouch(CGPoint _touch) 
	{
		this.touch = _touch;
	}


	public static CCTouchJoint touch_withMouseJoint(CGPoint _touch, MouseJoint _mouseJoint) 
	{
		return new CCTouchJoint(_touch, _mouseJoint);
	}

	public void destroyTouchJoint() 
	{
		// The world is reached through body A; a null joint is skipped, and the field keeps its
		// reference after the joint is destroyed.
		if(mouseJoint != null) mouseJoint.getBodyA().getWorld().destroyJoint(mouseJoint);
	}

	public MouseJoint getMouseJoint() 
	{
		return this.mouseJoint;
	
	}

	public void setMouseJoint(MouseJoint _aMouseJoint) 
	{
		this.mouseJoint = _aMouseJoint;
	}

}
