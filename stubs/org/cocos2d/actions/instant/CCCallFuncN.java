// Stand-in for the cocos2d-android engine (org.cocos2d): calls the target's public method of the
// given name with the node that runs the action.
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCIntervalAction {
    private final Object callee;
    private final Method method;

    public static CCCallFuncN action(Object target, String selector) {
        return new CCCallFuncN(target, selector);
    }

    protected CCCallFuncN(Object target, String selector) {
        super(0);
        callee = target;
        method = CCDirector.selector(target, selector, Object.class);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        CCDirector.invoke(callee, method, aTarget);
    }
}
