/*
 * Stand-in for the cocos2d-android engine (no drawing): starts slow, ends fast: time t becomes t^rate.
 */
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseIn extends CCEaseAction {
    private final float rate;

    protected CCEaseIn(CCIntervalAction a, float r) {
        super(a);
        rate = r;
    }

    public static CCEaseIn action(CCIntervalAction a, float rate) {
        return new CCEaseIn(a, rate);
    }

    /** Same as action. */
    public static CCEaseIn action_2(CCIntervalAction a, float rate) {
        return new CCEaseIn(a, rate);
    }

    @Override
    protected float ease(float t) {
        return (float) Math.pow(t, rate);
    }
}
