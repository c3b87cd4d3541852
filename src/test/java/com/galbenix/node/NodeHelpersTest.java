/*
 * Exercises the blink, move, and button helpers inside a launched game. Each helper is added to
 * the running screen layer and sampled after advancing the main looper. The buttons are pressed
 * with touch events in logical coordinates, and Target records the sender that its onTap selector
 * receives.
 */
package com.galbenix.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.galbenix.samurai.GameTestBase;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

/** The helpers in com.galbenix.node, on the running menu. */
public class NodeHelpersTest extends GameTestBase {
    /**
     * Receives the "onTap" selector the buttons are built with and keeps the last sender, so a
     * test can tell which item fired or that none did.
     */
    public static class Target extends CCNode {
        public Object sender;

        public void onTap(Object sender) {
            this.sender = sender;
        }
    }

    @Test
    public void myBlinkHidesInTheFirstHalfOfEachSliceAndEndsVisible() {
        launch();
        CCSprite sprite = CCSprite.sprite("image/utility/coin1.png");
        screen().addChild(sprite);
        sprite.runAction(MyBlink.action(1, 4));
        idle(0.05f);
        assertFalse(sprite.getVisible());
        idle(0.15f);
        assertTrue(sprite.getVisible());
        idle(0.1f);
        assertFalse(sprite.getVisible());
        idle(1);
        assertTrue(sprite.getVisible());
    }

    @Test
    public void myMoveByKeepsOutsideMoves() {
        launch();
        CCSprite sprite = CCSprite.sprite("image/utility/coin1.png");
        screen().addChild(sprite);
        sprite.setPosition(100, 100);
        sprite.runAction(MyMoveBy.action(1, CGPoint.ccp(300, 0)));
        idle(0.5f);
        assertEquals(250, sprite.getPosition().x, 10);
        sprite.setPosition(sprite.getPosition().x, 150);
        idle(1);
        assertEquals(400, sprite.getPosition().x, 0.01f);
        assertEquals(150, sprite.getPosition().y, 0.01f);
    }

    @Test
    public void colorButtonCallsItsTargetWithTheItemUnlessDisabled() {
        launch();
        Target target = new Target();
        ColorButton button = ColorButton.button("image/btns/btnPlay.png", target, "onTap", 7);
        button.setPosition(400, 200);
        screen().addChild(button);
        tap(400, 200);
        // The sender is the button's menu item, its first child, which carries the tag 7 given to
        // the factory. Once the button is disabled the same tap reaches nothing and the sender
        // stays null.
        assertSame(button.getChildren().get(0), target.sender);
        assertEquals(7, ((CCMenuItem) target.sender).getTag());
        target.sender = null;
        button.setIsEnable(false);
        tap(400, 200);
        assertNull(target.sender);
    }

    @Test
    public void growButtonGrowsItsItemOnTouchAndShrinksItOnRelease() {
        launch();
        Target target = new Target();
        GrowButton button = GrowButton.button("image/btns/btnPlay.png", target, "onTap");
        button.setPosition(900, 200);
        screen().addChild(button);
        CCMenuItem item = (CCMenuItem) button.getChildren().get(0);
        // Holding the touch for 0.4 s lets the item reach scale 1.2 and the selected state. The
        // release fires onTap, and within 0.5 s the item is back to scale 1 and unselected.
        touchAt(MotionEvent.ACTION_DOWN, 900, 200);
        idle(0.4f);
        assertEquals(1.2f, item.getScale(), 0.001f);
        assertTrue(item.isSelected());
        touchAt(MotionEvent.ACTION_UP, 900, 200);
        assertSame(item, target.sender);
        idle(0.5f);
        assertEquals(1, item.getScale(), 0.001f);
        assertFalse(item.isSelected());
    }
}
