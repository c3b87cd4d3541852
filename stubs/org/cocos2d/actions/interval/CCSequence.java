// Stand-in for the cocos2d-android engine (org.cocos2d): runs its actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/**
 * Has no reverse here, unlike cocos2d, which reverses each action and runs them in reverse order;
 * copy() here also shares the child actions.
 */
public class CCSequence extends CCIntervalAction {
    private final CCIntervalAction[] actions;
    private int current;
    private float begin;
    private boolean currentStarted;

    public static CCSequence actions(CCIntervalAction... actions) {
        return new CCSequence(actions);
    }

    protected CCSequence(CCIntervalAction... actions) {
        super(total(actions));
        this.actions = actions;
    }

    private static float total(CCIntervalAction[] actions) {
        float sum = 0;
        for (CCIntervalAction a : actions)
            sum += a.duration;
        return sum;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        current = 0;
        begin = 0;
        currentStarted = false;
    }

    @Override
    public void update(float t) {
        // At the end every action finishes, whatever float rounding left of the sum.
        float time = t >= 1 ? Float.MAX_VALUE : t * duration;
        while (current < actions.length) {
            CCIntervalAction a = actions[current];
            if (!currentStarted) {
                a.start(target);
                currentStarted = true;
            }
            if (time < begin + a.duration) {
                a.update((time - begin) / a.duration);
                return;
            }
            a.update(1);
            a.stop();
            begin += a.duration;
            current++;
            currentStarted = false;
        }
    }

    @Override
    public void stop() {
        if (current < actions.length && currentStarted)
            actions[current].stop();
    }
}
