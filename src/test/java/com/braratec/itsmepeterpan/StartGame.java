/*
 * Starts the game as its host would, lets two seconds run and prints the running scene's tree of
 * visible nodes, with each sprite's image name and position. It then lists every activity the game
 * asked to start. The NamedImages shadow wraps Android's Drawable.createFromStream for this class
 * and records, for each decoded bitmap, the expansion-file entry at the stream's offset. print
 * looks those names up by bitmap.
 */
package com.braratec.itsmepeterpan;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** The start: runs GameActivity as its host would and prints what is on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartGame.NamedImages.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        GameActivity game = GameHost.start().get();
        GameHost.run(2);
        System.out.println("Running scene: " + GameHost.scene().getClass().getSimpleName());
        print(GameHost.scene(), "  ");
        Intent started;
        // Takes the started intents one at a time until none is left.
        while ((started = GameHost.nextStarted(game)) != null) {
            System.out.println("Activity started: " + started.getComponent().getClassName());
        }
    }

    private static void print(CCNode node, String indent) {
        // An invisible node is skipped together with its whole subtree.
        if (!node.getVisible()) return;
        String image = "";
        if (node instanceof CCSprite) {
            CCSprite s = (CCSprite) node;
            Bitmap bitmap = s.getTexture() == null ? null : s.getTexture().getBitmap();
            // When no name was recorded, for instance for a sprite with no texture, the displayed
            // frame's text is printed instead.
            image = " " + NamedImages.names.getOrDefault(bitmap, String.valueOf(s.displayedFrame()));
        }
        System.out.printf("%s%s%s at (%.0f, %.0f)%n", indent, node.getClass().getSimpleName(), image,
                node.getPosition().x, node.getPosition().y);
        for (CCNode child : node.getChildren()) print(child, indent + "  ");
    }

    /** Notes the expansion-file entry each image of the game is decoded from, for the print; the decoding is Android's own. */
    @Implements(Drawable.class)
    public static class NamedImages {
        /**
         * Weak keys let bitmaps the game drops be collected.
         */
        static final Map<Bitmap, String> names = new WeakHashMap<>();

        @Implementation
        protected static Drawable createFromStream(InputStream is, String srcName) throws IOException {
            // Reads the position before decoding, which advances the stream; streams that do not
            // come from a file get -1 and are not named.
            long offset = is instanceof FileInputStream ? ((FileInputStream) is).getChannel().position() : -1;
            // Calls Android's real method through the reflector, so this shadow does not call
            // itself.
            Drawable drawable = reflector(DrawableReflector.class).createFromStream(is, srcName);
            if (drawable instanceof BitmapDrawable && offset >= 0) names.put(((BitmapDrawable) drawable).getBitmap(), GameHost.entryAt(null, offset));
            return drawable;
        }
    }

    @ForType(Drawable.class)
    interface DrawableReflector {
        @Static
        @Direct
        Drawable createFromStream(InputStream is, String srcName);
    }
}
