/*
 * Stand-in for the cocos2d-android engine (no drawing): starts very slow and speeds up
 * exponentially: time t becomes (2^(10t) - 1) / 1023.
 */
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseExponentialIn extends CCEaseAction {
    protected CCEaseExponentialIn(CCIntervalAction a) {
        super(a);
    }

    public static CCEaseExponentialIn action_2(CCIntervalAction a) {
        return new CCEaseExponentialIn(a);
    }

    @Override
    protected float ease(float t) {
        return (float) ((Math.pow(2, 10 * t) - 1) / 1023);
    }
}
