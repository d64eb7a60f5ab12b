/*
 * Stand-in for the cocos2d-android engine (no drawing): the incoming scene slides in from the right.
 */
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCSlideInRTransition extends CCTransitionScene {
    private CCSlideInRTransition(float duration, CCScene scene) {
        super(duration, scene);
    }

    public static CCSlideInRTransition transition(float duration, CCScene scene) {
        return new CCSlideInRTransition(duration, scene);
    }

    @Override
    protected void progress(float t) {
        getInScene().setPosition(CCDirector.sharedDirector().winSize().width * (1 - t), 0);
    }
}
