/*
 * Checks CCColourUtils: RGB to HSV and back for colours in every hue sector, greys whose hue is
 * NaN, and the union of two rectangles. Each round trip checks the hue in degrees, then converts
 * back and expects the same channels and an alpha of exactly 1.
 */
package com.galbenix.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2d.types.CGRect;
import org.junit.Test;

public class CCColourUtilsTest {
    private static CCColourUtils.RGBA rgb(double r, double g, double b) {
        CCColourUtils.RGBA c = new CCColourUtils.RGBA();
        c.r = r;
        c.g = g;
        c.b = b;
        return c;
    }

    private static void assertRoundTrip(double r, double g, double b, double hue) {
        CCColourUtils.HSV hsv = CCColourUtils.HSVfromRGB(rgb(r, g, b));
        assertEquals(hue, hsv.h, 1e-9);
        CCColourUtils.RGBA back = CCColourUtils.RGBfromHSV(hsv);
        assertEquals(r, back.r, 1e-9);
        assertEquals(g, back.g, 1e-9);
        assertEquals(b, back.b, 1e-9);
        assertEquals(1, back.a, 0);
    }

    @Test
    public void everyHueSectorGoesToHsvAndBack() {
        // The expected hues follow the usual sector formula. For (0.2, 0.4, 0.1), green is the
        // maximum and the spread is 0.3, so 60 * (0.1 - 0.2) / 0.3 + 120 = 100. For (1, 0, 0.5),
        // red is the maximum, 60 * (0 - 0.5) / 1 = -30, and that wraps to 330.
        assertRoundTrip(1, 0, 0, 0);
        assertRoundTrip(1, 1, 0, 60);
        assertRoundTrip(0.2, 0.4, 0.1, 100);
        assertRoundTrip(0, 1, 1, 180);
        assertRoundTrip(0, 0, 1, 240);
        assertRoundTrip(1, 0, 0.5, 330);
        assertRoundTrip(0.6, 0.3, 0.9, 270);
    }

    @Test
    public void greyAndBlackKeepTheirValueThroughTheNanHue() {
        CCColourUtils.HSV grey = CCColourUtils.HSVfromRGB(rgb(0.5, 0.5, 0.5));
        assertTrue(Double.isNaN(grey.h));
        assertEquals(0, grey.s, 0);
        assertEquals(0.5, CCColourUtils.RGBfromHSV(grey).g, 0);
        CCColourUtils.HSV black = CCColourUtils.HSVfromRGB(rgb(0, 0, 0));
        assertTrue(Double.isNaN(black.h));
        assertEquals(0, CCColourUtils.RGBfromHSV(black).r, 0);

        CCColourUtils.HSV hued = new CCColourUtils.HSV();
        hued.h = 120;
        hued.v = 0.8;
        assertEquals(0, CCColourUtils.RGBfromHSV(hued).g, 0);
        // A hue of 360 with full saturation must fall in the red sector like 0, so red comes back
        // equal to v.
        hued.h = 360;
        hued.s = 1;
        assertEquals(0.8, CCColourUtils.RGBfromHSV(hued).r, 0);
    }

    @Test
    public void rectUnionHoldsBoth() {
        // The first rect spans x 0..5 and y 10..15, the second x -3..1 and y 2..22. Their union
        // therefore starts at (-3, 2) and is 5 - (-3) = 8 wide and 22 - 2 = 20 high.
        CGRect u = CCColourUtils.CGRectUnion(CGRect.make(0, 10, 5, 5), CGRect.make(-3, 2, 4, 20));
        assertEquals(-3, u.origin.x, 0);
        assertEquals(2, u.origin.y, 0);
        assertEquals(8, u.size.width, 0);
        assertEquals(20, u.size.height, 0);
    }
}
