/*
 * Stand-in for the cocos2d-android engine (no drawing): runs an inner action over the same
 * duration with its time bent by ease(t).
 */
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCEaseAction extends CCIntervalAction {
    protected final CCIntervalAction other;

    protected CCEaseAction(CCIntervalAction a) {
        super(a.getDuration());
        other = a;
    }

    /** Maps time 0..1 onto time 0..1 (0 to 0, 1 to 1). */
    protected abstract float ease(float t);

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        other.start(aTarget);
    }

    @Override
    public void update(float t) {
        other.update(ease(t));
    }

    @Override
    public void stop() {
        other.stop();
    }
}
