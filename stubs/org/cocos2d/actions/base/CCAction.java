/*
 * Stand-in for the cocos2d-android engine (no drawing): the root of every action. A node's
 * runAction starts it on the node; the director then steps it each frame while the node is in the
 * running scene, until it is done.
 */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    /** Binds the action to the node it changes and resets its progress. */
    public void start(CCNode aTarget) {
        target = aTarget;
    }

    /** Called once when the action is done or stopped. */
    public void stop() {
    }

    /** Advances the action by dt seconds. */
    public abstract void step(float dt);

    public abstract boolean isDone();

    public CCNode getTarget() {
        return target;
    }
}
