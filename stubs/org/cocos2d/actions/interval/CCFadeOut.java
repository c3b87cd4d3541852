// Stand-in for the cocos2d-android engine (org.cocos2d): fades a sprite out.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCSprite;

public class CCFadeOut extends CCIntervalAction {
    public static CCFadeOut action(float duration) {
        return new CCFadeOut(duration);
    }

    protected CCFadeOut(float duration) {
        super(duration);
    }

    /**
     * Only sprites work here, while cocos2d fades any node with opacity.
     */
    @Override
    public void update(float t) {
        ((CCSprite) target).setOpacity((int) (255 * (1 - t)));
    }
}
