/*
 * Checks pages that run on a Box2D World by reaching the World and its bodies through reflection.
 * It compares bodies with the sprites drawn for them and drives them with touches and
 * accelerometer readings. Setup takes the SensorManager from the activity GameHost.start returns
 * and registers an accelerometer on it. Unlike the per-frame helper in the pages test, tilt here
 * sends a single reading per call, and time is advanced separately with GameHost.run.
 */
package com.braratec.itsmepeterpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Physics pages from the game's start: a drag on page 3, a tilt on page 19, the war's end on page 21. */
@RunWith(RobolectricTestRunner.class)
public class PhysicsTest {
    private SensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void start() throws Exception {
        ActivityController<GameActivity> game = GameHost.start();
        sensors = (SensorManager) game.get().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
    }

    /** A device tilt reading, in g, as the accelerometer sends it. */
    private void tilt(float x, float y) {
        // x and y are given in g and scaled to m/s². z stays at one g, as a device lying flat
        // reports, and the timestamp is a fixed 1.
        float g = SensorManager.GRAVITY_EARTH;
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {x * g, y * g, g}).setTimestamp(1).build());
    }

    /**
     * Copies the World's body iterator into a list so tests can search it, index it and compare it
     * later. The list keeps the World's iteration order, which page 19 uses to find the upper
     * deck.
     */
    private static List<Body> bodies(CCNode page) {
        List<Body> list = new ArrayList<>();
        for (Iterator<Body> it = ((World) GameHost.field(page, "world")).getBodies(); it.hasNext();) list.add(it.next());
        return list;
    }

    @Test
    public void page3FingerDragsTinkerBellAndHerSpriteFollows() throws Exception {
        GameHost.show(3);
        CCNode page = GameHost.layer();
        Body body = (Body) GameHost.field(page, "_b2tinkerbody");
        CCSprite sprite = (CCSprite) GameHost.field(page, "_tinkerbellBodySprite");
        // Puts the finger down on the sprite's centre, then moves it to (300, 300) and lets 1 s of
        // physics run.
        GameHost.finger(MotionEvent.ACTION_DOWN, sprite.getPosition().x, sprite.getPosition().y);
        GameHost.finger(MotionEvent.ACTION_MOVE, 300, 300);
        GameHost.run(1);
        // The body's position times 32 must be within 10 of (300, 300), and the sprite within 1
        // point of that product, so the sprite tracks the body at 32 points per body unit.
        assertEquals(300, body.getPosition().x * 32, 10);
        assertEquals(300, body.getPosition().y * 32, 10);
        assertEquals(body.getPosition().x * 32, sprite.getPosition().x, 1);
        assertEquals(body.getPosition().y * 32, sprite.getPosition().y, 1);
        GameHost.finger(MotionEvent.ACTION_UP, 300, 300);
    }

    @Test
    public void page19TiltSlidesTheLooseObjectsAndRocksTheDeckInOnePiece() throws Exception {
        GameHost.show(19);
        CCNode page = GameHost.layer();
        List<Body> all = bodies(page);
        List<CCSprite> loose = new ArrayList<>();
        // The loose objects are the bodies whose user data is a sprite; the test expects exactly
        // four.
        for (Body b : all) if (b.getUserData() instanceof CCSprite) loose.add((CCSprite) b.getUserData());
        float[] x0 = new float[loose.size()];
        for (int i = 0; i < x0.length; i++) x0[i] = loose.get(i).getPosition().x;
        // A 0.5 g reading on y must, within 1 s, push every loose sprite more than 100 to the
        // right of its starting x.
        tilt(0, 0.5f);
        GameHost.run(1);
        assertEquals(4, loose.size());
        for (int i = 0; i < x0.length; i++) assertTrue(x0[i] + " -> " + loose.get(i).getPosition().x, loose.get(i).getPosition().x > x0[i] + 100);
        assertTrue(GameHost.sounds.contains("MainSound/EFFECT/s19_e_01.mp3"));
        Body deck = null;
        // The deck is the body carrying the ship node; if several match, the last one wins.
        for (Body b : all) if (b.getUserData() == GameHost.field(page, "_shipnode")) deck = b;
        // The upper deck is taken as the body right after the deck in the World's order.
        Body upperDeck = all.get(all.indexOf(deck) + 1);
        // The deck must lean below -0.03 radians, and the upper deck must match its angle within
        // 0.001, showing they rock as one piece.
        assertTrue(deck.getAngle() < -0.03f);
        assertEquals(deck.getAngle(), upperDeck.getAngle(), 0.001f);
    }

    @Test
    public void page21FigureDestroyedUnderTheFingerIsGoneWithoutFaultWhenTheTouchEnds() throws Exception {
        GameHost.show(21);
        CCNode page = GameHost.layer();
        // The body is kept before it is destroyed so the test can later check that the World no
        // longer holds it.
        Body war = (Body) GameHost.field(page, "_warbody");
        CCSprite warSprite = (CCSprite) GameHost.field(page, "_warSprite");
        GameHost.finger(MotionEvent.ACTION_DOWN, warSprite.getPosition().x, warSprite.getPosition().y);
        // The finger stays down on the figure through up to 20 rounds of -0.5 g and 0.2 s (4 s at
        // most); the loop stops as soon as the page clears _warbody.
        for (int i = 0; i < 20 && GameHost.field(page, "_warbody") != null; i++) {
            tilt(0, -0.5f);
            GameHost.run(0.2);
        }
        // The move and release arrive after the body is gone, and the page must then have the
        // field null, the body out of the World, the sprite detached and narration s21_d_02
        // recorded.
        GameHost.finger(MotionEvent.ACTION_MOVE, 600, 400);
        GameHost.finger(MotionEvent.ACTION_UP, 600, 400);
        GameHost.run(0.5);
        assertNull(GameHost.field(page, "_warbody"));
        assertFalse(bodies(page).contains(war));
        assertNull(warSprite.getParent());
        assertTrue(GameHost.sounds.contains("MainSound/KOR/s21_d_02.mp3"));
    }
}
