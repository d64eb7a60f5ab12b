/*
 * Stand-in for the cocos2d-android engine (no drawing): changes a progress timer's percentage
 * (0..100) from its value when the action starts to the given one.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.nodes.CCNode;

public class CCProgressTo extends CCIntervalAction {
    private final float percent;
    private float from;

    protected CCProgressTo(float d, float p) {
        super(d);
        percent = p;
    }

    public static CCProgressTo action(float d, float percent) {
        return new CCProgressTo(d, percent);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        if (aTarget instanceof CCProgressTimer) from = ((CCProgressTimer) aTarget).getPercentage();
    }

    @Override
    public void update(float t) {
        if (target instanceof CCProgressTimer) {
            ((CCProgressTimer) target).setPercentage(lerp(from, percent, t));
        }
    }
}
