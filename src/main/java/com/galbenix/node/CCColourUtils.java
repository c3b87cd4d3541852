/*
 * Converts colours between RGBA and HSV, and computes the rectangle that bounds two cocos2d
 * rectangles. HSVfromRGB and RGBfromHSV share one convention: hue is in degrees from 0 up to 360,
 * saturation and value use the same range as the input channels, and an undefined hue is carried
 * as NaN. The HSV and RGBA holders have package-private fields, so only code in this package can
 * fill or read them.
 */
package com.galbenix.node;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCColourUtils
{
	public static class HSV
	{
		double h;
		double s;
		double v;
	}
	
	public static class RGBA
	{
		double r;
		double g;
		double b;
		double a;
	}
	
    public static HSV HSVfromRGB( RGBA value )
    {
    	HSV out = new HSV();    	
    	
    	double min = value.r < value.g ? value.r : value.g ;
        min = min < value.b ? min : value.b;
        
        double max = value.r > value.g ? value.r : value.g;
        max = max > value.b ? max : value.b;	
        
        out.v = max;								
        double delta = max - min;
        
        // When max is 0 the colour is black. Saturation would divide by zero there, so it is set
        // to 0 and the hue is marked NaN.
        if( max > 0.0 ) 							
            out.s = (delta / max);					
        else 
        {
            out.s = 0.0;
            out.h = Double.NaN;							
            return out;
        }
        
        // The largest channel picks the hue sector. For example, r=1, g=0.5, b=0 gives delta 1 and
        // h=0.5, which times 60 is 30 degrees. Equal channels with max above 0 make delta 0, so h
        // becomes 0/0, which is NaN.
        if( value.r >= max )							
            out.h = ( value.g - value.b ) / delta;		
        else if( value.g >= max )
        	out.h = 2.0 + ( value.b - value.r ) / delta; 
        else
        	out.h = 4.0 + ( value.r - value.g ) / delta; 
        
        out.h *= 60.0;								
        
        // Red-dominant colours with b above g give a negative hue, for example -0.5*60 = -30,
        // which wraps to 330.
        if( out.h < 0.0 )
        	out.h += 360.0;
        
        return out;
    }  
    
    public static RGBA RGBfromHSV( HSV value )
    {
    	RGBA out = new RGBA();
    	out.a = 1.0f;

    	// With zero saturation, a NaN hue gives grey at level v and any other hue gives black.
    	if( value.s <= 0.0 )			
    	{       
    		if( Double.isNaN(value.h) )							
    		{
    			out.r = value.v;
    			out.b = value.v;
    			out.g = value.v;
    			return out;
    		}
    		
    		out.r = 0.0;
    		out.g = 0.0;
    		out.b = 0.0;
    		return out;
    	}
    	
    	double hh = value.h;
    	// A hue of 360 wraps to 0 so the sector index stays within 0..5. For example, h=30, s=1,
    	// v=1 gives hh=0.5, i=0, ff=0.5, p=0 and q=t=0.5, so case 0 yields (1, 0.5, 0).
    	if( hh >= 360.0 ) hh = 0.0;
    	hh /= 60.0;
    	long i = (long)hh;
    	double ff = hh - i;
    	double p = value.v * (1.0 - value.s);
    	double q = value.v * (1.0 - (value.s * ff));
    	double t = value.v * (1.0 - (value.s * (1.0 - ff)));
    	
    	switch((int)i) 
    	{
    	case 0:
    		out.r = value.v;
    		out.g = t;
    		out.b = p;
    		break;
    	case 1:
    		out.r = q;
    		out.g = value.v;
    		out.b = p;
    		break;
    	case 2:
    		out.r = p;
    		out.g = value.v;
    		out.b = t;
    		break;

    	case 3:
    		out.r = p;
    		out.g = q;
    		out.b = value.v;
    		break;
    	case 4:
    		out.r = t;
    		out.g = p;
    		out.b = value.v;
    		break;
    	case 5:
    	// Sector 5 and any out-of-range index, such as one produced by a negative hue, share this
    	// branch.
    	default:
    		out.r = value.v;
    		out.g = p;
    		out.b = q;
    		break;
    	}
    	
    	return out;     
    }  
	
    
    /**
     * For example, (0,0,10,10) and (5,5,10,10) give origin (0,0) and size 15x15, since the far
     * edges are 10 and 15 on both axes.
     */
    public static CGRect CGRectUnion( CGRect src1 , CGRect src2)
    {
        CGRect result = new CGRect();
        float minx = (Math.min(src1.origin.x , src2.origin.x));
        float miny = (Math.min(src1.origin.y , src2.origin.y));
        float maxx = (Math.max(src1.origin.x + src1.size.width,  src2.origin.x + src2.size.width));
        float maxy = (Math.max(src1.origin.y + src1.size.height, src2.origin.y + src2.size.height));
        result.origin = CGPoint.ccp(minx, miny);
        result.size = CGSize.make(maxx - minx, maxy - miny);
        return result;
    }
}
