// Stand-in for the cocos2d-android engine (org.cocos2d): shows an animation's frames on a sprite,
// by default putting back the frame it had when it ends.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

/**
 * Has no reverse here; cocos2d's CCAnimate reverses by playing the frames backwards.
 */
public class CCAnimate extends CCIntervalAction {
    private final List<CCSpriteFrame> frames;
    private final boolean restoreOriginalFrame;
    private CCSpriteFrame originalFrame;

    public static CCAnimate action(CCAnimation animation) {
        return action(animation, true);
    }

    public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(animation, restoreOriginalFrame);
    }

    protected CCAnimate(CCAnimation animation, boolean restoreOriginalFrame) {
        super(animation.getDelay() * animation.frames().size());
        frames = animation.frames();
        this.restoreOriginalFrame = restoreOriginalFrame;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        originalFrame = ((CCSprite) aTarget).displayedFrame();
    }

    @Override
    public void update(float t) {
        ((CCSprite) target).setDisplayFrame(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
    }

    @Override
    public void stop() {
        if (restoreOriginalFrame && target != null)
            ((CCSprite) target).setDisplayFrame(originalFrame);
    }
}
