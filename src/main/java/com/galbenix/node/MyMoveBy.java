package com.galbenix.node;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Moves by an offset while keeping any position change other actions make during the move.
 */
public class MyMoveBy extends CCIntervalAction
{
	protected CGPoint delta;
	
	// duration in seconds and the offset to move by
	public static MyMoveBy action( float t, CGPoint pos ) 
	{
		return new MyMoveBy(t,pos);	
	}
	
	public MyMoveBy( float t, CGPoint pos )
	{
		super(t);
		// delta is a new point, so later changes to the caller's point do not move the target.
		this.delta = CGPoint.ccp(pos.x, pos.y);
	}
	
    public MyMoveBy copy()
	{
		return new MyMoveBy( duration , delta );
	}
	

	CGPoint previousPos;
	CGPoint startPos;
	
	public void start( CCNode aTarget )
	{
		super.start(aTarget);
		previousPos = startPos = target.getPosition();
	}
	
	@Override
	public void update(float t) 
	{
	    // carry over any movement applied to the target since the last step
	    CGPoint currentPos = target.getPosition();
	    CGPoint diff = CGPoint.ccpSub( currentPos, previousPos);
	    // Shifts the start by any outside move since the last step; e.g. a 5-unit outside nudge
	    // moves the whole path 5 units.
	    startPos = CGPoint.ccpAdd( startPos, diff);    	
	    // The offset is linear in t: t = 0.5 gives half of delta.
	    CGPoint newPos = CGPoint.ccpAdd( startPos , CGPoint.ccpMult( delta , t ));
	    target.setPosition(newPos);
	    previousPos = newPos;
	}
	    	
	
}
