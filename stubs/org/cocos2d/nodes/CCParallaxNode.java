/*
 * Stand-in for the cocos2d-android engine (no drawing): a parallax node. A child added with a ratio
 * and an offset sits, in the node's parent space, at offset + ratio * the node's position, so it
 * moves by ratio times the node's movement.
 */
package org.cocos2d.nodes;

import java.util.IdentityHashMap;

public class CCParallaxNode extends CCNode {
    private final IdentityHashMap<CCNode, float[]> ratios = new IdentityHashMap<>();

    public static CCParallaxNode node() {
        return new CCParallaxNode();
    }

    public static CCParallaxNode node_2() {
        return new CCParallaxNode();
    }

    public void addChild(CCNode child, int z, float ratioX, float ratioY, float offsetX, float offsetY) {
        ratios.put(child, new float[] {ratioX, ratioY, offsetX, offsetY});
        addChild(child, z);
        place(child);
    }

    @Override
    public void removeChild(CCNode child, boolean cleanup) {
        super.removeChild(child, cleanup);
        if (child != null && child.getParent() != this) ratios.remove(child);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        for (CCNode c : getChildren()) place(c);
    }

    private void place(CCNode c) {
        float[] r = ratios.get(c);
        if (r == null) return;
        float x = getPosition().x, y = getPosition().y;
        c.setPosition(r[2] + x * r[0] - x, r[3] + y * r[1] - y);
    }
}
