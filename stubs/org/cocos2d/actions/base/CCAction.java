// Stand-in for the cocos2d-android engine (org.cocos2d): an action changes its target node over
// time; the director starts it when a node runs it and steps it every frame until it is done.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    public void start(CCNode aTarget) {
        target = aTarget;
    }

    public void stop() {
    }

    public abstract void step(float dt);

    public abstract boolean isDone();
}
