/*
 * Stand-in for the cocos2d-android engine (no drawing): waits for its duration, doing nothing.
 */
package org.cocos2d.actions.interval;

public class CCDelayTime extends CCIntervalAction {
    protected CCDelayTime(float d) {
        super(d);
    }

    public static CCDelayTime action(float d) {
        return new CCDelayTime(d);
    }

    /** Same as action. */
    public static CCDelayTime action_2(float d) {
        return new CCDelayTime(d);
    }

    @Override
    public void update(float t) {
    }
}
