package com.galbenix.node;

import org.cocos2d.actions.interval.CCIntervalAction;

/**
 * Blinks the target a given number of times over the duration, ending visible.
 */
public class MyBlink extends CCIntervalAction
{
	private int times;
	
	public static MyBlink action(float t, int times) 
	{
		return new MyBlink(t, times);
	}
	
	protected MyBlink(float t, int times) 
	{
		super(t);
		this.times = times;
	}
	
	public MyBlink copy() 
	{
		return new MyBlink(duration, times);
	}
	
	// Hidden in the first half of each slice, always visible near the end.
	public void update(float t) 
	{
		// times must be above zero; e.g. times = 4 gives slices of 0.25, hidden for t in 0..0.125.
		float slice = 1.0f / times;
		float m = t % slice;
		target.setVisible(m > slice / 2);
		// Forces visibility for the last tenth so rounding cannot leave the target hidden.
		if( t >= 0.9f ) target.setVisible(true);
	}
	
	/**
	 * Blinking is symmetric, so the reverse is the same blink.
	 */
	public MyBlink reverse() 
	{
		return new MyBlink(duration, times);
	}

}
