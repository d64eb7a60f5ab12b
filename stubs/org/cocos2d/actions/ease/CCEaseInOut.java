/*
 * Stand-in for the cocos2d-android engine (no drawing): slow at both ends, t^rate mirrored about the middle.
 */
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseInOut extends CCEaseAction {
    private final float rate;

    protected CCEaseInOut(CCIntervalAction a, float r) {
        super(a);
        rate = r;
    }

    public static CCEaseInOut action(CCIntervalAction a, float rate) {
        return new CCEaseInOut(a, rate);
    }

    /** Same as action. */
    public static CCEaseInOut action_2(CCIntervalAction a, float rate) {
        return new CCEaseInOut(a, rate);
    }

    @Override
    protected float ease(float t) {
        t *= 2f;
        if (t < 1f) return 0.5f * (float) Math.pow(t, rate);
        return 1f - 0.5f * (float) Math.pow(2f - t, rate);
    }
}
