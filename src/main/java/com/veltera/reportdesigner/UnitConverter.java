/*
 * Converts lengths between inches, centimetres and pixels at a fixed 96 dpi, rounding unit values
 * to two decimals. Centimetre conversions always pass through inches. A single private instance
 * listens to the preference store and caches the inch or centimetre choice in unitInch, which
 * toPixel and toUnit read. It also supplies font metrics at the same resolution.
 */
package com.veltera.reportdesigner;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.types.FontType;

import java.awt.FontMetrics;

import javax.swing.JLabel;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Utility class to convert between units (cm and inches) and pixel, depending on which are the user preferences.
 */
public class UnitConverter implements IPropertyChangeListener 
{
	private static final int screenResolution = 96; //dpi
	private static final float INCH_CM = 2.54f;
	// Used by getMetrics
	private static final 	JLabel component = new JLabel();
	
	/**
	 * Set from the preference when the instance is built and refreshed by propertyChange.
	 */
	private boolean unitInch = isUnitInch();

    private UnitConverter() 
    {
        VelteraScreenPainterPlugin.getDefault().getPreferenceStore().addPropertyChangeListener( this );
    }
    
    public static int inchToPixel(float inch) 
    {
    	return Math.round(screenResolution*inch);
    }
    
    public static float centimeterToInch(float centimiter) 
    {
    	return round2Digits(centimiter/INCH_CM);
    }
    
    public static float inchToCentimeter(float inch) 
    {
    	return round2Digits(inch*INCH_CM);
    }
    
    public static int centimeterToPixel(float centimiter) 
    {
    	// Rounding to inches happens first. Example: 1 cm gives 0.3937, rounded to 0.39, then
    	// 37.44 pixels, rounded to 37.
    	return inchToPixel(centimeterToInch(centimiter));
    }
    
    public static float pixelToInch(int pixel) 
    {
    	return round2Digits((float)pixel/(float)screenResolution);
    }
    
    public static float pixelToCentimeter(int pixel) 
    {
    	// Example: 100 pixels give 1.0417, rounded to 1.04 inches, then 2.6416, rounded to 2.64
    	// cm.
    	return inchToCentimeter(pixelToInch(pixel));
    }
    
    public static int toPixel(float unit) 
    {
    	return (instance.unitInch?inchToPixel(unit):centimeterToPixel(unit));
    }
    
    public static float toUnit(int pixel) 
    {
    	return (instance.unitInch?pixelToInch(pixel):pixelToCentimeter(pixel));
    }
    
    public static boolean isUnitCentimeter()
    {
        // Any stored value other than exactly cm counts as inches.
        return VelteraScreenPainterPlugin.getStringFromStore("veltera.repdes.unit").equals("cm");
    }
    
    public static boolean isUnitInch()
    {
    	return !isUnitCentimeter();
    }
    
	public static float round2Digits( float i ) 
	{
		// Example: 0.3937 times 100 is 39.37, which rounds to 39 and divides back to 0.39.
		return (Math.round(i*((float)100)))/((float)100); 
	}
	
	public void propertyChange(PropertyChangeEvent event) {
		if(event.getProperty().equals("veltera.repdes.unit")) {
			unitInch = isUnitInch();
		}
	}

    /**
     * Static fields initialise in textual order, so this runs after component is created, and the
     * constructor registers the preference listener when the class loads.
     */
    private static final UnitConverter instance = new UnitConverter();
    
    /**
     * Return the <code>FontMetrics</code> for the specified font at the
     * screenResolution resolution.
     * 
     * @param font The font for which font metrics will be returned.
     */
    public static FontMetrics getMetrics( FontType font ) 
    {
        return component.getFontMetrics( FontType.getFont(font, screenResolution ) );
    }
}
