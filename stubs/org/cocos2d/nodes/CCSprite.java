// Stand-in for the cocos2d-android engine (org.cocos2d): a sprite shows a frame of a texture, tinted
// and faded; its content size is the frame's rectangle.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * There is no draw override, so color and opacity are only stored; the engine's sprite draws its
 * texture frame, tinted and faded.
 */
public class CCSprite extends CCNode {
    private CCSpriteFrame frame;
    private ccColor3B color = ccColor3B.ccWHITE;
    private int opacity = 255;

    public static CCSprite sprite(String path) {
        return new CCSprite(path);
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        return new CCSprite(frame);
    }

    public static CCSprite sprite(CCTexture2D texture) {
        CGSize size = texture.getContentSize();
        return new CCSprite(new CCSpriteFrame(texture, CGRect.make(0, 0, size.width, size.height)));
    }

    public CCSprite(String path) {
        this(CCSpriteFrameCache.sharedSpriteFrameCache().frameOfImage(path));
    }

    public CCSprite(CCSpriteFrame frame) {
        this();
        setDisplayFrame(frame);
    }

    protected CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    public CCSpriteFrame displayedFrame() {
        return frame;
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        this.frame = frame;
        setContentSize(frame.rect.size);
    }

    public void setTextureRect(CGRect rect) {
        setDisplayFrame(new CCSpriteFrame(frame.texture, rect));
    }

    public void setColor(ccColor3B color) {
        this.color = color;
    }

    public ccColor3B getColor() {
        return color;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }
}
