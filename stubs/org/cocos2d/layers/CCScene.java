/*
 * Stand-in for the cocos2d-android engine (no drawing): a scene, the root node the director runs.
 */
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
    public CCScene() {
        setContentSize(CCDirector.sharedDirector().winSize());
    }

    public static CCScene node() {
        return new CCScene();
    }

    public static CCScene node_2() {
        return new CCScene();
    }
}
