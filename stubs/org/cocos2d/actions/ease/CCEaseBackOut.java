// Stand-in for the cocos2d-android engine (org.cocos2d): runs an action with a back-out ease, which
// overshoots the end a little and settles back.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseBackOut extends CCIntervalAction {
    private static final float OVERSHOOT = 1.70158f;
    private final CCIntervalAction other;

    public static CCEaseBackOut action(CCIntervalAction action) {
        return new CCEaseBackOut(action);
    }

    protected CCEaseBackOut(CCIntervalAction action) {
        super(action.getDuration());
        other = action;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        other.start(aTarget);
    }

    @Override
    public void update(float t) {
        t -= 1;
        other.update(t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1);
    }

    @Override
    public void stop() {
        other.stop();
    }
}
