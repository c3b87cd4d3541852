// Stand-in for the cocos2d-android engine (org.cocos2d): moves the target by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Has no reverse here, unlike cocos2d, where CCMoveBy reverses to the negated offset.
 */
public class CCMoveBy extends CCIntervalAction {
    protected CGPoint delta;
    private CGPoint startPos;

    public static CCMoveBy action(float duration, CGPoint delta) {
        return new CCMoveBy(duration, delta);
    }

    protected CCMoveBy(float duration, CGPoint delta) {
        super(duration);
        this.delta = delta;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startPos = aTarget.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(startPos.x + delta.x * t, startPos.y + delta.y * t);
    }
}
