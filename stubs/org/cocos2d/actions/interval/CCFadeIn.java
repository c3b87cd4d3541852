// Stand-in for the cocos2d-android engine (org.cocos2d): fades a sprite in to full opacity.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCSprite;

public class CCFadeIn extends CCIntervalAction {
    public static CCFadeIn action(float duration) {
        return new CCFadeIn(duration);
    }

    protected CCFadeIn(float duration) {
        super(duration);
    }

    /**
     * Only sprites work here, while cocos2d fades any node with opacity.
     */
    @Override
    public void update(float t) {
        ((CCSprite) target).setOpacity((int) (255 * t));
    }
}
