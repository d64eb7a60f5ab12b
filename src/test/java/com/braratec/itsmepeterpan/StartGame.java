package com.braratec.itsmepeterpan;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Intent;

/** The start: runs GameActivity as its host would and prints what is on screen. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        GameActivity game = GameHost.start().get();
        GameHost.run(2);
        System.out.println("Running scene: " + GameHost.scene().getClass().getSimpleName());
        print(GameHost.scene(), "  ");
        Intent started;
        while ((started = Shadows.shadowOf(game).getNextStartedActivity()) != null) {
            System.out.println("Activity started: " + started.getComponent().getClassName());
        }
    }

    private static void print(CCNode node, String indent) {
        if (!node.getVisible()) return;
        String image = "";
        if (node instanceof CCSprite) {
            CCSprite s = (CCSprite) node;
            image = s.displayedFrame() != null ? " " + s.displayedFrame() : " " + s.getTexture();
        }
        System.out.printf("%s%s%s at (%.0f, %.0f)%n", indent, node.getClass().getSimpleName(), image,
                node.getPosition().x, node.getPosition().y);
        for (CCNode child : node.getChildren()) print(child, indent + "  ");
    }
}
