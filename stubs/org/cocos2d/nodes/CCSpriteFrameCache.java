// Stand-in for the cocos2d-android engine (org.cocos2d): keeps one whole-image frame a file, so
// sprites made from the same file show the same frame.
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache sharedCache = new CCSpriteFrameCache();
    private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return sharedCache;
    }

    CCSpriteFrame frameOfImage(String path) {
        CCSpriteFrame frame = frames.get(path);
        if (frame == null) {
            CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(path);
            CGSize size = texture.getContentSize();
            frame = new CCSpriteFrame(texture, CGRect.make(0, 0, size.width, size.height));
            frames.put(path, frame);
        }
        return frame;
    }

    public void removeAllSpriteFrames() {
        frames.clear();
    }
}
