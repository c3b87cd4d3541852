// Stand-in for the cocos2d-android engine (org.cocos2d): a sprite item made from image files.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {
    public static CCMenuItemImage item(String normal, String selected, String disabled, Object target, String selector) {
        return new CCMenuItemImage(normal, selected, disabled, target, selector);
    }

    protected CCMenuItemImage(String normal, String selected, String disabled, Object target, String selector) {
        super(CCSprite.sprite(normal), CCSprite.sprite(selected), CCSprite.sprite(disabled), target, selector);
    }
}
