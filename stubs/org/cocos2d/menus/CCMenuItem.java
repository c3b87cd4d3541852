// Stand-in for the cocos2d-android engine (org.cocos2d): a menu item calls its target's public
// method of the given name, with the item as sender, when it is activated.
package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCMenuItem extends CCNode {
    private final Object target;
    private final Method method;
    private boolean enabled = true;
    private boolean selected;

    protected CCMenuItem(Object target, String selector) {
        this.target = target;
        method = target == null ? null : CCDirector.selector(target, selector, Object.class);
        setAnchorPoint(0.5f, 0.5f);
    }

    public void activate() {
        if (enabled && method != null)
            CCDirector.invoke(target, method, this);
    }

    public void selected() {
        selected = true;
    }

    public void unselected() {
        selected = false;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The item's rectangle in its menu's space, unscaled. */
    public CGRect rect() {
        CGPoint p = getPosition();
        CGPoint a = getAnchorPoint();
        CGSize s = getContentSize();
        return CGRect.make(p.x - s.width * a.x, p.y - s.height * a.y, s.width, s.height);
    }
}
