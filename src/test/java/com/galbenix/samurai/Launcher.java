package com.galbenix.samurai;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Samurai launched in Robolectric, its host here. It builds the activity through its
 * lifecycle, lets two seconds pass on the main looper and prints the running scene and its labels.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        // Running start through JUnit puts it under RobolectricTestRunner; failure traces go to
        // stderr.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        // Robolectric's main thread is not a daemon, so the JVM has to be ended here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Robolectric.buildActivity(Samurai.class).setup();
        // Two seconds on the main looper let the first scene take over.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        CCNode scene = CCDirector.sharedDirector().getRunningScene();
        System.out.println("Running scene: " + scene.getChildren().get(0).getClass().getSimpleName());
        System.out.println("Labels: " + labels(scene, new ArrayList<String>()));
    }

    /**
     * Depth-first in tree order; tests rely on this order, as in MenuTest's SHOP, PLAY, EQUIP.
     */
    static List<String> labels(CCNode node, List<String> out) {
        if (node instanceof CCLabel)
            out.add(((CCLabel) node).getString());
        for (CCNode child : node.getChildren())
            labels(child, out);
        return out;
    }
}
