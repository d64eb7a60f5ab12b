package com.braratec.itsmepeterpan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.braratec.itsmepeterpan.scenes.Scene_01;
import com.braratec.itsmepeterpan.scenes.Scene_02;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine as the pages use it: scene changes, delayed callbacks, touches through the menu layer. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    @Before
    public void start() throws Exception {
        GameHost.start();
    }

    @Test
    public void showSceneRunsThePageWhoseEnterSetsTheReadyFlag() {
        AppDelegate._bReadyState = false;
        AppDelegate.showScene(1, 0);
        GameHost.run(0.1);
        assertTrue(GameHost.layer() instanceof Scene_01);
        assertTrue(AppDelegate._bReadyState);

        AppDelegate._bReadyState = false;
        AppDelegate.showScene(2, 1);
        GameHost.run(0.1);
        assertFalse(AppDelegate._bReadyState);
        GameHost.run(0.5);
        assertTrue(GameHost.layer() instanceof Scene_02);
        assertTrue(AppDelegate._bReadyState);
    }

    @Test
    public void delayedCallFuncRunsOnlyAfterTheDelay() throws Exception {
        GameHost.show(1);
        CCNode page = GameHost.layer();
        GameHost.run(1.5);
        assertNull(GameHost.field(page, "_lang"));
        GameHost.run(1);
        CCSprite subtitle = (CCSprite) GameHost.field(page, "_lang");
        assertNotNull(subtitle);
        assertSame(page, subtitle.getParent());
    }

    @Test
    public void touchReachesTheMenuLayerThenThePage() throws Exception {
        GameHost.show(1);
        GameHost.run(4);
        GameHost.tap(512, 55);
        assertTrue(AppDelegate._bShowedMenu);
        GameHost.tap(512, 55);
        assertFalse(AppDelegate._bShowedMenu);
        GameHost.tap((CCSprite) GameHost.field(GameHost.layer(), "_wendy"));
        assertTrue(GameHost.sounds.contains("MainSound/KOR/s01_d_01.mp3"));
    }
}
