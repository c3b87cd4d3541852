/*
 * Plays an intro video over the cocos2d view, then switches to the game scene. The constructor
 * posts the view setup to the Android UI thread, where views must be created. When playback ends,
 * or on any touch, goToGame(VideoView) removes the video and schedules goToGame(float), which
 * makes the scene change on a later cocos2d tick.
 */
package com.galbenix.samurai.scene;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.galbenix.samurai.Samurai;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class StartVideoScene extends BaseLayer {
	public static CCScene scene(){
		CCScene scene = CCScene.node();
		CCLayer layer = new StartVideoScene();
		scene.addChild(layer);
		return scene;
	}
	
	public StartVideoScene(){
		final Samurai activity = Samurai.shared();
		activity.runOnUiThread(new Runnable(){
			public void run(){
				init();
			}
		});
	}
	
	private void init(){
		final Samurai activity = Samurai.shared();
		
		final VideoView view = new VideoView(activity);	
		activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// intro video packaged as a raw resource
		Uri path = Uri.parse("android.resource://" + activity.getPackageName()
				+ "/2131099671");
		view.setVideoURI(path);
		// Keeps the video surface above the cocos2d surface.
		view.setZOrderOnTop(true);
		view.start();
		view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				goToGame(view);
			}
		});	
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				goToGame(view);
				return false;
			}
		});
	}

	private void goToGame(VideoView view){
		ViewGroup parent = (ViewGroup)view.getParent();
		// Completion and repeated touch events can all arrive here. After the first removal the
		// view has no parent, so later calls stop at this check and the switch is scheduled only
		// once.
		if(parent == null) return;
		parent.removeView(view);
		schedule("goToGame");	
	}
	public void goToGame(float dt){
		// Unscheduling first makes the scene change run only once.
		unschedule("goToGame");
		activity.g_bScroll = false;	

		CCDirector.sharedDirector().replaceScene(GameScene.scene());	
	}
}
