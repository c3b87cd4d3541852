// Stand-in for the cocos2d-android engine (org.cocos2d): loads images from the assets once each. A
// missing or unreadable file fails, as it does in the engine.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static final CCTextureCache sharedCache = new CCTextureCache();
    private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        return sharedCache;
    }

    public CCTexture2D addImage(String path) {
        CCTexture2D texture = textures.get(path);
        if (texture == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so the texture keeps the size and no pixels; the engine
            // uploads the whole image as a GL texture.
            options.inJustDecodeBounds = true;
            try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                throw new RuntimeException("Can't load image " + path, e);
            }
            if (options.outWidth <= 0)
                throw new RuntimeException("Can't decode image " + path);
            texture = new CCTexture2D(options.outWidth, options.outHeight);
            textures.put(path, texture);
        }
        return texture;
    }

    public void removeAllTextures() {
        textures.clear();
    }
}
