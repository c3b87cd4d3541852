// Stand-in for the cocos2d-android engine's SoundEngine (org.cocos2d.sound). There is no audio
// device here: it keeps what the device would be doing, the volumes, the loaded sounds and effects,
// the music playing and whether it loops, and every effect played.
package org.cocos2d.sound;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoundEngine {
    private static final SoundEngine sharedEngine = new SoundEngine();

    public float soundsVolume = 1;
    public float effectsVolume = 1;
    public final Set<Integer> sounds = new HashSet<Integer>();
    public final Set<Integer> effects = new HashSet<Integer>();
    public int playingSound = -1;
    public boolean looping;
    public final List<Integer> effectsPlayed = new ArrayList<Integer>();

    public static SoundEngine sharedEngine() {
        return sharedEngine;
    }

    public void setSoundVolume(float volume) {
        soundsVolume = volume;
    }

    public void setEffectsVolume(float volume) {
        effectsVolume = volume;
    }

    /**
     * The context is ignored in this stub; the real engine needs it to load the resource.
     */
    public void preloadSound(Context context, int resId) {
        sounds.add(resId);
    }

    public void preloadEffect(Context context, int resId) {
        effects.add(resId);
    }

    public void playSound(Context context, int resId, boolean loop) {
        sounds.add(resId);
        playingSound = resId;
        looping = loop;
    }

    public void playEffect(Context context, int resId) {
        effects.add(resId);
        effectsPlayed.add(resId);
    }

    public void realesAllSounds() {
        sounds.clear();
        playingSound = -1;
    }

    public void realesAllEffects() {
        effects.clear();
    }
}
