// Stand-in for the cocos2d-android engine (org.cocos2d): runs an action again each time it ends.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCIntervalAction other;

    public static CCRepeatForever action(CCIntervalAction action) {
        return new CCRepeatForever(action);
    }

    protected CCRepeatForever(CCIntervalAction action) {
        other = action;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        other.start(aTarget);
    }

    @Override
    public void stop() {
        other.stop();
    }

    @Override
    public void step(float dt) {
        other.step(dt);
        // Restarts without stepping in the leftover time, which cocos2d carries into the next run.
        if (other.isDone())
            other.start(target);
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
