/*
 * Stand-in for the cocos2d-android engine (no drawing): runs its inner action over and over,
 * restarting it each loop (time past the end of a loop carries into the next); never done.
 */
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCIntervalAction other;
    private boolean stopped;

    protected CCRepeatForever(CCIntervalAction a) {
        other = a;
    }

    public static CCRepeatForever action(CCIntervalAction a) {
        return new CCRepeatForever(a);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        stopped = false;
        other.start(aTarget);
    }

    @Override
    public void step(float dt) {
        other.step(dt);
        if (!stopped && other.isDone()) {
            float over = other.getElapsed() - other.getDuration();
            other.stop();
            other.start(target);
            if (other.getDuration() > 0) other.step(over); // at most one new loop a frame
        }
    }

    @Override
    public void stop() {
        stopped = true;
        other.stop();
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
