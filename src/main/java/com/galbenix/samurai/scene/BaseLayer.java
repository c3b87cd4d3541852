/*
 * Common base for the game's layers: anchors at the origin and caches the shared activity, window
 * size and the scaleFactor (window width / 569) that subclasses multiply their layout offsets by.
 */
package com.galbenix.samurai.scene;

import com.galbenix.samurai.Samurai;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class BaseLayer extends CCLayer{
	protected Samurai activity;
	protected CGSize winSize;
	protected float scaleFactor;
	protected final String FONT_NAME = "Last Ninja.ttf";
	
	public BaseLayer() {
		setPosition(0, 0);
		setAnchorPoint(0, 0);

		activity = Samurai.shared();
		winSize = CCDirector.sharedDirector().winSize();
		scaleFactor = winSize.width / 569;
	}
}
