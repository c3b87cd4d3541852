// Stand-in for the cocos2d-android engine (org.cocos2d): an item that shows one of its sub-items
// and moves to the next one each time it is activated, before calling its target.
package org.cocos2d.menus;

import org.cocos2d.types.CGSize;

/**
 * Unlike the engine's toggle, enabling or disabling this one is not passed on to its sub-items.
 */
public class CCMenuItemToggle extends CCMenuItem {
    private final CCMenuItem[] subItems;
    private int selectedIndex = -1;

    public static CCMenuItemToggle item(Object target, String selector, CCMenuItem... items) {
        return new CCMenuItemToggle(target, selector, items);
    }

    protected CCMenuItemToggle(Object target, String selector, CCMenuItem... items) {
        super(target, selector);
        subItems = items;
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        if (selectedIndex >= 0)
            removeChild(subItems[selectedIndex], false);
        selectedIndex = index;
        CCMenuItem item = subItems[index];
        CGSize size = item.getContentSize();
        setContentSize(size);
        item.setPosition(size.width / 2, size.height / 2);
        addChild(item);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void activate() {
        if (isEnabled())
            setSelectedIndex((selectedIndex + 1) % subItems.length);
        super.activate();
    }

    @Override
    public void selected() {
        super.selected();
        subItems[selectedIndex].selected();
    }

    @Override
    public void unselected() {
        super.unselected();
        subItems[selectedIndex].unselected();
    }
}
