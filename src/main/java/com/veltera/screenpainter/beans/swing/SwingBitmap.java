/*
 * Shows a bitmap on a `JLabel` subclass that pins its icon to the top-left corner, as a screen
 * painter bean. Each setter that affects the image or its geometry first stores the value through
 * the superclass. If a bitmap is set, it then rebuilds the icon through `intSetBitmap`. That
 * method collects the pixel size, bitmap width, lines pixels, bitmap number and transparent color,
 * and passes them to `setImage`. `setImage` applies transparency, then has `getIcon` cut the frame
 * and optionally fit it to the component. The `bitmap` field is assigned only in `setComponent`,
 * so icon updates need that call to have run.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractBitmap;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.BitmapScale;
import com.veltera.screenpainter.beans.types.ImageType;

import java.awt.Component;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * 
 * Displays the content of a bitmap file.
 * 
 */
public class SwingBitmap extends AbstractBitmap {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Label with top/left alignment, so the icon starts at the component origin instead of being
	 * centered vertically.
	 */
	private static class MyBitmap extends JLabel {
		private static final long serialVersionUID = 1L;
		MyBitmap() {
			setVerticalAlignment(JLabel.TOP);
			setHorizontalAlignment(JLabel.LEFT);
		}
	};
	
	private MyBitmap bitmap;
	
	public SwingBitmap() {
		super(new MyBitmap());
	}

	@Override
	protected void setComponent(Component component) {
		super.setComponent(component);
		// Any component that is not a `MyBitmap` fails here with a `ClassCastException`.
		this.bitmap = (MyBitmap)component;
	}

	@Override
	protected void initializeComponent() {
		super.initializeComponent();
		// Defaults the frame number to 1 so `getIcon` passes its `bitmapNumber > 0` test; with 0
		// no icon would be shown.
		setBitmapNumber(1);
	}
	
	public void setBitmap(ImageType newValue) {
		super.setBitmap(newValue);
		intSetBitmap(newValue);
	}
	
	private void intSetBitmap(ImageType newImage) {
		// Both a null `ImageType` and one holding a null image take the clearing branch.
		if(newImage != null && newImage.getImage() != null) {
			Image image = newImage.getImage();
			// The bitmap width travels in the `xpos` slot and the lines height in the `ypos` slot;
			// `getIcon` decides which width to use.
			setImage(image,  (int)getSizePixels(), getBitmapWidth(), (int)getLinesPixels(), getBitmapNumber(), getTransparentColor());
		} else {
			// Clearing values: -1 skips transparency and bitmap number 0 makes `getIcon` return
			// null, so the label loses its icon.
			setImage(null,-1,0,-1,0,-1);
		}
	}
	
	private void setImage(Image image,  int size, int xpos, int ypos, 
    		int bitmapNumber,int transparentColor) {
		// Text is cleared so that only the icon is displayed.
		bitmap.setText(null);
		// A negative transparent color means none; only a value of 0 or more goes through
		// `makeColorTransparent`.
		if (transparentColor >= 0) {
			image = VelteraBeanConstants.makeColorTransparent(image, transparentColor);
		}
		bitmap.setIcon(getIcon(image, size, xpos, ypos, bitmapNumber));
    }
	
	private Icon getIcon(Image image,  int size, int xpos, int ypos, 
    		int bitmapNumber) {
		// A bitmap number of zero or below always yields no icon.
		if(bitmapNumber > 0) { 
			int bitmapScale =getBitmapScale().getValue();
			Image im;
			// With scaling on, the frame width is the bitmap width when positive, else the
			// component width (bitmapWidth 0, size 120 gives 120). The frame is then passed to
			// `getFitImage` with the component's pixel size, with the flag true only for scale
			// value 2.
			if (bitmapScale > 0 && image != null) {
				im = VelteraBeanConstants.getImage(xpos > 0 ? xpos : size, ypos, image, bitmapNumber);
				im = VelteraBeanConstants.getFitImage(getSizePixels(), getLinesPixels(), bitmapScale == 2, im);
			} else {			
				// Without scaling, or with a null image, the component width is always used and
				// any bitmap width is ignored.
				im = VelteraBeanConstants.getImage(size, ypos, image, bitmapNumber);
			}
			if (im != null) {
				return new ImageIcon(im);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public void setBitmapNumber(int newValue) {
		super.setBitmapNumber(newValue);
		// Without a bitmap the new number is only stored; it takes effect on the next `setBitmap`.
		if(getBitmap() != null) {
			intSetBitmap(getBitmap());
		}
	}

	public void setBitmapScale(BitmapScale newValue) {
		super.setBitmapScale(newValue);
		if(getBitmap() != null) {
			intSetBitmap(getBitmap());
		}
	}

	public void setTransparentColor(int newValue) {
		super.setTransparentColor(newValue);
		if(getBitmap() != null) {
			intSetBitmap(getBitmap());
		}
	}

	// ALL THE FOLLOWING METHODS ARE JUST REFRESH FOR SIZE CHANGING
	public void setLines(float newvalue) {
		super.setLines(newvalue);
		if(getBitmap() != null) {
			intSetBitmap(getBitmap());
		}
	}
	public void setLinesPixels(int newvalue) {
		super.setLinesPixels(newvalue);
		if(getBitmap() != null) {
			intSetBitmap(getBitmap());
		}
	}
	public void setSize(float newvalue) {
		super.setSize(newvalue);
		if(getBitmap() != null) {
			intSetBitmap(getBitmap());
		}
	}
	public void setSizePixels(int newvalue) {
		super.setSizePixels(newvalue);
		if(getBitmap() != null) {
			intSetBitmap(getBitmap());
		}
	}
	public void setBitmapWidth(int newvalue) {
		super.setBitmapWidth(newvalue);
		if(getBitmap() != null) {
			intSetBitmap(getBitmap());
		}
	}

}
