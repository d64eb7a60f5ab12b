/*
 * Drives the lock and purchase flow. Tapping something locked makes the game start InAppScreen;
 * the tests take that intent and build the screen with Robolectric. They press its buttons, then
 * resume the game and check where it lands. Whether a buy succeeds is set through BillingService's
 * static sPaid by reflection, and a stored purchase is read back from the game's preferences. The
 * order matters: the game pauses before the screen is built and resumes only after the screen
 * finishes.
 */
package com.braratec.itsmepeterpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.BillingService;
import com.braratec.itsmepeterpan.drawing.PaintActivity;
import com.braratec.itsmepeterpan.inapp.InAppScreen;
import com.braratec.itsmepeterpan.scenes.EndScene;
import com.braratec.itsmepeterpan.scenes.MenuLayer;
import com.braratec.itsmepeterpan.scenes.puzzle.PuzzleView;

import java.util.List;

import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The purchase screen behind the locks: unpaid the locks hold, paid the locked item opens on return. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private ActivityController<GameActivity> game;

    @Before
    public void start() throws Exception {
        game = GameHost.start();
        // Taking this intent off the queue means the next nextStarted call returns what the test
        // itself triggers.
        GameHost.nextStarted(game.get()); // the guide video's
    }

    @After
    public void unpaid() throws Exception {
        // sPaid is static, so it is reset after each test and the next test starts unpaid.
        setPaid(false);
    }

    private static void setPaid(boolean paid) throws Exception {
        GameHost.declared(BillingService.class, "sPaid").setBoolean(null, paid);
    }

    private boolean purchased() {
        // Reads the purchased flag from the Game_info preferences, false when it was never
        // written.
        return game.get().getSharedPreferences("Game_info", Context.MODE_PRIVATE).getBoolean("purchased", false);
    }

    /** The purchase screen the game started, opened as Android does: the game pauses first. */
    private InAppScreen purchaseScreen() {
        Intent intent = GameHost.nextStarted(game.get());
        // The intent must target InAppScreen; pausing the game before building the screen matches
        // the order Android uses.
        assertEquals(InAppScreen.class.getName(), intent.getComponent().getClassName());
        game.pause();
        return Robolectric.buildActivity(InAppScreen.class, intent).setup().get();
    }

    /** Buys with the stand-in paid; the screen closes and the game resumes. */
    private void buyPaid(InAppScreen screen) throws Exception {
        // sPaid is set before the buy press so the press succeeds; the screen must then be
        // finishing with the purchase stored.
        setPaid(true);
        GameHost.press(screen.findViewById(R.id.id_in_app_buy));
        assertTrue(screen.isFinishing());
        assertTrue(purchased());
        // After resuming, 1 s of game time lets the game act on the purchase before the caller
        // checks the result.
        game.resume();
        GameHost.run(1);
    }

    private static void tapNext() {
        // The tap the tests use to go forward a page, here from pages 8 and 28 into the lock.
        GameHost.tap(950, 55);
    }

    @Test
    public void unpaidPage9StaysLockedAfterBuyAndRestoreAndBackReturnsToPage8() {
        GameHost.show(8);
        tapNext();
        InAppScreen screen = purchaseScreen();
        // Unpaid, neither buy nor restore finishes the screen or stores a purchase; only back
        // closes it.
        GameHost.press(screen.findViewById(R.id.id_in_app_buy));
        GameHost.press(screen.findViewById(R.id.id_in_app_restore));
        assertFalse(screen.isFinishing());
        assertFalse(purchased());
        GameHost.press(screen.findViewById(R.id.id_in_app_back));
        assertTrue(screen.isFinishing());
        game.resume();
        GameHost.run(1);
        // After back, no further activity is started and page 8 stays shown; a second forward tap
        // asks for the purchase again.
        assertNull(GameHost.nextStarted(game.get()));
        assertEquals("Scene_08", GameHost.layer().getClass().getSimpleName());
        tapNext();
        assertEquals(InAppScreen.class.getName(), GameHost.nextStarted(game.get()).getComponent().getClassName());
        assertEquals(8, AppDelegate.currentPageNumber);
    }

    @Test
    public void paidBuyStoresThePurchaseAndPage9OpensWithItsOwnSound() throws Exception {
        GameHost.show(8);
        tapNext();
        InAppScreen screen = purchaseScreen();
        buyPaid(screen);
        // 5 s after the purchase, page 9 must be shown and both its music and its narration
        // recorded.
        GameHost.run(5);
        assertEquals("Scene_09", GameHost.layer().getClass().getSimpleName());
        assertEquals(9, AppDelegate.currentPageNumber);
        assertTrue(GameHost.sounds.toString(), GameHost.sounds.contains("MainSound/MUSIC/s09_m_01.mp3"));
        assertTrue(GameHost.sounds.toString(), GameHost.sounds.contains("MainSound/KOR/s09_n_01.mp3"));
    }

    @Test
    public void paidBuyFromPage28OpensTheEnding() throws Exception {
        GameHost.show(28);
        tapNext();
        buyPaid(purchaseScreen());
        // From page 28 the purchase leads straight to EndScene, and the page number becomes 29.
        assertTrue(GameHost.layer() instanceof EndScene);
        assertEquals(29, AppDelegate.currentPageNumber);
    }

    @Test
    public void paidBuyOpensTheLockedDrawing() throws Exception {
        GameHost.show(3);
        Object menu = GameHost.field(MenuLayer.class, "_instance");
        GameHost.raiseMenuBar();
        // 0.1 s for the menu bar and 0.6 s for the paint panel before its children are tapped.
        GameHost.run(0.1);
        GameHost.tap((CCSprite) GameHost.field(menu, "_objPaint"));
        GameHost.run(0.6);
        // The panel child tagged 51 is the locked drawing; after buying, PaintActivity starts with
        // the selected drawing at 2.
        GameHost.tap(((CCSprite) GameHost.field(menu, "_objPaintBg")).getChild(50 + 1));
        buyPaid(purchaseScreen());
        assertEquals(PaintActivity.class.getName(), GameHost.nextStarted(game.get()).getComponent().getClassName());
        assertEquals(2, AppDelegate._nSelectedDrawing);
    }

    @Test
    public void paidBuyOpensTheLockedPuzzleAtTheStoredLevel() throws Exception {
        GameHost.show(3);
        CCSprite panel = PuzzleTest.openPuzzlePanel();
        // By openPuzzle's tag rule in the puzzle test, tag 101 is level 2 and tag 152 is picture
        // 2. After buying, that puzzle opens titled sc21 with 20 pieces.
        GameHost.tap(panel.getChild(100 + 1));
        GameHost.tap(panel.getChild(150 + 2));
        buyPaid(purchaseScreen());
        PuzzleView view = (PuzzleView) GameHost.layer();
        assertEquals("sc21", GameHost.field(view, "_strPuzzleTitle"));
        assertEquals(20, ((List<?>) GameHost.field(view, "_arrPuzzle")).size());
    }
}
