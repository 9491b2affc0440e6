/*
 * Attaches an error decoration to a text field and revalidates on every text change. The
 * subclass's validate returns a message for invalid input or null for valid input. A message
 * becomes the decoration's description and shows an error overlay image, while null clears the
 * image. The first check runs on the first modification, not at construction.
 */
package com.veltera.screenpainter.util;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

public abstract class ControlValidator {

	private Text text;
	private ControlDecoration decoration;

	public ControlValidator(Text onControl) {
		this.text = onControl;
	
		decoration = new ControlDecoration(text, SWT.LEFT | SWT.TOP);
		
	    this.text.addModifyListener(e -> verifyText());
	}
	
    public abstract String validate(String value);
 
    
    private void verifyText() {
        String value = this.text.getText();
        String message = validate(value);
        decoration.setDescriptionText(message);
        if (message!=null){
        	decoration.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider()
        			.getImage("/error_overlay.gif")); //$NON-NLS-1$
        } else {
        	decoration.setImage(null);
        }
    }
}
