/*
 * Stand-in for the cocos2d-android engine (no drawing): runs its actions side by side from the
 * same moment; it lasts as long as the longest of them.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Starts all its actions on the node together and gives each the fraction elapsed time / its own
 * duration; one that reaches its end gets update(1), is stopped, and is skipped afterwards.
 */
public class CCSpawn extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;
    private final boolean[] running;

    protected CCSpawn(CCFiniteTimeAction[] a) {
        super(longest(a));
        actions = a;
        running = new boolean[a.length];
    }

    public static CCSpawn actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] a = new CCFiniteTimeAction[rest.length + 1];
        a[0] = first;
        System.arraycopy(rest, 0, a, 1, rest.length);
        return new CCSpawn(a);
    }

    private static float longest(CCFiniteTimeAction[] a) {
        float d = 0f;
        for (CCFiniteTimeAction x : a) d = Math.max(d, x.getDuration());
        return d;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        for (int i = 0; i < actions.length; i++) {
            actions[i].start(aTarget);
            running[i] = true;
        }
    }

    @Override
    public void update(float t) {
        float now = t * duration;
        for (int i = 0; i < actions.length; i++) {
            if (!running[i]) continue;
            float d = actions[i].getDuration();
            if (t < 1f && now < d - EPSILON) {
                actions[i].update(now / d);
            } else {
                actions[i].update(1f);
                actions[i].stop();
                running[i] = false;
            }
        }
    }

    @Override
    public void stop() {
        for (int i = 0; i < actions.length; i++) {
            if (running[i]) {
                running[i] = false;
                actions[i].stop();
            }
        }
    }
}
