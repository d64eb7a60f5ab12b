/*
 * Stand-in for the cocos2d-android engine (no drawing): calls a method by its name, handing it
 * the node that runs the action and then the data.
 */
package org.cocos2d.actions.instant;

import org.cocos2d.utils.Selectors;

public class CCCallFuncND extends CCCallFunc {
    private final Object data;

    protected CCCallFuncND(Object t, String s, Object d) {
        super(t, s);
        data = d;
    }

    public static CCCallFuncND action(Object target, String selector, Object data) {
        return new CCCallFuncND(target, selector, data);
    }

    @Override
    protected void execute() {
        Selectors.invoke(receiver, selector, target, data);
    }
}
