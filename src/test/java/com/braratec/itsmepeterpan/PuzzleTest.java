/*
 * Tests the puzzle reached from page 3's menu bar. openPuzzlePanel, also used by the purchase
 * test, raises the bar and opens the panel. openPuzzle then taps a level button and a picture and
 * waits for the shuffle, returning the PuzzleView that becomes the current layer. Pieces, their
 * sprites and their home slots are read by reflection. drag grabs a piece where its sprite is,
 * moves it in a single step and releases, so docking is judged by where it is dropped.
 */
package com.braratec.itsmepeterpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.braratec.itsmepeterpan.scenes.MenuLayer;
import com.braratec.itsmepeterpan.scenes.Scene_03;
import com.braratec.itsmepeterpan.scenes.puzzle.PuzzleSprite;
import com.braratec.itsmepeterpan.scenes.puzzle.PuzzleView;

import java.util.List;
import java.util.Random;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The puzzle: level buttons and pictures in the menu bar, dragging and docking pieces, completion, back. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    @Before
    public void start() throws Exception {
        GameHost.start();
        // Each test starts from page 3, which is the page back must return to.
        GameHost.show(3);
    }

    /** Raises the menu bar and opens the puzzle panel by its icon. */
    static CCSprite openPuzzlePanel() {
        Object menu = GameHost.field(MenuLayer.class, "_instance");
        GameHost.raiseMenuBar();
        // 0.1 s for the bar to rise and 0.6 s for the panel to open before its sprite is read.
        GameHost.run(0.1);
        GameHost.tap((CCSprite) GameHost.field(menu, "_objPuzzle"));
        GameHost.run(0.6);
        return (CCSprite) GameHost.field(menu, "_objPuzzleBg");
    }

    /** Taps the level's button and the picture (tagged from 100 and 150 in the panel), then waits for the shuffle. */
    private PuzzleView openPuzzle(int level, int picture) {
        CCSprite panel = openPuzzlePanel();
        // Level 3 maps to tag 102 and picture 0 to tag 150; the 4 s wait covers the shuffle.
        GameHost.tap(panel.getChild(100 + level - 1));
        GameHost.tap(panel.getChild(150 + picture));
        GameHost.run(4);
        return (PuzzleView) GameHost.layer();
    }

    @SuppressWarnings("unchecked")
    private static List<PuzzleSprite> pieces(PuzzleView view) {
        return (List<PuzzleSprite>) GameHost.field(view, "_arrPuzzle");
    }

    private static CCSprite sprite(PuzzleSprite piece) {
        return (CCSprite) GameHost.field(piece, "_objPiece");
    }

    private static CGPoint slot(PuzzleSprite piece) {
        // The point a docked piece snaps to, as the docking test checks within 0.5.
        return (CGPoint) GameHost.field(piece, "_originalPoint");
    }

    /** Grabs the piece at its place and drags it so that its centre lands on the point. */
    private static void drag(PuzzleSprite piece, CGPoint to) {
        CCSprite s = sprite(piece);
        CGPoint from = s.getPosition();
        GameHost.finger(MotionEvent.ACTION_DOWN, from.x, from.y);
        // 0.2 s passes between grab and move. The move and release are sent back to back, and 0.5
        // s follows for the piece to settle.
        GameHost.run(0.2);
        GameHost.finger(MotionEvent.ACTION_MOVE, to.x, to.y);
        GameHost.finger(MotionEvent.ACTION_UP, to.x, to.y);
        GameHost.run(0.5);
    }

    @Test
    public void levelButtonSetsTheLevelAndThePictureOpensWithThatManyPieces() {
        PuzzleView view = openPuzzle(3, 0);
        // Level 3 opens with 35 pieces, none of them docked after the shuffle.
        assertEquals(3, AppDelegate._nPuzzleGameLevel);
        assertEquals(35, pieces(view).size());
        for (PuzzleSprite piece : pieces(view)) assertFalse(piece.getIsDocking());
    }

    @Test
    public void pieceDroppedOnItsSlotDocksAndOneDroppedFarAwayDoesNot() throws Exception {
        PuzzleSprite piece = pieces(openPuzzle(1, 0)).get(0);
        // Fixes the piece's sound choice so the dock sound checked below is always the same one.
        GameHost.declared(piece, "_rand").set(piece, new Random() {
            @Override
            public int nextInt(int bound) {
                return 4; // the last of the five return and dock sounds
            }
        });
        CGPoint scattered = sprite(piece).getPosition();
        // Dropped 30 right and 30 up from its scattered spot, the piece stays undocked and still
        // more than 100 from its slot.
        drag(piece, CGPoint.ccp(scattered.x + 30, scattered.y + 30));
        assertFalse(piece.getIsDocking());
        assertTrue(CGPoint.ccpDistance(slot(piece), sprite(piece).getPosition()) > 100);
        // Dropped on its slot, the piece docks, p08_e_12 plays, and the sprite sits on the slot
        // within 0.5.
        drag(piece, slot(piece));
        assertTrue(piece.getIsDocking());
        assertTrue(GameHost.sounds.toString(), GameHost.sounds.contains("MainSound/EFFECT/p08_e_12.mp3"));
        assertEquals(slot(piece).x, sprite(piece).getPosition().x, 0.5);
        assertEquals(slot(piece).y, sprite(piece).getPosition().y, 0.5);
    }

    @Test
    public void dockingTheLastPieceCompletesThePuzzleAndTheNextTapShufflesAgain() {
        PuzzleView view = openPuzzle(1, 0);
        List<PuzzleSprite> pieces = pieces(view);
        // Level 1 has nine pieces: docking the first eight leaves the puzzle incomplete, and the
        // ninth completes it.
        for (PuzzleSprite piece : pieces.subList(0, 8)) drag(piece, slot(piece));
        assertFalse((Boolean) GameHost.field(view, "_isAllDocking"));
        drag(pieces.get(8), slot(pieces.get(8)));
        assertTrue((Boolean) GameHost.field(view, "_isAllDocking"));
        GameHost.run(1.5);
        // 1.5 s after completion, the child tagged 10000 is fully opaque (255), the particle
        // effect is running and p08_e_13 has played.
        assertEquals(255, ((CCSprite) view.getChild(10000)).getOpacity());
        assertTrue(((CCParticleSystem) GameHost.field(view, "_actionParticle")).isActive());
        assertTrue(GameHost.sounds.contains("MainSound/EFFECT/p08_e_13.mp3"));
        // A tap at the screen's centre, plus 2 s, reshuffles the puzzle so every piece is undocked
        // again.
        GameHost.tap(512, 384);
        GameHost.run(2);
        for (PuzzleSprite piece : pieces) assertFalse(piece.getIsDocking());
    }

    @Test
    public void backReturnsToThePage() {
        openPuzzle(1, 0);
        // A tap at (50, 50) with 1 s to settle returns to Scene_03 and sets the page number back
        // to 3.
        GameHost.tap(50, 50);
        GameHost.run(1);
        assertTrue(GameHost.layer() instanceof Scene_03);
        assertEquals(3, AppDelegate.currentPageNumber);
    }
}
