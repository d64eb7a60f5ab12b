/*
 * Stand-in for libgdx's Box2D World (old API bundled with cocos2d-android), handing the work to
 * jbox2d. Each jbox2d body and joint keeps its wrapper in its user data slot, so the wrappers the
 * game holds come back from lists, joints and contacts. A body or joint destroyed a second time is
 * ignored (jbox2d would corrupt its lists); destroying a body marks its joints destroyed as well.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointEdge;

public class World
{
	final org.jbox2d.dynamics.World world;

	public World(Vector2 gravity, boolean doSleep)
	{
		world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
		world.setAllowSleep(doSleep);
	}

	public Body createBody(BodyDef def)
	{
		org.jbox2d.dynamics.BodyDef d = new org.jbox2d.dynamics.BodyDef();
		d.type = def.type.type;
		d.position.set(def.position.x, def.position.y);
		d.angle = def.angle;
		d.linearDamping = def.linearDamping;
		d.angularDamping = def.angularDamping;
		d.fixedRotation = def.fixedRotation;
		org.jbox2d.dynamics.Body b = world.createBody(d);
		return b == null ? null : new Body(this, b);
	}

	public void destroyBody(Body body)
	{
		if (body.destroyed) return;
		body.destroyed = true;
		for (JointEdge e = body.body.getJointList(); e != null; e = e.next)
		{
			((Joint) e.joint.getUserData()).destroyed = true;
		}
		world.destroyBody(body.body);
	}

	public Joint createJoint(JointDef def)
	{
		org.jbox2d.dynamics.joints.JointDef d = def.toJbox2d();
		d.bodyA = def.bodyA.body;
		d.bodyB = def.bodyB.body;
		org.jbox2d.dynamics.joints.Joint j = world.createJoint(d);
		if (j == null) return null;
		Joint joint = def.wrap(j);
		j.setUserData(joint);
		return joint;
	}

	public void destroyJoint(Joint joint)
	{
		if (joint.destroyed) return;
		joint.destroyed = true;
		world.destroyJoint(joint.joint);
	}

	/** The bodies in creation order, as a snapshot: destroying one while iterating is safe. */
	public Iterator<Body> getBodies()
	{
		ArrayList<Body> list = new ArrayList<Body>();
		for (org.jbox2d.dynamics.Body b = world.getBodyList(); b != null; b = b.getNext())
		{
			list.add((Body) b.getUserData());
		}
		Collections.reverse(list);
		return list.iterator();
	}

	/** Wraps the listener so it gets Contacts whose fixtures are this stand-in's Fixtures. */
	public void setContactListener(final ContactListener listener)
	{
		if (listener == null)
		{
			world.setContactListener(null);
			return;
		}
		world.setContactListener(new org.jbox2d.callbacks.ContactListener()
		{
			public void beginContact(org.jbox2d.dynamics.contacts.Contact c)
			{
				listener.beginContact(new Contact(c));
			}

			public void endContact(org.jbox2d.dynamics.contacts.Contact c)
			{
				listener.endContact(new Contact(c));
			}

			public void preSolve(org.jbox2d.dynamics.contacts.Contact c, org.jbox2d.collision.Manifold m)
			{
			}

			public void postSolve(org.jbox2d.dynamics.contacts.Contact c, org.jbox2d.callbacks.ContactImpulse i)
			{
			}
		});
	}

	public void setContinuousPhysics(boolean flag)
	{
		world.setContinuousPhysics(flag);
	}

	public void setGravity(Vector2 gravity)
	{
		world.setGravity(new Vec2(gravity.x, gravity.y));
	}

	public void step(float timeStep, int velocityIterations, int positionIterations)
	{
		world.step(timeStep, velocityIterations, positionIterations);
	}
}
