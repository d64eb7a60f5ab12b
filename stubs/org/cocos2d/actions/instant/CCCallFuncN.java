/*
 * Stand-in for the cocos2d-android engine (no drawing): calls a method by its name, handing it
 * the node that runs the action.
 */
package org.cocos2d.actions.instant;

public class CCCallFuncN extends CCCallFunc {
    protected CCCallFuncN(Object t, String s) {
        super(t, s);
    }

    public static CCCallFuncN action(Object target, String selector) {
        return new CCCallFuncN(target, selector);
    }
}
