/*
 * Stand-in for libgdx's Box2D BodyDef (old API bundled with cocos2d-android): the fields the game
 * sets, copied into a jbox2d BodyDef by World.createBody. Defaults match jbox2d's (a static body).
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class BodyDef
{
	/** libgdx names for jbox2d's body types. */
	public enum BodyType
	{
		StaticBody(org.jbox2d.dynamics.BodyType.STATIC),
		KinematicBody(org.jbox2d.dynamics.BodyType.KINEMATIC),
		DynamicBody(org.jbox2d.dynamics.BodyType.DYNAMIC);

		final org.jbox2d.dynamics.BodyType type;

		BodyType(org.jbox2d.dynamics.BodyType type)
		{
			this.type = type;
		}

		static BodyType of(org.jbox2d.dynamics.BodyType type)
		{
			for (BodyType t : values())
			{
				if (t.type == type) return t;
			}
			throw new IllegalArgumentException(String.valueOf(type));
		}
	}

	public BodyType type = BodyType.StaticBody;
	public final Vector2 position = new Vector2();
	public float angle;
	public float linearDamping;
	public float angularDamping;
	public boolean fixedRotation;
}
