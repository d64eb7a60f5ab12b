/*
 * Stand-in for the cocos2d-android engine (no drawing): calls a method of an object by its name
 * (see Selectors), handing it the node that runs the action.
 */
package org.cocos2d.actions.instant;

import org.cocos2d.utils.Selectors;

public class CCCallFunc extends CCInstantAction {
    protected final Object receiver;
    protected final String selector;

    protected CCCallFunc(Object t, String s) {
        receiver = t;
        selector = s;
    }

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    @Override
    protected void execute() {
        Selectors.invoke(receiver, selector, target);
    }
}
