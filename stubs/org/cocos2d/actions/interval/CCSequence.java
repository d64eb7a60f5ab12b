/*
 * Stand-in for the cocos2d-android engine (no drawing): runs its actions one after another; each
 * starts when the one before ends (an instant action does its work the moment it is reached), so
 * the sequence lasts the sum of their durations.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;
    private int current;
    private float begin; // start time of the current action
    private boolean running;

    protected CCSequence(CCFiniteTimeAction[] a) {
        super(total(a));
        actions = a;
    }

    public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
        CCFiniteTimeAction[] a = new CCFiniteTimeAction[rest.length + 1];
        a[0] = first;
        System.arraycopy(rest, 0, a, 1, rest.length);
        return new CCSequence(a);
    }

    private static float total(CCFiniteTimeAction[] a) {
        float d = 0f;
        for (CCFiniteTimeAction x : a) d += x.getDuration();
        return d;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        current = 0;
        begin = 0f;
        running = false;
    }

    @Override
    public void update(float t) {
        float now = t * duration;
        while (current < actions.length) {
            CCFiniteTimeAction a = actions[current];
            if (!running) {
                a.start(target);
                running = true;
            }
            float d = a.getDuration();
            if (t < 1f && now < begin + d - EPSILON) {
                a.update(d > 0 ? (now - begin) / d : 1f);
                return;
            }
            a.update(1f);
            if (!running) return; // a callback stopped this sequence
            a.stop();
            running = false;
            current++;
            begin += d;
        }
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
            actions[current].stop();
        }
    }
}
