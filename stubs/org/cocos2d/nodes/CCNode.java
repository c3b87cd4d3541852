// Stand-in for the cocos2d-android engine (org.cocos2d): the scene-graph node. It keeps its children
// by z-order, its place in the parent (position, anchor, scale, rotation), and hands its timers and
// actions to the director, which runs them while the node is in the running scene.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
    private final List<CCNode> children = new ArrayList<CCNode>();
    private CCNode parent;
    private boolean running;
    private int zOrder;
    private int tag = -1;
    private boolean visible = true;
    private CGPoint position = CGPoint.ccp(0, 0);
    private CGPoint anchorPoint = CGPoint.ccp(0, 0);
    private CGSize contentSize = CGSize.make(0, 0);
    private float scaleX = 1;
    private float scaleY = 1;
    private float rotation;

    public void addChild(CCNode child) {
        addChild(child, 0);
    }

    public void addChild(CCNode child, int z) {
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > z)
            i--;
        child.zOrder = z;
        child.parent = this;
        children.add(i, child);
        if (running)
            child.onEnter();
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (children.remove(child)) {
            if (child.running)
                child.onExit();
            if (cleanup)
                child.cleanup();
            child.parent = null;
        }
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null)
            parent.removeChild(this, cleanup);
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode child : new ArrayList<CCNode>(children))
            removeChild(child, cleanup);
    }

    public void onEnter() {
        running = true;
        for (CCNode child : new ArrayList<CCNode>(children))
            child.onEnter();
    }

    public void onExit() {
        running = false;
        for (CCNode child : new ArrayList<CCNode>(children))
            child.onExit();
    }

    public boolean isRunning() {
        return running;
    }

    /** Drops the node's timers and actions, and its children's. */
    public void cleanup() {
        CCDirector.sharedDirector().removeAll(this);
        for (CCNode child : children)
            child.cleanup();
    }

    public void visit(GL10 gl) {
        if (!visible)
            return;
        // Here the node draws before all its children and no transform is applied; the engine
        // applies the node's transform and draws children of negative z before the node and the
        // rest after it.
        draw(gl);
        for (CCNode child : new ArrayList<CCNode>(children))
            child.visit(gl);
    }

    public void draw(GL10 gl) {
    }

    public void schedule(String selector) {
        schedule(selector, 0);
    }

    public void schedule(String selector, float interval) {
        CCDirector.sharedDirector().schedule(this, selector, interval);
    }

    public void unschedule(String selector) {
        CCDirector.sharedDirector().unschedule(this, selector);
    }

    public CCAction runAction(CCAction action) {
        CCDirector.sharedDirector().addAction(this, action);
        return action;
    }

    public void stopAction(CCAction action) {
        CCDirector.sharedDirector().removeAction(this, action);
    }

    public void stopAllActions() {
        CCDirector.sharedDirector().removeAction(this, null);
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public void setPosition(float x, float y) {
        position = CGPoint.ccp(x, y);
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public void setAnchorPoint(CGPoint p) {
        setAnchorPoint(p.x, p.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint = CGPoint.ccp(x, y);
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.ccp(anchorPoint.x, anchorPoint.y);
    }

    public void setContentSize(CGSize size) {
        contentSize = CGSize.make(size.width, size.height);
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    public void setScale(float scale) {
        scaleX = scaleY = scale;
    }

    public float getScale() {
        return scaleX;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public float getRotation() {
        return rotation;
    }

    /** A point of this node's space in its parent's: anchor, scale, clockwise rotation, position. */
    private CGPoint toParent(float x, float y) {
        x = (x - anchorPoint.x * contentSize.width) * scaleX;
        y = (y - anchorPoint.y * contentSize.height) * scaleY;
        double a = -Math.toRadians(rotation);
        return CGPoint.ccp((float) (x * Math.cos(a) - y * Math.sin(a)) + position.x,
                (float) (x * Math.sin(a) + y * Math.cos(a)) + position.y);
    }

    private CGPoint fromParent(float x, float y) {
        x -= position.x;
        y -= position.y;
        double a = Math.toRadians(rotation);
        float rx = (float) (x * Math.cos(a) - y * Math.sin(a));
        float ry = (float) (x * Math.sin(a) + y * Math.cos(a));
        return CGPoint.ccp(rx / scaleX + anchorPoint.x * contentSize.width,
                ry / scaleY + anchorPoint.y * contentSize.height);
    }

    public CGRect getBoundingBox() {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            CGPoint p = toParent(i % 2 * contentSize.width, i / 2 * contentSize.height);
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }
        return CGRect.make(minX, minY, maxX - minX, maxY - minY);
    }

    public CGPoint convertToWorldSpace(float x, float y) {
        CGPoint p = CGPoint.ccp(x, y);
        for (CCNode n = this; n != null; n = n.parent)
            p = n.toParent(p.x, p.y);
        return p;
    }

    public CGPoint convertToNodeSpace(float x, float y) {
        CGPoint p = parent == null ? CGPoint.ccp(x, y) : parent.convertToNodeSpace(x, y);
        return fromParent(p.x, p.y);
    }

    public CGPoint convertTouchToNodeSpace(MotionEvent event) {
        CGPoint gl = CCDirector.sharedDirector().convertToGL(event.getX(), event.getY());
        return convertToNodeSpace(gl.x, gl.y);
    }
}
