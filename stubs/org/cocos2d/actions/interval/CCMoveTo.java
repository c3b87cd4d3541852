// Stand-in for the cocos2d-android engine (org.cocos2d): moves the target to a point.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Extends CCMoveBy here, whereas in cocos2d CCMoveBy extends CCMoveTo.
 */
public class CCMoveTo extends CCMoveBy {
    private final CGPoint endPos;

    public static CCMoveTo action(float duration, CGPoint position) {
        return new CCMoveTo(duration, position);
    }

    protected CCMoveTo(float duration, CGPoint position) {
        super(duration, null);
        endPos = position;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        delta = CGPoint.ccpSub(endPos, aTarget.getPosition());
    }
}
