/*
 * Stand-in for libgdx's Box2D FixtureDef (old API bundled with cocos2d-android): the fields the game
 * sets, copied into a jbox2d FixtureDef by Body.createFixture. Friction defaults to 0.2 as in both.
 */
package com.badlogic.gdx.physics.box2d;

public class FixtureDef
{
	public Shape shape;
	public float density;
	public float friction = 0.2f;
	public float restitution;
}
