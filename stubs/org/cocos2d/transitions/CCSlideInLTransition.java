/*
 * Stand-in for the cocos2d-android engine (no drawing): the incoming scene slides in from the left.
 */
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCSlideInLTransition extends CCTransitionScene {
    private CCSlideInLTransition(float duration, CCScene scene) {
        super(duration, scene);
    }

    public static CCSlideInLTransition transition(float duration, CCScene scene) {
        return new CCSlideInLTransition(duration, scene);
    }

    public static CCSlideInLTransition transition_2(float duration, CCScene scene) {
        return new CCSlideInLTransition(duration, scene);
    }

    @Override
    protected void progress(float t) {
        getInScene().setPosition(CCDirector.sharedDirector().winSize().width * (t - 1), 0);
    }
}
