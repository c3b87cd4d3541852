// Stand-in for the cocos2d-android engine (org.cocos2d): a layer of menu items. A touch on an
// enabled, visible item selects it on down; on up the item is unselected and calls its target.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
    private CCMenuItem selectedItem;

    public static CCMenu menu(CCMenuItem... items) {
        return new CCMenu(items);
    }

    /**
     * The engine's menu also centres itself in the window; this one stays at the origin.
     */
    protected CCMenu(CCMenuItem... items) {
        setIsTouchEnabled(true);
        for (CCMenuItem item : items)
            addChild(item);
    }

    public CCMenuItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(CCMenuItem item) {
        selectedItem = item;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        CGPoint p = convertTouchToNodeSpace(event);
        selectedItem = null;
        for (CCNode node : getChildren()) {
            CCMenuItem item = (CCMenuItem) node;
            if (item.getVisible() && item.isEnabled() && CGRect.containsPoint(item.rect(), p)) {
                selectedItem = item;
                item.selected();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (selectedItem == null)
            return false;
        selectedItem.unselected();
        selectedItem.activate();
        return true;
    }
}
