/*
 * Menu whose items grow in scale when touched and settle back when released, built from image
 * files or sprite frames. When the base menu accepts a touch, itemForTouch resolves it to the
 * first visible, enabled item under the touch. That item becomes the selected item and runs the
 * grow sequence. On touch end the selected item is unselected and runs the shrink sequence. Each
 * step uses back-out easing, giving a small overshoot.
 */
package com.galbenix.node;

import android.view.MotionEvent;

import org.cocos2d.actions.ease.CCEaseBackOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * Menu that grows its item on touch and shrinks it on release.
 */
public class GrowButton extends CCMenu 
{		
	/**
	 * The second image serves as both the selected and the disabled image, with tag -1.
	 */
	public static GrowButton button( String name , String name2, CCNode rec , String str )
	{			
		return button( name,name2,name2,rec,str,-1);
	}

	public static GrowButton button( String normal , 
			String select, 
			String disable,
			CCNode rec , 
			String str ,
			int nTag)
	{			
		// Image items load the three files directly, unlike the sprite overloads below, which tint
		// a second copy of one image.
		CCMenuItem menuItem = CCMenuItemImage.item(normal,select,disable,rec, str );
		menuItem.setTag(nTag);
		return new GrowButton(menuItem);
	}
	
	public static GrowButton button( String name , CCNode rec , String str )
	{	
		CCSprite sp1 = CCSprite.sprite(name);
		CCSprite sp2 = CCSprite.sprite(name);
		sp2.setColor(ccColor3B.ccc3 (150, 150, 150));
		CCMenuItemSprite menuItem = CCMenuItemSprite.item(sp1,sp2,rec, str );
		return new GrowButton(menuItem);
	}	
	
	public static GrowButton button( CCSpriteFrame frame , CCNode rec , String str )
	{	
		CCSprite sp1 = CCSprite.sprite(frame);
		CCSprite sp2 = CCSprite.sprite(frame);
		sp2.setColor(ccColor3B.ccc3 (150, 150, 150));
		CCMenuItemSprite menuItem = CCMenuItemSprite.item(sp1,sp2,rec, str );
		return new GrowButton(menuItem);
	}

	
	/**
	 * Anchor (0,0) puts the menu's position at its bottom-left corner.
	 */
	public GrowButton( CCMenuItem...item )
	{
		super(item);
		setAnchorPoint( 0, 0 );
	}
	
	public void setIsEnable( boolean bEnable )
	{
		for( CCNode node : getChildren() )
		{
			CCMenuItem item = (CCMenuItem)(node);
			item.setIsEnabled(bEnable);			
		}
	}
	
	public CCMenuItem itemForTouch(MotionEvent event)
	{
		// The touch is converted into this menu's space, the same space in which item.rect() is
		// given.
		CGPoint touchLocation = convertTouchToNodeSpace(event);
		// Children are checked in order, so where items overlap the earliest added wins; hidden or
		// disabled items never match.
		for( CCNode node : getChildren() )
		{
			CCMenuItem item = (CCMenuItem)(node);
	        if (item.getVisible() && item.isEnabled()) 
	        {
	        	CGRect r = item.rect();
	            if (CGRect.containsPoint(r , touchLocation)) 
	            {
	                return item;
	            }
	        }			
		}			
		    
	    return null;
	}
	
	// Runs the grow sequence on the item.
	private void animateFocusMenuItem( CCMenuItem menuItem )
	{
		// Three 0.1 s steps go to 1.2, down to 1.15, then back to 1.2, so the item stays enlarged
		// at 1.2 after 0.3 s.
		CCScaleTo by2  = CCScaleTo.action( 0.1f, 1.2f );
	    CCEaseBackOut area = CCEaseBackOut.action(by2);

	    CCScaleTo to  = CCScaleTo.action( 0.1f , 1.15f );
	    CCEaseBackOut area2 = CCEaseBackOut.action(to);
	    
	    CCScaleTo by  = CCScaleTo.action( 0.1f , 1.2f );
	    CCEaseBackOut area3 = CCEaseBackOut.action(by);
	    
	    menuItem.runAction(CCSequence.actions(area, area2, area3));
	}
	 
	// Runs the shrink sequence on the item.
	private void animateFocusLoseMenuItem( CCMenuItem menuItem )
	{
		// Four 0.1 s steps end at normal size 1.0 after a small bounce to 1.05, taking 0.4 s in
		// all.
		CCScaleTo by2  = CCScaleTo.action( 0.1f, 1.0f );
	    CCEaseBackOut area = CCEaseBackOut.action(by2);

	    CCScaleTo to  = CCScaleTo.action( 0.1f , 1.05f );
	    CCEaseBackOut area2 = CCEaseBackOut.action(to);
	    
	    CCScaleTo by  = CCScaleTo.action( 0.1f , 1.0f );
	    CCEaseBackOut area3 = CCEaseBackOut.action(by);
	    
	    by  = CCScaleTo.action( 0.1f , 1.0f );
	    CCEaseBackOut area4 = CCEaseBackOut.action(by);
	    
	    menuItem.runAction(CCSequence.actions(area, area2, area3, area4));
	}
	
	@Override
    public boolean ccTouchesBegan(MotionEvent event)
	{
		// Acts only when the base menu accepted the touch; otherwise false is returned and the
		// menu does not claim it.
		if( super.ccTouchesBegan(event))
		{
			CCMenuItem selectedItem = itemForTouch(event);
			if( selectedItem != null )
			{	
				// Recording the item as selected lets ccTouchesEnded find the same item to shrink.
				setSelectedItem(selectedItem);
			    selectedItem.selected();
			    animateFocusMenuItem( selectedItem );
			    return true;
			}
		}
		return false;
	}
	
	
	@Override
    public boolean ccTouchesEnded(MotionEvent event)
	{
		if( super.ccTouchesEnded(event))
		{
			CCMenuItem item = getSelectedItem();
			if( item != null )
			{
				item.unselected();
				animateFocusLoseMenuItem(item);		
			}
			// Reports the touch as handled whenever the base menu did, even when no item was
			// selected.
			return true;
		}
		return false;
	}
	
	
}
