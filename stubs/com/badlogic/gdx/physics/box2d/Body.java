/*
 * Stand-in for libgdx's Box2D Body (old API bundled with cocos2d-android), handing the work to a
 * jbox2d body. Positions and velocities are handed out as copies, so writing to them does not move
 * the body; the game's user data is kept here and handed back as given.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Collections;

import org.jbox2d.common.Vec2;

public class Body
{
	final World world;
	final org.jbox2d.dynamics.Body body;
	boolean destroyed;
	private Object userData;

	Body(World world, org.jbox2d.dynamics.Body body)
	{
		this.world = world;
		this.body = body;
		body.setUserData(this);
	}

	public Fixture createFixture(FixtureDef def)
	{
		org.jbox2d.dynamics.FixtureDef d = new org.jbox2d.dynamics.FixtureDef();
		d.shape = def.shape.shape;
		d.density = def.density;
		d.friction = def.friction;
		d.restitution = def.restitution;
		return wrap(body.createFixture(d));
	}

	public Fixture createFixture(Shape shape, float density)
	{
		return wrap(body.createFixture(shape.shape, density));
	}

	private Fixture wrap(org.jbox2d.dynamics.Fixture f)
	{
		return f == null ? null : new Fixture(this, f);
	}

	/** The fixtures in creation order. */
	public ArrayList<Fixture> getFixtureList()
	{
		ArrayList<Fixture> list = new ArrayList<Fixture>();
		for (org.jbox2d.dynamics.Fixture f = body.getFixtureList(); f != null; f = f.getNext())
		{
			list.add((Fixture) f.getUserData());
		}
		Collections.reverse(list);
		return list;
	}

	public Vector2 getPosition()
	{
		Vec2 p = body.getPosition();
		return new Vector2(p.x, p.y);
	}

	public float getAngle()
	{
		return body.getAngle();
	}

	public Vector2 getLinearVelocity()
	{
		Vec2 v = body.getLinearVelocity();
		return new Vector2(v.x, v.y);
	}

	public void setLinearVelocity(Vector2 v)
	{
		body.setLinearVelocity(new Vec2(v.x, v.y));
	}

	public void applyLinearImpulse(Vector2 impulse, Vector2 point)
	{
		body.applyLinearImpulse(new Vec2(impulse.x, impulse.y), new Vec2(point.x, point.y));
	}

	public void applyAngularImpulse(float impulse)
	{
		body.applyAngularImpulse(impulse);
	}

	public float getMass()
	{
		return body.getMass();
	}

	public BodyDef.BodyType getType()
	{
		return BodyDef.BodyType.of(body.getType());
	}

	public boolean isAwake()
	{
		return body.isAwake();
	}

	public void setAwake(boolean flag)
	{
		body.setAwake(flag);
	}

	public void setActive(boolean flag)
	{
		body.setActive(flag);
	}

	public void setAngularDamping(float angularDamping)
	{
		body.setAngularDamping(angularDamping);
	}

	public Object getUserData()
	{
		return userData;
	}

	public void setUserData(Object userData)
	{
		this.userData = userData;
	}

	public World getWorld()
	{
		return world;
	}
}
