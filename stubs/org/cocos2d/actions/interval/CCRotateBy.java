// Stand-in for the cocos2d-android engine (org.cocos2d): turns the target clockwise by an angle.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/**
 * Has no reverse here, whereas cocos2d's CCRotateBy reverses to the negated angle.
 */
public class CCRotateBy extends CCIntervalAction {
    private final float angle;
    private float startAngle;

    public static CCRotateBy action(float duration, float angle) {
        return new CCRotateBy(duration, angle);
    }

    protected CCRotateBy(float duration, float angle) {
        super(duration);
        this.angle = angle;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startAngle = aTarget.getRotation();
    }

    @Override
    public void update(float t) {
        target.setRotation(startAngle + angle * t);
    }
}
