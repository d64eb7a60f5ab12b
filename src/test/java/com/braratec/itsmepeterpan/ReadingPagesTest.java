/*
 * Checks the main touch on reading pages 1, 2, 6, 9, 10, 12, 13 and 14, plus page 1's music,
 * subtitle and narration. Each test starts the game itself, either directly through GameHost.start
 * or via startWith after writing a stored setting. It opens a page with GameHost.show and advances
 * time with GameHost.run. Taps go through touch, which scales design points by AppDelegate's
 * rates, so the same numbers hit the same sprite at the 1024x768 design and in DOUBLE_WINDOW.
 * Results are read from GameHost.sounds and from the page's private fields through GameHost.field.
 */
package com.braratec.itsmepeterpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.io.File;
import java.util.Random;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Reading pages 1, 2, 6, 9, 10, 12, 13 and 14: each page's main interaction, and the narration. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the subtitle's language shows only in its pixels
public class ReadingPagesTest {
    /** A window that is not the 1024x768 design, for the scaling rules. */
    private static final String DOUBLE_WINDOW = "w2048dp-h1536dp-land-mdpi";

    /** A tap at a design point (1024x768), scaled to the window as the pages scale their sprites. */
    private static void touch(float x, float y) {
        // Horizontal values use _rateX and vertical ones _rateY, so each axis follows its own
        // scale.
        GameHost.tap(x * AppDelegate._rateX, y * AppDelegate._rateY);
    }

    private static String lastSound() {
        // Gives the most recently played sound; the list must not be empty, or get throws.
        return GameHost.sounds.get(GameHost.sounds.size() - 1);
    }

    private static void startWith(String key, boolean value) throws Exception {
        // Writes the setting into the "Game_info" store and commits it synchronously before the
        // game starts, so the start reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Game_info", Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).commit();
        GameHost.start();
    }

    @Test
    public void page1PlaysMusicSubtitleAndNarration() throws Exception {
        GameHost.start();
        GameHost.show(1);
        // Music starts as soon as the page opens, while the subtitle does not exist yet.
        assertTrue(GameHost.sounds.contains("MainSound/MUSIC/s01_m_01.mp3"));
        assertNull(GameHost.field(GameHost.layer(), "_lang"));
        // By 3.2 seconds the subtitle sprite has been made.
        GameHost.run(3.2);
        CCSprite subtitle = GameHost.field(GameHost.layer(), "_lang");
        assertSame(GameHost.layer(), subtitle.getParent());
        // A z order of 999 keeps the subtitle above the page's other nodes.
        assertEquals(999, subtitle.getZOrder());
        assertTrue(subtitle.getVisible());
        assertEquals(255, subtitle.getOpacity());
        // Compares the shown texture's pixels with the image under the kor folder; this works only
        // because the class runs with native graphics.
        assertTrue(subtitle.getTexture().getBitmap().sameAs(UtillCocos.getBitmapFromFile("SCENE_COMMON/kor/SCENE_1_nar.png")));
        assertTrue(GameHost.sounds.toString(), GameHost.sounds.contains("MainSound/KOR/s01_n_01.mp3"));
    }

    @Test
    public void page1NarrationComesFromMyRecording() throws Exception {
        // An empty file is enough, since the test checks only which path is passed to playback.
        File recording = new File(Environment.getExternalStorageDirectory(), "itsme_peterpan/Record/nar_1.mp3");
        recording.getParentFile().mkdirs();
        recording.createNewFile();
        // With the record setting on, the page narrates from the saved recording.
        startWith("record", true);
        GameHost.show(1);
        GameHost.run(3.2);
        assertTrue(GameHost.sounds.toString(), GameHost.sounds.contains(recording.getPath()));
        // The bundled narration must not play as well.
        assertFalse(GameHost.sounds.contains("MainSound/KOR/s01_n_01.mp3"));
    }

    @Test
    public void page1WendySpeaksWithHerMouthOpen() throws Exception {
        GameHost.start();
        GameHost.show(1);
        GameHost.run(3.6);
        touch(733, 228);
        assertTrue(GameHost.sounds.contains("MainSound/KOR/s01_d_01.mp3"));
        // A width of 60 marks the talking sprite.
        assertEquals(60, ((CCSprite) GameHost.field(GameHost.layer(), "_wendy")).getContentSize().width, 0);
        GameHost.run(2);
        // Two seconds later the closed sprite, 200 wide, is back.
        assertEquals(200, ((CCSprite) GameHost.field(GameHost.layer(), "_wendy")).getContentSize().width, 0);
        CCNode house = GameHost.field(GameHost.layer(), "_housenode");
        int wendy = GameHost.field(GameHost.layer(), "kTag_WendyHouse");
        // Exactly one child of the house carries Wendy's tag, so the swaps left no second copy
        // behind.
        assertEquals(1, house.getChildren().stream().filter(c -> c.getTag() == wendy).count());
    }

    @Test
    public void page1WindowsSoundOffAndOn() throws Exception {
        GameHost.start();
        GameHost.show(1);
        GameHost.run(3.6);
        // The first window starts lit: one touch turns it off, and the next turns it on again.
        touch(10, 488);
        assertEquals("MainSound/EFFECT/s01_e_02.mp3", lastSound());
        assertTrue(((CCSprite) GameHost.field(GameHost.layer(), "_window1off")).getVisible());
        touch(10, 488);
        assertEquals("MainSound/EFFECT/s01_e_01.mp3", lastSound());
        assertTrue(((CCSprite) GameHost.field(GameHost.layer(), "_window1on")).getVisible());
        // A different window, reached at 246, 360, also goes off on its first touch.
        touch(246, 360);
        assertEquals("MainSound/EFFECT/s01_e_02.mp3", lastSound());
        assertTrue(((CCSprite) GameHost.field(GameHost.layer(), "_window10off")).getVisible());
    }

    @Test
    public void page2PeterFallsWhenTouched() throws Exception {
        GameHost.start();
        GameHost.show(2);
        // Waits 1.2 seconds before touching, so the page is ready for it.
        GameHost.run(1.2);
        touch(665, 480);
        assertTrue(GameHost.sounds.contains("MainSound/EFFECT/s02_e_01.mp3"));
        assertTrue(GameHost.sounds.contains("MainSound/KOR/s02_d_04.mp3"));
        GameHost.run(0.5);
        CCSprite peter = GameHost.field(GameHost.layer(), "_PeterPanBodySprite");
        assertTrue(peter.displayedFrame().getName(), peter.displayedFrame().getName().startsWith("SCENE_2_P_down"));
        // Falling moves Peter below y 443.
        assertTrue(peter.getPosition().y < 443);
    }

    @Test
    public void page6ShipSailsOut() throws Exception {
        GameHost.start();
        GameHost.show(6);
        touch(400, 480);
        assertEquals("MainSound/EFFECT/s06_e_01.mp3", lastSound());
        GameHost.run(0.6);
        // After 0.6 seconds the node has moved to x 389.
        assertEquals(389, ((CCNode) GameHost.field(GameHost.layer(), "_lilyNode")).getPosition().x, 0.5f);
    }

    @Test
    public void page9CrocodileComesUpAndSpeaks() throws Exception {
        GameHost.start();
        GameHost.show(9);
        touch(895, 293);
        assertTrue(GameHost.sounds.contains("MainSound/EFFECT/s09_e_01.mp3"));
        GameHost.run(0.8);
        // After 0.8 seconds the crocodile node has risen to y 384, and its spoken line has played
        // by then.
        assertEquals(384, ((CCNode) GameHost.field(GameHost.layer(), "_croconode")).getPosition().y, 0.5f);
        assertTrue(GameHost.sounds.contains("MainSound/KOR/s09_d_03.mp3"));
    }

    @Test
    @Config(qualifiers = DOUBLE_WINDOW)
    public void page10StoneDropsABirdGrowingFromAThirdOfItsSize() throws Exception {
        GameHost.start();
        GameHost.show(10);
        // Replaces the page's random source, through reflection on the layer, with one seeded 11,
        // so every run makes the same draw.
        GameHost.declared(GameHost.layer(), "_rand").set(GameHost.layer(), new Random(11)); // draws column 3 and a bird
        touch(527, 188);
        assertEquals("MainSound/EFFECT/s10_e_02.mp3", lastSound());
        assertTrue(((CCSprite) GameHost.field(GameHost.layer(), "_boy_yellow2")).getVisible());
        GameHost.run(0.45);
        CCSprite bird = GameHost.field(GameHost.layer(), "_bird1_stone_ani");
        // The bird starts at 0.3 of its full scale, which includes the window's scale factor; the
        // 0.05 tolerance allows for the first frames of growth.
        assertEquals(0.3f * AppDelegate._scaleFactor, bird.getScale(), 0.05f);
    }

    @Test
    public void page12FaceMenuChangesTheFace() throws Exception {
        GameHost.start();
        GameHost.show(12);
        // The arrow at 992, 369 opens the face menu, and 1.2 seconds lets the menu slide in.
        touch(992, 369);
        assertEquals("MainSound/EFFECT/s12_e_01.mp3", lastSound());
        GameHost.run(1.2);
        // Keeps the old face sprite so the test can check that it is taken away after the change.
        CCSprite before = GameHost.field(GameHost.layer(), "peterPanFaceSprite");
        touch(820, 399);
        assertTrue(GameHost.sounds.contains("MainSound/EFFECT/s12_e_04.mp3"));
        assertTrue(GameHost.sounds.contains("MainSound/KOR/s12_d_03.mp3"));
        CCSprite after = GameHost.field(GameHost.layer(), "peterPanFaceSprite");
        // The old face is detached, and the new one is a child of the node tagged 20.
        assertNull(before.getParent());
        assertSame(GameHost.layer().getChild(20), after.getParent());
    }

    @Test
    @Config(qualifiers = DOUBLE_WINDOW)
    public void page13HookSpeaksAndSwingsHisArmFromTheShoulder() throws Exception {
        GameHost.start();
        GameHost.show(13);
        touch(338, 285);
        assertTrue(GameHost.sounds.contains("MainSound/KOR/s13_d_01.mp3"));
        CCSprite arm = GameHost.field(GameHost.layer(), "_hookarm");
        // At 0.05 seconds the swing has begun, with a negative rotation.
        GameHost.run(0.05);
        assertTrue(arm.getRotation() < 0);
        GameHost.run(0.8);
        // After the swing, the box's left and top edges meet the node's position, so the arm turns
        // about its shoulder corner rather than its center.
        CGRect box = arm.getBoundingBox();
        assertEquals(arm.getPosition().x, CGRect.minX(box), 0.5f);
        assertEquals(arm.getPosition().y, CGRect.maxY(box), 0.5f);
    }

    @Test
    public void page13LilyTalksThenCloses() throws Exception {
        GameHost.start();
        GameHost.show(13);
        touch(785, 162);
        assertTrue(GameHost.sounds.contains("MainSound/KOR/s13_d_02.mp3"));
        CCSprite talking = GameHost.field(GameHost.layer(), "_lily");
        // At first the field holds the talking sprite, 60 wide.
        assertEquals(60, talking.getContentSize().width, 0);
        GameHost.run(2.1);
        CCSprite lily = GameHost.field(GameHost.layer(), "_lily");
        assertEquals(200, lily.getContentSize().width, 0);
        // After 2.1 seconds the field holds a new sprite 200 wide, the talking one has been
        // removed, and the other character stays on the page.
        assertNull(talking.getParent());
        assertNotNull(((CCSprite) GameHost.field(GameHost.layer(), "_hook")).getParent());
    }

    @Test
    @Config(qualifiers = DOUBLE_WINDOW)
    public void page14PeterShakesAndTheFishJump() throws Exception {
        GameHost.start();
        GameHost.show(14);
        touch(160, 303);
        assertTrue(GameHost.sounds.contains("MainSound/KOR/s14_d_01.mp3"));
        // 1.1 seconds covers the shake, the second line and the fish's splash.
        GameHost.run(1.1);
        assertTrue(GameHost.sounds.contains("MainSound/KOR/s14_d_02.mp3"));
        assertTrue(GameHost.sounds.contains("MainSound/EFFECT/s14_e_02.mp3"));
        assertTrue(((CCSprite) GameHost.field(GameHost.layer(), "_fish_front_ani")).getVisible());
        CCSprite hand = GameHost.field(GameHost.layer(), "_peterpenHendR");
        CGRect box = hand.getBoundingBox();
        // The right hand's box ends at its position, so the hand is anchored at its right edge.
        assertEquals(hand.getPosition().x, CGRect.maxX(box), 0.5f);
    }
}
