// Stand-in for the cocos2d-android engine (org.cocos2d): an image's size; no pixels go to a GPU here.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
    private final CGSize size;

    public CCTexture2D(float width, float height) {
        size = CGSize.make(width, height);
    }

    public CGSize getContentSize() {
        return CGSize.make(size.width, size.height);
    }
}
