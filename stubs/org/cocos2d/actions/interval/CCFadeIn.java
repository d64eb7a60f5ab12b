/*
 * Stand-in for the cocos2d-android engine (no drawing): fades a node in, opacity 0 up to 255.
 */
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCIntervalAction {
    protected CCFadeIn(float d) {
        super(d);
    }

    public static CCFadeIn action_2(float d) {
        return new CCFadeIn(d);
    }

    @Override
    public void update(float t) {
        target.setOpacity(Math.round(255f * t));
    }
}
