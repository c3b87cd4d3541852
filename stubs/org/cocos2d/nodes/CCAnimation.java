// Stand-in for the cocos2d-android engine (org.cocos2d): frames shown one after another.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
    private final float delay;
    private final List<CCSpriteFrame> frames;

    /**
     * The name argument is dropped here, while the engine's animation keeps it.
     */
    public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
        return new CCAnimation(delay, frames);
    }

    private CCAnimation(float delay, List<CCSpriteFrame> frames) {
        this.delay = delay;
        this.frames = new ArrayList<CCSpriteFrame>(frames);
    }

    public float getDelay() {
        return delay;
    }

    public List<CCSpriteFrame> frames() {
        return frames;
    }
}
