/*
 * Builds one-item menus from an image file or sprite frame. The pressed state is the same image
 * tinted, with 150,150,150 by default or a given colour. A tap invokes the named selector string
 * on the receiver node. Each factory makes two sprites because a cocos2d node can have only one
 * parent, then wraps the item in a menu anchored at its bottom-left corner. setIsEnable toggles
 * every item at once.
 */
package com.galbenix.node;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.ccColor3B;

public class ColorButton extends CCMenu 
{		
	public static ColorButton button( String name , CCNode rec , String str )
	{	
		CCSprite sp1 = CCSprite.sprite(name);
		CCSprite sp2 = CCSprite.sprite(name);
		sp2.setColor(ccColor3B.ccc3 (150, 150, 150));
		CCMenuItemSprite menuItem = CCMenuItemSprite.item(sp1,sp2,rec, str );
		return new ColorButton(menuItem);
	}
	
	public static ColorButton button( String name,ccColor3B color , CCNode rec , String str )
	{	
		CCSprite sp1 = CCSprite.sprite(name);
		CCSprite sp2 = CCSprite.sprite(name);
		sp2.setColor(color);
		CCMenuItemSprite menuItem = CCMenuItemSprite.item(sp1,sp2,rec, str );
		return new ColorButton(menuItem);
	}

	
	/**
	 * The tag lets the receiver tell which item fired when several items share one selector.
	 */
	public static ColorButton button( String name , CCNode rec , String str , int nTag)
	{	
		CCSprite sp1 = CCSprite.sprite(name);
		CCSprite sp2 = CCSprite.sprite(name);
		sp2.setColor(ccColor3B.ccc3 (150, 150, 150));
		CCMenuItemSprite menuItem = CCMenuItemSprite.item(sp1,sp2,rec, str );
		menuItem.setTag(nTag);
		return new ColorButton(menuItem);
	}
	
	public static ColorButton button( CCSpriteFrame frame , CCNode rec , String str )
	{	
		CCSprite sp1 = CCSprite.sprite(frame);
		CCSprite sp2 = CCSprite.sprite(frame);
		sp2.setColor(ccColor3B.ccc3 (150, 150, 150));
		CCMenuItemSprite menuItem = CCMenuItemSprite.item(sp1,sp2,rec, str );
		return new ColorButton(menuItem);
	}

	
	public ColorButton( CCMenuItem...item )
	{
		super(item);
		setAnchorPoint( 0, 0 );
	}
	
	public void setIsEnable( boolean bEnable )
	{
		// Every child must be a CCMenuItem, or the cast throws ClassCastException.
		for( CCNode node : getChildren() )
		{
			CCMenuItem item = (CCMenuItem)(node);
			item.setIsEnabled(bEnable);			
		}
	}

}
