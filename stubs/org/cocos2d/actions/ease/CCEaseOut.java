/*
 * Stand-in for the cocos2d-android engine (no drawing): starts fast, ends slow: time t becomes t^(1/rate).
 */
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseOut extends CCEaseAction {
    private final float rate;

    protected CCEaseOut(CCIntervalAction a, float r) {
        super(a);
        rate = r;
    }

    public static CCEaseOut action(CCIntervalAction a, float rate) {
        return new CCEaseOut(a, rate);
    }

    /** Same as action. */
    public static CCEaseOut action_2(CCIntervalAction a, float rate) {
        return new CCEaseOut(a, rate);
    }

    @Override
    protected float ease(float t) {
        return (float) Math.pow(t, 1.0 / rate);
    }
}
