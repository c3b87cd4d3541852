// Stand-in for the cocos2d-android engine (org.cocos2d): the director. There is no GL renderer here:
// frames come from the main looper at the animation interval and each one runs the timers, then the
// actions, swaps in a scene that was asked for, and visits the running scene so draw overrides run.
// Touches from the view go to the topmost menu that takes them, else to every touch-enabled layer.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static CCDirector sharedDirector;

    private CCGLSurfaceView view;
    private CGSize winSize;
    private double animationInterval = 1.0 / 60;
    private Handler handler;
    private long lastFrame;
    private boolean paused;
    private CCScene runningScene;
    private CCScene nextScene;
    private CCLayer touchOwner;
    private final List<Timer> timers = new ArrayList<Timer>();
    private final List<Running> actions = new ArrayList<Running>();

    private final Runnable frame = new Runnable() {
        public void run() {
            mainLoop();
            handler.postDelayed(this, (long) (animationInterval * 1000));
        }
    };

    private static class Timer {
        CCNode node;
        Method method;
        float interval;
        float elapsed;
    }

    private static class Running {
        CCNode node;
        CCAction action;
    }

    public static CCDirector sharedDirector() {
        if (sharedDirector == null)
            sharedDirector = new CCDirector();
        return sharedDirector;
    }

    public void attachInView(CCGLSurfaceView view) {
        end();
        this.view = view;
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        winSize = CGSize.make(metrics.widthPixels, metrics.heightPixels);
        paused = false;
        handler = new Handler(Looper.getMainLooper());
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, (long) (animationInterval * 1000));
    }

    public Activity getActivity() {
        return (Activity) view.getContext();
    }

    public CGSize winSize() {
        return CGSize.make(winSize.width, winSize.height);
    }

    public void setScreenSize(float width, float height) {
        winSize = CGSize.make(width, height);
    }

    public void setAnimationInterval(double interval) {
        animationInterval = interval;
    }

    public void setDisplayFPS(boolean display) {
        // Nothing is drawn, so there is no frame-rate display to switch.
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    public void replaceScene(CCScene scene) {
        nextScene = scene;
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void end() {
        if (handler != null)
            handler.removeCallbacks(frame);
        if (runningScene != null) {
            runningScene.onExit();
            runningScene.cleanup();
        }
        runningScene = nextScene = null;
        touchOwner = null;
        timers.clear();
        actions.clear();
    }

    /** View coordinates (y down) to GL coordinates (y up) in the window's logical size. */
    public CGPoint convertToGL(float x, float y) {
        return CGPoint.ccp(x * winSize.width / view.getWidth(),
                (view.getHeight() - y) * winSize.height / view.getHeight());
    }

    private void mainLoop() {
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastFrame) / 1000f;
        lastFrame = now;
        if (!paused) {
            for (Timer t : new ArrayList<Timer>(timers)) {
                if (!timers.contains(t) || !t.node.isRunning())
                    continue;
                t.elapsed += dt;
                if (t.elapsed >= t.interval) {
                    float elapsed = t.elapsed;
                    t.elapsed = 0;
                    invoke(t.node, t.method, elapsed);
                }
            }
            for (Running r : new ArrayList<Running>(actions)) {
                if (!actions.contains(r) || !r.node.isRunning())
                    continue;
                r.action.step(dt);
                if (r.action.isDone() && actions.remove(r))
                    r.action.stop();
            }
        }
        if (nextScene != null) {
            if (runningScene != null) {
                runningScene.onExit();
                runningScene.cleanup();
            }
            runningScene = nextScene;
            nextScene = null;
            touchOwner = null;
            runningScene.onEnter();
        }
        if (runningScene != null)
            runningScene.visit(null);
    }

    /** A target's public method by name: schedule's timers, menu and call-func selectors. */
    public static Method selector(Object target, String name, Class<?> parameter) {
        try {
            return target.getClass().getMethod(name, parameter);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    public static void invoke(Object target, Method method, Object arg) {
        try {
            method.invoke(target, arg);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(method.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    void schedule(CCNode node, String selector, float interval) {
        for (Timer t : timers)
            if (t.node == node && t.method.getName().equals(selector)) {
                t.interval = interval;
                return;
            }
        Timer t = new Timer();
        t.node = node;
        t.interval = interval;
        t.method = selector(node, selector, float.class);
        timers.add(t);
    }

    void unschedule(CCNode node, String selector) {
        for (Iterator<Timer> it = timers.iterator(); it.hasNext();) {
            Timer t = it.next();
            if (t.node == node && t.method.getName().equals(selector))
                it.remove();
        }
    }

    void addAction(CCNode node, CCAction action) {
        for (Iterator<Running> it = actions.iterator(); it.hasNext();)
            if (it.next().action == action)
                it.remove();
        Running r = new Running();
        r.node = node;
        r.action = action;
        actions.add(r);
        action.start(node);
    }

    /** Stops one action of the node, or all of them when action is null. */
    void removeAction(CCNode node, CCAction action) {
        for (Running r : new ArrayList<Running>(actions))
            if (r.node == node && (action == null || r.action == action) && actions.remove(r))
                r.action.stop();
    }

    void removeAll(CCNode node) {
        for (Iterator<Running> it = actions.iterator(); it.hasNext();)
            if (it.next().node == node)
                it.remove();
        for (Iterator<Timer> it = timers.iterator(); it.hasNext();)
            if (it.next().node == node)
                it.remove();
    }

    public boolean dispatchTouch(MotionEvent event) {
        if (runningScene == null)
            return false;
        List<CCLayer> layers = new ArrayList<CCLayer>();
        collectTouchables(runningScene, layers);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            touchOwner = null;
            for (int i = layers.size() - 1; i >= 0; i--)
                if (layers.get(i) instanceof CCMenu && layers.get(i).ccTouchesBegan(event)) {
                    touchOwner = layers.get(i);
                    return true;
                }
            for (CCLayer layer : layers)
                if (!(layer instanceof CCMenu))
                    layer.ccTouchesBegan(event);
            return true;
        case MotionEvent.ACTION_UP:
            if (touchOwner != null) {
                touchOwner.ccTouchesEnded(event);
                touchOwner = null;
                return true;
            }
            for (CCLayer layer : layers)
                if (!(layer instanceof CCMenu))
                    layer.ccTouchesEnded(event);
            return true;
        // Moves and cancels reach no layer here, unlike the engine, which hands them to
        // ccTouchesMoved and ccTouchesCancelled; after a cancel, touchOwner stays set until the
        // next down.
        default:
            return true;
        }
    }

    /** Visible touch-enabled layers in drawing order, so the last one is on top. */
    private static void collectTouchables(CCNode node, List<CCLayer> out) {
        if (!node.getVisible())
            return;
        if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled())
            out.add((CCLayer) node);
        for (CCNode child : node.getChildren())
            collectTouchables(child, out);
    }
}
