/*
 * Stand-in for the cocos2d-android engine (no drawing): a list of sprite frames shown delay seconds
 * each (CCAnimate runs it).
 */
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
    private final String name;
    private final float delay;
    private final ArrayList<CCSpriteFrame> frames;

    private CCAnimation(String name, float delay, List<CCSpriteFrame> frames) {
        this.name = name;
        this.delay = delay;
        this.frames = new ArrayList<>(frames);
    }

    /** frames may repeat a frame or hold null (a name the sheet lacks). */
    public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
        return new CCAnimation(name, delay, frames);
    }

    public String name() {
        return name;
    }

    public ArrayList<CCSpriteFrame> frames() {
        return frames;
    }

    /** Seconds per frame. */
    public float delay() {
        return delay;
    }
}
