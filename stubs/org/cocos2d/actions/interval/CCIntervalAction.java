/*
 * Stand-in for the cocos2d-android engine (no drawing): an action that runs over its duration,
 * calling update(t) with t = elapsed / duration (0..1) each step.
 */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction extends CCFiniteTimeAction {
    /** Seconds by which a sum of float frame times may miss an end; counted as reached. */
    static final float EPSILON = 1e-4f;

    protected float elapsed;

    protected CCIntervalAction(float d) {
        super(d);
    }

    public float getElapsed() {
        return elapsed;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        elapsed = 0f;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        if (elapsed < duration && elapsed > duration - EPSILON) elapsed = duration;
        update(duration > 0 ? Math.min(1f, elapsed / duration) : 1f);
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }

    /** a at t = 0, b at t = 1 (exactly). */
    static float lerp(float a, float b, float t) {
        return a * (1f - t) + b * t;
    }
}
