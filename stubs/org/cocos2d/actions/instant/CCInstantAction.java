/*
 * Stand-in for the cocos2d-android engine (no drawing): an action of length 0 that does its work
 * once, on the first step after it starts (or when a sequence reaches it).
 */
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCInstantAction extends CCFiniteTimeAction {
    private boolean done;

    protected CCInstantAction() {
        super(0f);
    }

    /** The work of the action, done once per run. */
    protected abstract void execute();

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        done = false;
    }

    @Override
    public void step(float dt) {
        update(1f);
    }

    @Override
    public void update(float t) {
        if (done) return;
        done = true;
        execute();
    }

    @Override
    public boolean isDone() {
        return done;
    }
}
