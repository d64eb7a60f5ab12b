/*
 * Stand-in for libgdx's Box2D ContactListener (old API bundled with cocos2d-android): the two
 * callbacks the game implements; World wraps it in a jbox2d listener.
 */
package com.badlogic.gdx.physics.box2d;

public interface ContactListener
{
	void beginContact(Contact contact);

	void endContact(Contact contact);
}
