/*
 * Stand-in for the cocos2d-android engine (no drawing): fades a node out, opacity 255 down to 0.
 */
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCIntervalAction {
    protected CCFadeOut(float d) {
        super(d);
    }

    public static CCFadeOut action(float d) {
        return new CCFadeOut(d);
    }

    /** Same as action. */
    public static CCFadeOut action_2(float d) {
        return new CCFadeOut(d);
    }

    @Override
    public void update(float t) {
        target.setOpacity(Math.round(255f * (1f - t)));
    }
}
