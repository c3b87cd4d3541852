package com.galbenix.samurai;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.galbenix.samurai.node.Hero;
import com.galbenix.samurai.scene.GameScene;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Launches Samurai as the launcher does and plays it like a player: taps on the game view in the
 * game's logical coordinates (1707 x 960, y up, scaleFactor 3) and time on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Logical screen size with y up; F scales design sizes, so 40 * F is 120 units.
     */
    static final float W = 1707, H = 960, F = 3;

    protected ActivityController<Samurai> controller;
    protected Samurai game;
    protected final SoundEngine sound = SoundEngine.sharedEngine();

    protected void launch() {
        // setup runs create, start and resume, so the game view exists afterwards.
        controller = Robolectric.buildActivity(Samurai.class).setup();
        game = controller.get();
        // Lets the first scene become the running one.
        idle(0.1f);
    }

    protected static void idle(float seconds) {
        // Fractions of a millisecond are dropped: 0.05 s is 50 ms.
        ShadowLooper.idleMainLooper((long) (seconds * 1000), TimeUnit.MILLISECONDS);
    }

    /** The layer of the running scene, e.g. MenuScene. */
    protected static CCNode screen() {
        // The scene's first child is its layer; a scene with no children throws here.
        return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
    }

    protected CCGLSurfaceView glView() {
        ViewGroup content = game.findViewById(android.R.id.content);
        return (CCGLSurfaceView) content.getChildAt(0);
    }

    protected VideoView video() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // Null when no video is showing; leaveVideo relies on that.
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof VideoView)
                return (VideoView) content.getChildAt(i);
        return null;
    }

    /** A touch on the video, or its end, leaves it for the game. */
    protected void leaveVideo(boolean byTouch) {
        if (byTouch)
            touch(video(), MotionEvent.ACTION_DOWN, 10, 10);
        else
            shadowOf(video()).getOnCompletionListener().onCompletion(null);
        idle(0.1f);
        assertNull(video());
        assertTrue(screen() instanceof GameScene);
    }

    /** PLAY on the menu, then a touch skips the intro video. */
    protected GameScene startRun() {
        tap(W / 2, H / 2);
        leaveVideo(true);
        return (GameScene) screen();
    }

    /** The next enemy that meets the hero ends the run. */
    protected void dieInRun() {
        game.g_nBlood = 1;
        // At most 300 steps of 0.1 s, 30 s of game time; it stops as soon as the scene changes, so
        // the caller checks where it ended.
        for (int i = 0; i < 300 && screen() instanceof GameScene; i++)
            idle(0.1f);
    }

    protected static Hero hero() {
        return find(Hero.class).get(0);
    }

    /** Whether a sprite shows the whole image of that file. */
    protected static boolean shows(CCSprite sprite, String path) {
        // Compares frames by identity: true only if the sprite shows the same frame object a new
        // sprite of that file gets.
        return sprite.displayedFrame() == CCSprite.sprite(path).displayedFrame();
    }

    /** A tap at a point of the game's logical screen. */
    protected void tap(float x, float y) {
        // A down and an up at one point make a tap; the short idle lets its effects run.
        touchAt(MotionEvent.ACTION_DOWN, x, y);
        touchAt(MotionEvent.ACTION_UP, x, y);
        idle(0.05f);
    }

    protected void touchAt(int action, float x, float y) {
        View view = glView();
        // Logical to view pixels with y flipped: on an 854 x 480 view, (1707, 960) maps to (854,
        // 0).
        touch(view, action, x * view.getWidth() / W, view.getHeight() - y * view.getHeight() / H);
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is recycled after dispatch, so the view must not keep it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected static List<String> labels() {
        return Launcher.labels(screen(), new ArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    protected static <T extends CCNode> List<T> find(CCNode node, Class<T> type, List<T> out) {
        if (type.isInstance(node))
            out.add((T) node);
        for (CCNode child : node.getChildren())
            find(child, type, out);
        return out;
    }

    protected static <T extends CCNode> List<T> find(Class<T> type) {
        return find(screen(), type, new ArrayList<T>());
    }
}
