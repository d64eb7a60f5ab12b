/*
 * Checks moving between pages: the menu bar's next and previous buttons, the ending and credits
 * after page 28, the scrolling page list, turning pages automatically and the lock on later pages.
 * A test may first write stored settings with prefs, then calls start. start launches the game and
 * discards the guide video's intent, so started later returns only what a page turn opens. Touches
 * use GameHost.tap, GameHost.finger and the drag helper, and the page shown is read as the layer's
 * class name.
 */
package com.braratec.itsmepeterpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.braratec.itsmepeterpan.inapp.InAppScreen;
import com.braratec.itsmepeterpan.scenes.CreditScene;
import com.braratec.itsmepeterpan.scenes.EndScene;
import com.braratec.itsmepeterpan.scenes.MenuLayer;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Turning pages: next and previous, the ending and credits, the page list, auto page, the lock. */
@RunWith(RobolectricTestRunner.class)
public class TurningTest {
    private ActivityController<GameActivity> game;

    private void start() throws Exception {
        game = GameHost.start();
        // Consumes the guide intent; without this, started would return the guide first.
        started(); // the guide video
    }

    /** The game's stored settings, written before the start. */
    private static SharedPreferences.Editor prefs() {
        // Returns only an editor; each caller must commit before start so the game reads the
        // values.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Game_info", Context.MODE_PRIVATE).edit();
    }

    private String started() {
        Intent intent = GameHost.nextStarted(game.get());
        // Null when nothing more was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static MenuLayer menuBar() {
        // Finds the first child of the page that is a MenuLayer; get throws if the bar is absent.
        return (MenuLayer) GameHost.layer().getChildren().stream().filter(n -> n instanceof MenuLayer).findFirst().get();
    }

    private static void drag(float x0, float x1, float y) {
        GameHost.finger(MotionEvent.ACTION_DOWN, x0, y);
        // Moves in four even steps, so a drag from 700 to 400 passes 625, 550, 475 and 400.
        for (int i = 1; i <= 4; i++) GameHost.finger(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y);
        GameHost.finger(MotionEvent.ACTION_UP, x1, y);
        // Lets the scroll react before the next step.
        GameHost.run(0.1);
    }

    private static String page() {
        return GameHost.layer().getClass().getSimpleName();
    }

    @Test
    public void nextTurnsOnePage() throws Exception {
        start();
        GameHost.show(5);
        // The bar must be raised before its buttons take a tap, and 0.1 seconds lets it come up.
        GameHost.raiseMenuBar();
        GameHost.run(0.1);
        // Next sits at 950, 200 and previous at 74, 200.
        GameHost.tap(950, 200);
        GameHost.run(1);
        assertEquals("Scene_06", page());
        assertEquals(6, AppDelegate.currentPageNumber);
        // The turn plays its page sound.
        assertTrue(GameHost.sounds.contains("MainSound/EFFECT/p04_e_04.mp3"));
    }

    @Test
    public void previousTurnsBackOnePage() throws Exception {
        start();
        GameHost.show(16);
        GameHost.raiseMenuBar();
        GameHost.run(0.1);
        GameHost.tap(74, 200);
        GameHost.run(1);
        assertEquals("Scene_15", page());
        assertEquals(15, AppDelegate.currentPageNumber);
    }

    @Test
    public void nextOnPage28PlaysTheEndingThenFadesToTheCredits() throws Exception {
        prefs().putBoolean("purchased", true).commit();
        start();
        GameHost.show(28);
        GameHost.raiseMenuBar();
        GameHost.run(0.1);
        GameHost.tap(950, 200);
        GameHost.run(1);
        EndScene end = (EndScene) GameHost.layer();
        // The ending counts as page 29.
        assertEquals(29, AppDelegate.currentPageNumber);
        GameHost.run(1.5);
        // At 2.5 seconds after the tap, the city strip has been removed and the zoom node exists.
        assertNull("the city strip is gone", GameHost.field(end, "_bgNode"));
        assertNotNull("the zoom began", GameHost.field(end, "_sky_200"));
        GameHost.run(3);
        assertNotNull("the end text", end.getChild(15));
        // About 12 seconds after the tap, the credits have replaced the ending, with their own
        // music.
        GameHost.run(6.5);
        assertTrue(GameHost.layer() instanceof CreditScene);
        assertTrue(AppDelegate._isCreditScene);
        assertTrue(GameHost.sounds.contains("MainSound/MUSIC/P12_m_01.mp3"));
    }

    @Test
    public void creditsScrollStopUnderAFingerFollowADragAndGoOn() throws Exception {
        start();
        GameHost.show(29);
        CCNode pages = (CCNode) GameHost.field(GameHost.layer(), "_voidNodeCredit");
        GameHost.run(1);
        // After one second the credits have moved up past y 20 on their own.
        float y0 = pages.getPosition().y;
        assertTrue("scrolls by itself", y0 > 20);
        GameHost.finger(MotionEvent.ACTION_DOWN, 512, 300);
        GameHost.run(0.5);
        // A finger held down stops the scroll, to within 2 points over half a second.
        assertEquals(y0, pages.getPosition().y, 2f);
        float y1 = pages.getPosition().y;
        GameHost.finger(MotionEvent.ACTION_MOVE, 512, 400);
        // Moving the finger 100 up moves the credits by exactly 100.
        assertEquals(y1 + 100, pages.getPosition().y, 0.1f);
        GameHost.finger(MotionEvent.ACTION_UP, 512, 400);
        GameHost.run(0.5);
        // After release the scroll resumes, so within 0.5 seconds it passes y1 plus 110.
        assertTrue("goes on", pages.getPosition().y > y1 + 110);
    }

    @Test
    public void pageListOpensTheTappedPageButNotOnADrag() throws Exception {
        start();
        GameHost.show(3);
        CCNode page3 = GameHost.layer();
        GameHost.raiseMenuBar();
        GameHost.run(0.1);
        GameHost.tap(70, 55); // the pages icon
        MenuLayer bar = menuBar();
        // The list holds 30 entries.
        assertEquals(30, ((CCNode) GameHost.field(bar, "_objPageNode")).getChildren().size());
        // A drag from 700 to 400 scrolls the list by 300 and must not open a page.
        drag(700, 400, 200);
        GameHost.run(1);
        assertSame(page3, GameHost.layer());
        assertEquals(-300f, ((org.cocos2d.extensions.scroll.CCScrollView) GameHost.field(bar, "_objScrollView")).contentOffset().x, 0.1f);
        // Entries are 153 apart starting at x 100, so after the scroll page 5's entry is at 100 +
        // 765 - 300 = 565.
        GameHost.tap(100 + 153 * 5 - 300, 200);
        GameHost.run(1);
        assertEquals("Scene_05", page());
        assertEquals(5, AppDelegate.currentPageNumber);
    }

    @Test
    public void autoPageTurnsWhenTheStoredLanguagesTimeHasRun() throws Exception {
        // With language stored as 10002, the test expects the narration under ENG and a page turn
        // between 17 and 21 seconds.
        prefs().putInt("language", 10002).putBoolean("autopage", true).putBoolean("purchased", true).commit();
        start();
        GameHost.show(23);
        // At 17 seconds the page has not turned yet.
        GameHost.run(17);
        assertEquals("Scene_23", page());
        assertTrue(GameHost.sounds.toString(), GameHost.sounds.contains("MainSound/ENG/s23_n_01_eng.mp3"));
        GameHost.run(4);
        assertEquals("Scene_24", page());
        assertEquals(24, AppDelegate.currentPageNumber);
    }

    @Test
    public void pagesAfter8StayLockedWhileNotBought() throws Exception {
        prefs().putBoolean("autopage", true).commit();
        start();
        GameHost.show(8);
        CCNode page8 = GameHost.layer();
        GameHost.run(45); // past page 8's narration time: auto page holds at the lock
        assertSame(page8, GameHost.layer());
        GameHost.raiseMenuBar();
        GameHost.run(0.1);
        GameHost.tap(70, 55); // the pages icon
        drag(800, 0, 200); // from left of the raised next button, which would take the touch
        // The drag scrolled the list by 800, so page 10's entry is at 100 + 1530 - 800 = 830.
        GameHost.tap(100 + 153 * 10 - 800, 200);
        GameHost.run(1);
        assertEquals(InAppScreen.class.getName(), started());
        // Tapping a locked page opens the purchase screen, records 10 as the locked page and
        // leaves page 8 shown.
        assertEquals(10, AppDelegate._nLockPage);
        assertSame(page8, GameHost.layer());
    }
}
