/*
 * Stand-in for the cocos2d-android engine (no drawing): a menu item shown by a normal image and,
 * while selected, a selected image. Both images are its children (anchored at its lower left) and
 * its content size is the normal image's.
 */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemImage extends CCMenuItem {
    private final CCNode normalImage, selectedImage;

    private CCMenuItemImage(CCNode normal, CCNode selected, Object target, String selector) {
        super(target, selector);
        normalImage = normal;
        selectedImage = selected;
        for (CCNode image : new CCNode[] {normal, selected}) {
            if (image == null) continue;
            image.setAnchorPoint(CGPoint.ccp(0, 0));
            image.setPosition(0, 0);
            addChild(image);
        }
        if (selected != null) selected.setVisible(false);
        setContentSize(normal.getContentSize());
    }

    public static CCMenuItemImage item(CCNode normal, CCNode selected, Object target, String selector) {
        return new CCMenuItemImage(normal, selected, target, selector);
    }

    /** Images by asset path. */
    public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
        return new CCMenuItemImage(CCSprite.sprite(normal, false),
                selected == null ? null : CCSprite.sprite(selected, false), target, selector);
    }

    @Override
    public void selected() {
        super.selected();
        show(true);
    }

    @Override
    public void unselected() {
        super.unselected();
        show(false);
    }

    private void show(boolean sel) {
        if (selectedImage == null) return;
        normalImage.setVisible(!sel);
        selectedImage.setVisible(sel);
    }

    @Override
    public void setOpacity(int o) {
        super.setOpacity(o);
        normalImage.setOpacity(o);
        if (selectedImage != null) selectedImage.setOpacity(o);
    }

    @Override
    public void setColor(ccColor3B c) {
        super.setColor(c);
        normalImage.setColor(c);
        if (selectedImage != null) selectedImage.setColor(c);
    }
}
