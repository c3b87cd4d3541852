// Stand-in for the cocos2d-android engine (org.cocos2d): an action that lasts a duration; each
// step calls update(t) with t going from 0 to 1 over real time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCIntervalAction extends CCAction implements Cloneable {
    protected float duration;
    private float elapsed;

    protected CCIntervalAction(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        elapsed = 0;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }

    public void update(float t) {
    }

    /** The action that undoes this one; actions that have one override this. */
    public CCIntervalAction reverse() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " has no reverse");
    }

    /** A fresh action with the same settings. */
    public CCIntervalAction copy() {
        try {
            // This is a shallow copy, so a copied sequence or spawn shares its inner actions,
            // while cocos2d copies them.
            CCIntervalAction copy = (CCIntervalAction) clone();
            copy.target = null;
            copy.elapsed = 0;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
