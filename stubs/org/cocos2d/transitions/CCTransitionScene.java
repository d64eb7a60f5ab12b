/*
 * Stand-in for the cocos2d-android engine (no drawing): a scene change that takes duration
 * seconds. The director runs it in place of the scenes: the incoming scene enters at its start,
 * both scenes keep running during it, and at its end the outgoing scene exits (with cleanup), the
 * incoming one becomes the running scene and gets onEnterTransitionDidFinish.
 */
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCTransitionScene extends CCScene {
    private final float duration;
    private final CCScene inScene;
    private CCScene outScene;
    private float elapsed;
    private boolean finished;

    protected CCTransitionScene(float duration, CCScene inScene) {
        this.duration = duration;
        this.inScene = inScene;
    }

    public CCScene getInScene() {
        return inScene;
    }

    public CCScene getOutScene() {
        return outScene;
    }

    /** Set by the director: the scene running before. */
    public void setOutScene(CCScene s) {
        outScene = s;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        progress(0);
        inScene.onEnter();
    }

    @Override
    public void onExit() {
        super.onExit();
        progress(1);
        if (outScene != null) {
            outScene.onExit();
            outScene.cleanup();
        }
        inScene.onEnterTransitionDidFinish();
    }

    /** Called by the director each frame; at the end it makes the incoming scene the running one. */
    public void advance(float dt) {
        if (finished) return;
        elapsed += dt;
        progress(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
        if (elapsed >= duration) {
            finished = true;
            CCDirector.sharedDirector().replaceScene(inScene);
        }
    }

    /** Shows the change at t (0..1) of its duration. */
    protected void progress(float t) {
    }
}
