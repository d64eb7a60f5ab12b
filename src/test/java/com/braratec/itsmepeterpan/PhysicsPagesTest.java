/*
 * Drives the game's physics pages in Robolectric through GameHost. Each test shows a page and
 * feeds it taps, drags or accelerometer readings. It advances time with GameHost.run, then checks
 * node positions read by reflection and the sound paths recorded in GameHost.sounds. Setup
 * registers an accelerometer with the SensorManager before each test shows its page, so tilt has a
 * sensor to come through. The drag and tilt helpers turn coordinate lists and tilt values into one
 * event per frame with a short run after each, so movement builds up over frames.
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


import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The physics pages 4, 5, 7, 8, 11, 17, 18, 24 and 26: each page's main interaction, and the narration. */
@RunWith(RobolectricTestRunner.class)
public class PhysicsPagesTest {
    /**
     * Shared by start and tilt: tilt sends its events through this manager's shadow to the
     * listeners the pages registered.
     */
    private SensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void start() throws Exception {
        GameHost.start();
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // A shadow sensor is only reported by the manager after addSensor, which is what lets a
        // page asking for an accelerometer get this one.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
    }

    @Test
    public void pageStartsItsMusicThenNarrates() throws Exception {
        GameHost.show(11);
        // Right after show, the newest recorded sound is the page's music, so the music starts
        // before any narration.
        assertEquals("MainSound/MUSIC/s11_m_01.mp3", GameHost.sounds.get(GameHost.sounds.size() - 1));
        // Narration is checked at 2.5 s (absent) and again at 5 s (present), which places its
        // start inside that window.
        GameHost.run(2.5);
        assertFalse(GameHost.sounds.contains("MainSound/KOR/s11_n_01.mp3"));
        GameHost.run(2.5);
        assertTrue(GameHost.sounds.toString(), GameHost.sounds.contains("MainSound/KOR/s11_n_01.mp3"));
        assertTrue(GameHost.layer().getChildren().contains(GameHost.field(GameHost.layer(), "_lang")));
    }

    @Test
    public void page4ShadowCaughtAndDraggedOntoPeterSticksAndHeSmiles() throws Exception {
        GameHost.show(4);
        // Waits 1.75 s so the flying shadow is in place before its position is read as the drag's
        // start.
        GameHost.run(1.75);
        CGPoint shadow = pos("_petershadowfly");
        // Grabs the shadow where it is, nudges 20 left, then moves to (690, 227) with the finger
        // still down.
        drag(shadow.x, shadow.y, shadow.x - 20, shadow.y, 690, 227);
        assertTrue(GameHost.sounds.contains("MainSound/EFFECT/s04_e_01.mp3"));
        assertTrue(GameHost.sounds.contains("MainSound/EFFECT/s04_e_02.mp3"));
        // The attached shadow ends at a fixed (547, 240) while the finger is still at (690, 227),
        // so it snaps rather than following the finger.
        assertEquals("(547.0, 240.0)", pos("_petershadowattach").toString());
        assertEquals(40, GameHost.<CCNode>field(GameHost.layer(), "_peterpanHeadSprite").getContentSize().height, 0); // the smiling head2_mouse
        // The dialogue line is only checked after the finger lifts and 0.1 s passes.
        GameHost.finger(MotionEvent.ACTION_UP, 690, 227);
        GameHost.run(0.1);
        assertTrue(GameHost.sounds.contains("MainSound/KOR/s04_d_02.mp3"));
    }

    @Test
    public void page5TwoTapsOnTheShadowsHandStopPeterAndHeThanksWendy() throws Exception {
        GameHost.show(5);
        CGPoint peter = pos("_peternode");
        // Taps at an offset of (-146, +56) from Peter's node position.
        GameHost.tap(peter.x - 146, peter.y + 56);
        assertTrue(GameHost.sounds.contains("MainSound/EFFECT/s05_e_05.mp3"));
        GameHost.run(0.9);
        // Peter moves between taps, so the offset is taken again from his new position for the
        // second tap.
        peter = pos("_peternode");
        GameHost.tap(peter.x - 146, peter.y + 56);
        GameHost.run(0.3);
        // The position 0.3 s after the second tap must match the one a second later, showing Peter
        // has stopped.
        String stopped = pos("_peternode").toString();
        GameHost.run(1);
        assertEquals(stopped, pos("_peternode").toString());
        assertTrue(GameHost.sounds.toString(), GameHost.sounds.contains("MainSound/KOR/s05_d_01.mp3"));
    }

    @Test
    public void page7TappingTinkerBellSetsTheChildrenFloatingUp() throws Exception {
        GameHost.show(7);
        GameHost.tap(512, 594);
        GameHost.run(2.6);
        assertTrue(GameHost.sounds.contains("MainSound/KOR/s07_d_08.mp3"));
        // Michael's head height is sampled 2.6 s after the tap; it must climb more than 20 in the
        // next second.
        float y = pos("_michaelhead").y;
        GameHost.run(1);
        assertTrue(pos("_michaelhead").y > y + 20);
    }

    @Test
    public void page8TiltFliesTheChildrenUpAndBackDown() throws Exception {
        GameHost.show(8);
        float start = pos("_johndream").y;
        // -0.5 g on x for 3 s (180 readings) must lift John's dream above y 900; +0.5 g for
        // another 3 s must bring it below 850.
        tilt(-0.5f, 0, 3);
        float top = pos("_johndream").y;
        assertTrue(start + " -> " + top, top > 900);
        tilt(0.5f, 0, 3);
        assertTrue(top + " -> " + pos("_johndream").y, pos("_johndream").y < 850);
    }

    @Test
    public void page8SkyStripsEachScrollThroughTheScreen() throws Exception {
        GameHost.show(8);
        // The node tagged 1 holds the four sky strips, sampled by child index 0 to 3.
        CCNode strip = GameHost.layer().getChildByTag(1);
        boolean[] seen = new boolean[4];
        // 24 samples a quarter second apart cover 6 s; a strip counts as seen if its world y is
        // ever between -260 and 768.
        for (int i = 0; i < 24; i++) {
            for (int s = 0; s < 4; s++) {
                float y = strip.getChildren().get(s).convertToWorldSpace(CGPoint.zero()).y;
                seen[s] |= y < 768 && y > -260;
            }
            GameHost.run(0.25);
        }
        assertTrue(seen[0] && seen[1] && seen[2] && seen[3]);
    }

    @Test
    public void page11TinkerBellFollowsTheFingerAndChimesWhenLet() throws Exception {
        GameHost.show(11);
        // The last point repeats twice so the finger dwells at (500, 450); the five moves take 0.1
        // s, plus 0.5 s more before Tinker Bell must be within 15 of it.
        drag(799, 590, 700, 550, 600, 500, 500, 450, 500, 450, 500, 450);
        GameHost.run(0.5);
        CGPoint tink = pos("_tinkerbellBodySprite");
        assertEquals(500, tink.x, 15);
        assertEquals(450, tink.y, 15);
        GameHost.finger(MotionEvent.ACTION_UP, 500, 450);
        GameHost.run(0.1);
        assertTrue(GameHost.sounds.contains("MainSound/EFFECT/s02_e_07.mp3"));
    }

    @Test
    public void page17HooksPupilsFollowTinkerBellAndHisNoseSpeaks() throws Exception {
        GameHost.show(17);
        // 41 points at y 378 with x from 364 down by 4, so point 40 is x 204, held in path[80].
        float[] path = new float[2 + 2 * 40];
        for (int i = 0; i <= 40; i++) {
            path[2 * i] = 364 - 4 * i;
            path[2 * i + 1] = 378;
        }
        drag(path);
        CGPoint pupil = pos("_hookeye_left_pupil");
        // The left pupil must end near (548, 321) after the finger's sweep.
        assertEquals(548, pupil.x, 1.5);
        assertEquals(321, pupil.y, 2);
        // Releases at the path's last point (204, 378) before the separate tap that must start
        // narration s17_d_01.
        GameHost.finger(MotionEvent.ACTION_UP, path[80], 378);
        GameHost.tap(642, 258);
        assertTrue(GameHost.sounds.contains("MainSound/KOR/s17_d_01.mp3"));
    }

    @Test
    public void page18TappingTheBombBlowsItUpAndPeterCanBeDragged() throws Exception {
        GameHost.show(18);
        // The effect sound is checked at once; after 1.5 s the page's _bomb field must be null.
        GameHost.tap(186, 117);
        assertTrue(GameHost.sounds.contains("MainSound/EFFECT/s18_e_02.mp3"));
        GameHost.run(1.5);
        assertNull(GameHost.field(GameHost.layer(), "_bomb"));
        CGPoint head = pos("_peterhead");
        // Drags from Peter's head by (100, 100) over three moves, the last one repeated; after 0.5
        // s the head must be more than 60 right of its start.
        drag(head.x, head.y, head.x + 50, head.y + 50, head.x + 100, head.y + 100, head.x + 100, head.y + 100);
        GameHost.run(0.5);
        assertTrue(pos("_peterhead").x > head.x + 60);
    }

    @Test
    public void page24JohnSaysHisLineAndWaves() throws Exception {
        GameHost.show(24);
        GameHost.tap(879, 374);
        GameHost.run(0.4);
        assertTrue(GameHost.sounds.contains("MainSound/KOR/s24_d_03.mp3"));
        // A displayed frame other than SCENE_24_J0001.png 0.4 s after the tap shows the wave
        // animation has begun.
        assertFalse(GameHost.<CCSprite>field(GameHost.layer(), "_john_ani").displayedFrame().getName().equals("SCENE_24_J0001.png"));
    }

    @Test
    public void page26TiltFliesTheShipDownToItsLowerMargin() throws Exception {
        GameHost.show(26);
        float low = pos("_shipnode").y;
        // 16 steps of 0.25 s (15 readings each, 4 s in all) at +0.5 g, tracking the lowest y the
        // ship reaches.
        for (int i = 0; i < 16; i++) {
            tilt(0.5f, 0, 0.25);
            low = Math.min(low, pos("_shipnode").y);
        }
        CCNode ship = GameHost.field(GameHost.layer(), "_shipnode");
        // The lower margin scales with the ship: at scale 0.5 the lowest y must be under 100 × 0.5
        // + 15 = 65.
        assertTrue(low + " at scale " + ship.getScale(), low < 100 * ship.getScale() + 15);
    }

    private static CGPoint pos(String node) {
        // Reads the named node field from the current layer and returns its position in its
        // parent's coordinates.
        return GameHost.<CCNode>field(GameHost.layer(), node).getPosition();
    }

    /** A finger that goes down at the first point and moves through the others a frame apart, still down. */
    private static void drag(float... xy) {
        // xy must hold an even count of values; an odd count makes xy[i + 1] run past the end.
        GameHost.finger(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            GameHost.finger(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
            // Each move is followed by 0.02 s of game time, so n moves take n × 0.02 s.
            GameHost.run(0.02);
        }
    }

    /** Holds the device tilted (readings in g) for that long, a reading a frame. */
    private void tilt(float x, float y, double seconds) {
        // seconds × 60 readings, such as 180 for 3 s or 15 for 0.25 s. Each value is scaled from g
        // to m/s² with z left at 0, and each reading is stamped with System.nanoTime.
        for (int i = 0; i < seconds * 60; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {x * SensorManager.GRAVITY_EARTH, y * SensorManager.GRAVITY_EARTH, 0})
                    .setTimestamp(System.nanoTime()).build());
            GameHost.run(1 / 60.0);
        }
    }
}
