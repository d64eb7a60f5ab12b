/*
 * Checks eight later reading pages, each opened directly with GameHost.show after the @Before step
 * has started a fresh game. Each test touches the page at fixed points and lets time pass with
 * GameHost.run. It then checks the sounds recorded in GameHost.sounds and nodes read from the page
 * layer, either by tag with getChild or by private field name through GameHost.field. Taps here
 * are not scaled, except on page 25, which multiplies its design points by AppDelegate._rateX.
 */
package com.braratec.itsmepeterpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pages 15, 16, 20, 22, 23, 25, 27 and 28: each opens from the start and answers a touch. */
@RunWith(RobolectricTestRunner.class)
public class ReadingPages2Test {

    @Before
    public void start() throws Exception {
        // Runs before every test, so each one starts from a new game with its own list of played
        // sounds.
        GameHost.start();
    }

    private static boolean played(String sound) {
        // True if the path appears anywhere in what has been played so far, in any order.
        return GameHost.sounds.contains(sound);
    }

    @Test
    public void page15ShowsItsOwnSkyAndAHeadsetReplacesTheCap() throws Exception {
        GameHost.show(15);
        CCNode page = GameHost.layer();
        assertEquals("Scene_15", page.getClass().getSimpleName());
        assertNotNull("page 15's clouds", page.getChild(1));
        assertEquals("page 15's background", 512f, ((CCNode) GameHost.field(page, "bgSprite")).getPosition().x, 0.1f);
        GameHost.tap(992, 369); // the panel's arrow
        // Lets the panel finish sliding in before its items are touched.
        GameHost.run(1.1);
        // The headset's x of 1078, less the panel's 470 slide, gives 608.
        GameHost.tap(1078 - 470, 646); // the first headset, slid in with the panel
        assertTrue(GameHost.sounds.toString(), played("MainSound/EFFECT/s15_e_04.mp3"));
        // Child 7 of the node tagged 20 is the cap: a width of 150 means the headset picture
        // replaced it, and 220 means the cap is back.
        assertEquals(150f, page.getChild(20).getChild(7).getContentSize().width, 0.1f);
        GameHost.tap(1083 - 470, 91); // reset puts the cap back
        assertEquals(220f, page.getChild(20).getChild(7).getContentSize().width, 0.1f);
        // After reset, the same item can be chosen again and must give the headset once more.
        GameHost.tap(1078 - 470, 646); // the same headset again
        assertEquals(150f, page.getChild(20).getChild(7).getContentSize().width, 0.1f);
    }

    @Test
    public void page16DrumSoundsAndLilyDances() throws Exception {
        GameHost.show(16);
        int sky = ((CCNode) GameHost.field(GameHost.layer(), "_background2")).getZOrder();
        // The nearer background must draw above the sky node.
        assertTrue(((CCNode) GameHost.field(GameHost.layer(), "_background")).getZOrder() > sky);
        CCSprite lily = (CCSprite) GameHost.field(GameHost.layer(), "_lily_ani");
        GameHost.tap(898, 130); // the yellow drum
        assertTrue(played("MainSound/EFFECT/s16_e_01.mp3"));
        // After 0.3 seconds the dance has moved past its first frame.
        GameHost.run(0.3);
        assertNotEquals("SCENE_16_lily0001.png", lily.displayedFrame().getName());
    }

    @Test
    public void page20PeterChangesPoseAndSpeaks() {
        GameHost.show(20);
        CCNode page = GameHost.layer();
        GameHost.tap(572, 424); // Peter's head
        assertTrue(played("MainSound/KOR/s20_d_01.mp3"));
        assertTrue(played("MainSound/EFFECT/s20_e_01.mp3"));
        // Right after the tap, child 5 takes the new pose as a rotation of -19.5 degrees.
        assertEquals(-19.5f, page.getChild(5).getRotation(), 0.01f);
    }

    @Test
    public void page22CrocodileJumps() throws Exception {
        GameHost.show(22);
        CCSprite jump = (CCSprite) GameHost.field(GameHost.layer(), "_crocojumpSprite");
        GameHost.tap(628, 165); // the swimming crocodile
        assertTrue(played("MainSound/KOR/s22_d_03.mp3"));
        assertTrue(jump.getVisible());
        GameHost.run(0.5);
        assertNotEquals("SCENE_22_C_jump0001.png", jump.displayedFrame().getName());
    }

    @Test
    public void page23ASwipeCutsTheRope() throws Exception {
        GameHost.show(23);
        // A downward swipe at x 500, from y 300 through 250 to 200, crosses the rope.
        GameHost.finger(MotionEvent.ACTION_DOWN, 500, 300);
        GameHost.finger(MotionEvent.ACTION_MOVE, 500, 250);
        GameHost.finger(MotionEvent.ACTION_UP, 500, 200);
        GameHost.run(0.3);
        assertTrue(played("MainSound/EFFECT/s23_e_01.mp3"));
        CCSprite piece = (CCSprite) GameHost.field(GameHost.layer(), "_rope2_1");
        // After 0.3 seconds the cut piece rests at y 101.
        assertEquals(101f, piece.getPosition().y, 0.1f);
    }

    /** At 1280x960 the lifted ship's cannon answers where it is shown (offset scaled once). */
    @Test
    @Config(qualifiers = "w1280dp-h960dp-land-mdpi")
    public void page25GildedShipLiftsAndItsCannonFires() throws Exception {
        GameHost.show(25);
        float r = AppDelegate._rateX;
        float[][] parts = {{580, 137}, {142, 215}, {803, 285}, {305, 320}, {433, 396}, {591, 441}, {779, 492}};
        // Each of the seven parts is touched at its design point, with the horizontal rate scaling
        // both axes.
        for (float[] p : parts) GameHost.tap(p[0] * r, p[1] * r);
        CCSprite gold = (CCSprite) GameHost.field(GameHost.layer(), "_body_gold");
        // Five seconds covers the lift, after which the gilded body is fully opaque.
        GameHost.run(5);
        assertEquals(255, gold.getOpacity());
        assertTrue(played("MainSound/KOR/s25_m_02.mp3"));
        // Clearing the list makes the next check see only the cannon's sound.
        GameHost.sounds.clear();
        // The cannon sits at 480, 108 in design points and the ship was lifted by 200, so the
        // design y is 308; the sum is scaled once by r.
        GameHost.tap(480 * r, (108 + 200) * r); // cannon 1 on the lifted ship
        assertTrue(played("MainSound/EFFECT/s25_e_06.mp3"));
        assertTrue(((CCSprite) GameHost.field(GameHost.layer(), "_bombpow_ani")).getVisible());
    }

    @Test
    public void page27HandLightsUpAndEachTearShowsItsOwnDrop() {
        GameHost.show(27);
        CCNode page = GameHost.layer();
        GameHost.tap(761, 418); // Wendy's hand
        assertTrue(played("MainSound/EFFECT/s27_e_01.mp3"));
        GameHost.run(2.5);
        // After 2.5 seconds the lit hand, child 5, is fully opaque.
        assertEquals(255, page.getChild(5).getOpacity());
        // Children 7 and 8 are the two tears; each must show the first frame of its own drop
        // rather than both sharing one.
        assertEquals("SCENE_27_drop10001.png", ((CCSprite) page.getChild(7)).displayedFrame().getName());
        assertEquals("SCENE_27_drop20001.png", ((CCSprite) page.getChild(8)).displayedFrame().getName());
    }

    @Test
    public void page28MichaelWavesThenPetersLuckyArmComesIn() throws Exception {
        GameHost.show(28);
        GameHost.tap(680, 152); // Michael
        assertTrue(played("MainSound/KOR/s28_d_03.mp3"));
        // The second line must wait, so at this point only Michael's line has played.
        assertFalse(played("MainSound/KOR/s28_d_06.mp3"));
        GameHost.run(2.3);
        assertTrue(played("MainSound/KOR/s28_d_06.mp3"));
        CCSprite arm = (CCSprite) GameHost.field(GameHost.layer(), "_peterpanArmSprite1");
        // By the time the second line has played, the arm has come in to x -87, within half a
        // point.
        assertEquals(-87f, arm.getPosition().x, 0.5f);
    }
}
