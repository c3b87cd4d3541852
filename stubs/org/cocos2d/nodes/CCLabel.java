// Stand-in for the cocos2d-android engine (org.cocos2d): a line of text in a font from the assets;
// its content size is the text as the font measures it.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
    private final Paint paint = new Paint();
    private String string;

    public static CCLabel makeLabel(String string, String fontName, float fontSize) {
        return new CCLabel(string, fontName, fontSize);
    }

    protected CCLabel(String string, String fontName, float fontSize) {
        paint.setTypeface(Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontName));
        paint.setTextSize(fontSize);
        setString(string);
    }

    public void setString(String string) {
        this.string = string;
        setContentSize(CGSize.make(paint.measureText(string), paint.getFontSpacing()));
    }

    public String getString() {
        return string;
    }
}
