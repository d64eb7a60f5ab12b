/*
 * Stand-in for the cocos2d-android engine (no drawing): a menu, a layer holding menu items. On touch
 * down it selects the visible, enabled item whose bounding box holds the touch (world transform
 * included); moving onto another item selects that one; on release the selected item is unselected
 * and activated. A hidden menu (or one under a hidden node) ignores touches.
 */
package org.cocos2d.menus;

import java.util.List;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
    private CCMenuItem selectedItem;
    private boolean tracking;

    protected CCMenu() {
        setIsTouchEnabled(true);
        CGSize w = CCDirector.sharedDirector().winSize();
        setPosition(w.width / 2, w.height / 2);
    }

    /** The items become children in argument order, keeping their tags. */
    public static CCMenu menu(CCMenuItem... items) {
        CCMenu m = new CCMenu();
        for (CCMenuItem i : items) m.addChild(i);
        return m;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (tracking || !shown()) return false;
        selectedItem = itemFor(event);
        if (selectedItem == null) return false;
        tracking = true;
        selectedItem.selected();
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (!tracking) return false;
        CCMenuItem item = itemFor(event);
        if (item != selectedItem) {
            if (selectedItem != null) selectedItem.unselected();
            selectedItem = item;
            if (item != null) item.selected();
        }
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (!tracking) return false;
        CCMenuItem item = selectedItem;
        tracking = false;
        selectedItem = null;
        if (item != null) {
            item.unselected();
            item.activate();
        }
        return true;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        if (!tracking) return false;
        if (selectedItem != null) selectedItem.unselected();
        tracking = false;
        selectedItem = null;
        return true;
    }

    private boolean shown() {
        for (CCNode n = this; n != null; n = n.getParent()) if (!n.getVisible()) return false;
        return true;
    }

    private CCMenuItem itemFor(MotionEvent event) {
        CGPoint p = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
        List<CCNode> kids = getChildren();
        for (int i = kids.size() - 1; i >= 0; i--) {
            CCNode n = kids.get(i);
            if (n instanceof CCMenuItem && n.getVisible() && ((CCMenuItem) n).isEnabled()
                    && n.getBoundingBox().contains(p.x, p.y)) return (CCMenuItem) n;
        }
        return null;
    }
}
