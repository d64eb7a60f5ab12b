/*
 * Stand-in for the cocos2d-android engine (no drawing): a menu item, a centre-anchored node that a
 * CCMenu selects under the finger and activates on release: it calls the selector (by name, with
 * the item as sender) on its target.
 */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.Selectors;

public class CCMenuItem extends CCNode {
    private final Object target;
    private final String selector;
    private boolean enabled = true, isSelected;

    protected CCMenuItem(Object target, String selector) {
        this.target = target;
        this.selector = selector;
        setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
    }

    /** Shows the item pressed until unselected(). */
    public void selected() {
        isSelected = true;
    }

    public void unselected() {
        isSelected = false;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /** A disabled item ignores touches and activate(). */
    public void setIsEnabled(boolean e) {
        enabled = e;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void activate() {
        if (enabled && target != null && selector != null) Selectors.invoke(target, selector, this);
    }
}
