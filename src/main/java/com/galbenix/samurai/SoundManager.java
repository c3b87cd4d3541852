/*
 * Wraps the cocos2d SoundEngine in one lazily created instance that preloads every effect and
 * music track and maps each enum id to its raw resource. Music volume is capped at BG_VOLUME, and
 * effects are gated by Samurai's g_bSound flag. The constructor reads Samurai.shared(), so that
 * instance must exist before the first sharedManager() call. Callers use sharedManager() for
 * playback and volume, and releaseSoundMgr() to free all loaded audio and drop the instance.
 */
package com.galbenix.samurai;

import android.app.Activity;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class SoundManager {
	private static SoundManager _sharedManager = null;
	/**
	 * Taken once when the instance is built, and every method below goes through this shared
	 * engine, so a volume change here affects all music and effects it plays.
	 */
	private SoundEngine m_soundEngine = SoundEngine.sharedEngine();
	
	/**
	 * Ceiling for music volume: setSoundVolume never passes more than this, and resume() restores
	 * exactly this value.
	 */
	private final float BG_VOLUME = 0.4f;
	private final float EFFECT_VOLUME = 1.0f;
	
	public enum BGM_ID {
		B_GAME,
		B_MENU,
		B_GAME_OVER 
	}
	
	public enum EFFECT_ID {
		E_BUTTON_CLICK,
		E_NINJA_ATTACK,
		E_NINJA_DIE,
		E_NINJA_JUMP,
		E_NINJA_DOUBLE_JUMP,
		E_ENEMY_DIE,
		E_ITEM_DIE,
		E_BOSS_DIE,
		E_BOSS_FIRL_BULLET,
		E_HIT_ENEMY,
		E_POWER_ARROW,
		E_POWER_SWORD,
		E_POWER_INVISIBLE,
		E_POWER_EXTRA_LIFE,
		E_COIN,
		E_BOSSSOUND,
	}
	
	public SoundManager() {
		// Preloading needs the activity held by the cocos2d director, so the director must already
		// have one when the first instance is built.
		Activity activity = CCDirector.sharedDirector().getActivity();
		this.m_soundEngine.setSoundVolume(BG_VOLUME);
		this.m_soundEngine.setEffectsVolume(EFFECT_VOLUME);
		
		// Load effect
		this.m_soundEngine.preloadEffect(activity, R.raw.e_click);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_ninja_attack);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_ninja_die);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_ninja_jump);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_ninja_double_jump);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_enemy_die);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_item_die);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_boss_die);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_boss_fire_bullet);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_hit_enemy);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_power_arrow);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_power_extra_life);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_power_invisible);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_power_sword);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_coin);
		this.m_soundEngine.preloadEffect(activity, R.raw.e_bosssound);
		
		// Load sound
		this.m_soundEngine.preloadSound(activity, R.raw.b_game);
		this.m_soundEngine.preloadSound(activity, R.raw.b_menu);
		this.m_soundEngine.preloadSound(activity, R.raw.b_over);
		
		// Applies the saved sound preference at startup; setSoundVolume does nothing while sound is
		// off, so a saved "off" mutes the engine directly.
		if(!Samurai.shared().g_bSound) {
			this.m_soundEngine.setSoundVolume(0.0f);
		}
		else {
			setSoundVolume(BG_VOLUME);
		}
	}
	
	/**
	 * Needs an instance from sharedManager() first; after release, the next sharedManager() call
	 * builds a fresh instance and preloads everything again.
	 */
	public static void releaseSoundMgr() {
		_sharedManager.releaseAll();
		_sharedManager = null;
	}
	
	public static SoundManager sharedManager() {
		if(_sharedManager == null) {
			_sharedManager = new SoundManager();	
		}
			
		return _sharedManager;				
	}

	public void setEffectVolume(float volume) {
		this.m_soundEngine.setEffectsVolume(volume);
	}
	
	/**
	 * Clamps to BG_VOLUME and ignores calls while g_bSound is false; for example Samurai.onResume
	 * passing 1.0 sets 0.4, 0.2 stays 0.2, and onStop passing 0 mutes music only when sound is on.
	 */
	public void setSoundVolume(float volume) {
		if(Samurai.shared().g_bSound) {
			if(volume > BG_VOLUME)
				this.m_soundEngine.setSoundVolume(BG_VOLUME);
			else
				this.m_soundEngine.setSoundVolume(volume);
		}
	}
	
	/**
	 * Plays regardless of g_bSound; with sound off, silence comes only from the zero music volume
	 * set in the constructor.
	 */
	public void playBGM(BGM_ID soundId, boolean isLoop) {
    	Activity activity = CCDirector.sharedDirector().getActivity();
    	
        switch (soundId) {
            case B_GAME:
                m_soundEngine.playSound(activity, R.raw.b_game, isLoop);
                break;
            case B_MENU:
            	m_soundEngine.playSound(activity, R.raw.b_menu, isLoop);
                break;
            case B_GAME_OVER:
            	m_soundEngine.playSound(activity, R.raw.b_over, isLoop);
                break;
        }
    }
	
    public void playBGM(BGM_ID soundId) {
    	playBGM(soundId, false);
    }

    /**
     * Effects are checked against g_bSound on each call rather than muted by volume, so they stay
     * silent while sound is off whatever setEffectVolume set.
     */
    public void playEffect(EFFECT_ID effectId) {
    	if(Samurai.shared().g_bSound) {
    		// Stays 0 only on the default branch, which returns before playEffect, so a zero id
    		// never reaches the engine.
    		int effect = 0;
        
        	Activity activity = CCDirector.sharedDirector().getActivity();
    		
	        switch (effectId) {
	            case E_BUTTON_CLICK:
	            	effect = R.raw.e_click;
	                break;
	            case E_NINJA_ATTACK:
	            	effect = R.raw.e_ninja_attack;
	                break;
	            case E_NINJA_DIE:
	            	effect = R.raw.e_ninja_die;
	                break;
	            case E_NINJA_JUMP:
	            	effect = R.raw.e_ninja_jump;
	                break;
	            case E_NINJA_DOUBLE_JUMP:
	            	effect = R.raw.e_ninja_double_jump;
	                break;
	            case E_HIT_ENEMY:
	            	effect = R.raw.e_hit_enemy;
	                break;
	            case E_ENEMY_DIE:
	            	effect = R.raw.e_enemy_die;
	                break;
	            case E_ITEM_DIE:
	            	effect = R.raw.e_item_die;
	                break;
	            case E_POWER_ARROW:
	            	effect = R.raw.e_power_arrow;
	            	break;
	            case E_POWER_SWORD:
	            	effect = R.raw.e_power_sword;
	            	break;	            	
	            case E_POWER_INVISIBLE:
	            	effect = R.raw.e_power_invisible;
	            	break;
	            case E_POWER_EXTRA_LIFE:
	            	effect = R.raw.e_power_extra_life;
	            	break;
	            case E_BOSS_DIE:
	            	effect = R.raw.e_boss_die;
	            	break;
	            case E_BOSS_FIRL_BULLET:
	            	effect = R.raw.e_boss_fire_bullet;
	            	break;
	            case E_COIN:
	            	effect = R.raw.e_coin;
	            	break;
	            case E_BOSSSOUND:
	            	effect = R.raw.e_bosssound;
	            	break;
	            default:
	            	return;
	        }
	        
	        this.m_soundEngine.playEffect(activity, effect);
    	}
    }

    private void releaseAll() {
    	this.m_soundEngine.realesAllEffects();
    	this.m_soundEngine.realesAllSounds();
    }
    
    /**
     * Unlike setSoundVolume, pause and resume skip the g_bSound check, so resume() raises music to
     * BG_VOLUME even when sound is switched off.
     */
    public void pause() {
        this.m_soundEngine.setSoundVolume(0.0f);
    }
    
    public void resume() {
        this.m_soundEngine.setSoundVolume(BG_VOLUME);
    }
    
    /**
     * Releases all loaded music instead of pausing it.
     */
    public void stopBGM() {
    	this.m_soundEngine.realesAllSounds();
    }
}
