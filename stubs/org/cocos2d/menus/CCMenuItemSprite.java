// Stand-in for the cocos2d-android engine (org.cocos2d): an item that shows its normal, selected or
// disabled sprite.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCMenuItem {
    private final CCSprite normalImage;
    private final CCSprite selectedImage;
    private final CCSprite disabledImage;

    public static CCMenuItemSprite item(CCSprite normal, CCSprite selected) {
        return item(normal, selected, null, null);
    }

    public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
        return new CCMenuItemSprite(normal, selected, null, target, selector);
    }

    protected CCMenuItemSprite(CCSprite normal, CCSprite selected, CCSprite disabled, Object target, String selector) {
        super(target, selector);
        normalImage = normal;
        selectedImage = selected;
        disabledImage = disabled;
        for (CCSprite sprite : new CCSprite[] { normal, selected, disabled })
            if (sprite != null) {
                sprite.setAnchorPoint(0, 0);
                sprite.setPosition(0, 0);
                addChild(sprite);
            }
        setContentSize(normal.getContentSize());
        showImage();
    }

    private void showImage() {
        CCSprite shown = !isEnabled() && disabledImage != null ? disabledImage
                : isSelected() && selectedImage != null ? selectedImage : normalImage;
        for (CCSprite sprite : new CCSprite[] { normalImage, selectedImage, disabledImage })
            if (sprite != null)
                sprite.setVisible(sprite == shown);
    }

    @Override
    public void selected() {
        super.selected();
        showImage();
    }

    @Override
    public void unselected() {
        super.unselected();
        showImage();
    }

    @Override
    public void setIsEnabled(boolean enabled) {
        super.setIsEnabled(enabled);
        showImage();
    }
}
