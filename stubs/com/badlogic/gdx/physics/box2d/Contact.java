/*
 * Stand-in for libgdx's Box2D Contact (old API bundled with cocos2d-android): the contact jbox2d
 * reports, whose fixtures map back to this stand-in's Fixtures. Valid during the callback only.
 */
package com.badlogic.gdx.physics.box2d;

public class Contact
{
	private final org.jbox2d.dynamics.contacts.Contact contact;

	Contact(org.jbox2d.dynamics.contacts.Contact contact)
	{
		this.contact = contact;
	}

	public Fixture getFixtureA()
	{
		return (Fixture) contact.getFixtureA().getUserData();
	}

	public Fixture getFixtureB()
	{
		return (Fixture) contact.getFixtureB().getUserData();
	}
}
