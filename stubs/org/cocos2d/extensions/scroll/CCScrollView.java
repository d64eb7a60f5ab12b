/*
 * Stand-in for the cocos2d-android engine (no drawing): a scroll view. Its children live in a
 * content node; a drag that starts inside the view rectangle (viewSize from the view's lower left)
 * moves the content horizontally, kept between 0 and viewSize.width - contentSize.width (with
 * bounces a drag may pull past an end; the content springs back on release). contentOffset() is
 * the content's position: negative x when scrolled left.
 */
package org.cocos2d.extensions.scroll;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCScrollView extends CCLayer {
    public boolean bounces;
    private final CCNode container = CCNode.node();
    private CGSize viewSize;
    private boolean dragging;
    private float lastX;

    protected CCScrollView(CGSize size) {
        viewSize = CGSize.make(size.width, size.height);
        setIsTouchEnabled(true);
        super.addChild(container, 0, -1);
    }

    public static CCScrollView view(CGSize size) {
        return new CCScrollView(size);
    }

    /** Children go into the scrolled content. */
    @Override
    public CCNode addChild(CCNode child, int z, int tag) {
        container.addChild(child, z, tag);
        return this;
    }

    public void setViewSize(CGSize size) {
        viewSize = CGSize.make(size.width, size.height);
    }

    public CGPoint contentOffset() {
        return container.getPosition();
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        for (CCNode n = this; n != null; n = n.getParent()) if (!n.getVisible()) return false;
        CGPoint p = local(event);
        if (p.x < 0 || p.y < 0 || p.x > viewSize.width || p.y > viewSize.height) return false;
        dragging = true;
        lastX = p.x;
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (!dragging) return false;
        float x = local(event).x;
        float to = container.getPosition().x + x - lastX;
        lastX = x;
        container.setPosition(bounces ? to : clamp(to), container.getPosition().y);
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (!dragging) return false;
        dragging = false;
        container.setPosition(clamp(container.getPosition().x), container.getPosition().y);
        return true;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        return ccTouchesEnded(event);
    }

    private float clamp(float x) {
        return Math.max(Math.min(0, viewSize.width - getContentSize().width), Math.min(0, x));
    }

    private CGPoint local(MotionEvent event) {
        return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())));
    }
}
