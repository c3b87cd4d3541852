// Stand-in for the cocos2d-android engine (org.cocos2d): runs its actions together.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/**
 * Has no reverse here, unlike cocos2d, which reverses each action; copy() here shares the child
 * actions.
 */
public class CCSpawn extends CCIntervalAction {
    private final CCIntervalAction[] actions;

    public static CCSpawn actions(CCIntervalAction... actions) {
        return new CCSpawn(actions);
    }

    protected CCSpawn(CCIntervalAction... actions) {
        super(longest(actions));
        this.actions = actions;
    }

    private static float longest(CCIntervalAction[] actions) {
        float max = 0;
        for (CCIntervalAction a : actions)
            max = Math.max(max, a.duration);
        return max;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        for (CCIntervalAction a : actions)
            a.start(aTarget);
    }

    @Override
    public void update(float t) {
        for (CCIntervalAction a : actions)
            a.update(a.duration <= 0 ? 1 : Math.min(1, t * duration / a.duration));
    }

    @Override
    public void stop() {
        for (CCIntervalAction a : actions)
            a.stop();
    }
}
