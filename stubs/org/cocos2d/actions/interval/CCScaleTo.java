// Stand-in for the cocos2d-android engine (org.cocos2d): scales the target to a size.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/**
 * Uses one scale here, whereas cocos2d's CCScaleTo eases x and y separately.
 */
public class CCScaleTo extends CCIntervalAction {
    private final float endScale;
    private float startScale;

    public static CCScaleTo action(float duration, float scale) {
        return new CCScaleTo(duration, scale);
    }

    protected CCScaleTo(float duration, float scale) {
        super(duration);
        endScale = scale;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startScale = aTarget.getScale();
    }

    @Override
    public void update(float t) {
        target.setScale(startScale + (endScale - startScale) * t);
    }
}
