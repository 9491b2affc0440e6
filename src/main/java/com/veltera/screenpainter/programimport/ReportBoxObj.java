/*
 * Reads the box-specific properties of one report box control, after the ReportControlObj
 * constructor has done the shared setup. Token 300, followed by 319, 739 or 785, sets the border
 * colour, style or width on the ReportBox. Every other token except end-of-control is pushed back
 * for the inherited loadProperty. After the loop a failure is logged as a warning, and the font is
 * set whenever the constructor returns normally.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportBox;
import com.veltera.reportdesigner.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.ForegroundColorType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportBoxObj extends ReportControlObj {
	/* box-lines-width
	 * box-lines-color
	 */
	
	TokenManager tm;
	private Vector lines;
	
	public ReportBoxObj(TokenManager tm, Errors e, Vector lines,
			ImpAcb iacb, ReportBox box, int factor) throws InternalErrorException {
		super(tm, e, lines,iacb,box,factor);
		this.lines=lines;
		boolean goE=true;
		boolean ret=true;
		String partialBindError = "";
		this.tm=tm;
		Token t=null;
		
		try {
			t=tm.getToken();
			while (t!=null && goE && ret) {
				switch(t.getToknum()) {
					// Colour and width are read with loadInt. Any sub-token other than 319, 739 or
					// 785 fails the parse.
					case BORDER: // border color, style and width
						t=tm.getToken();
						if (t!=null && t.getToknum()==COLOR) {
							box.setBorderColor(new ForegroundColorType(tm.loadInt()));
						} else if(t!=null && t.getToknum()==STYLE) {
							String noBox=tm.loadString();
							// The comparison ignores case. "BOXED" maps to style 0 and "NO BOX" to
							// style 1. Any other text leaves the border style unchanged.
							if(noBox.equalsIgnoreCase("BOXED")) {
								box.setBorderStyle(new BorderStyle(BorderStyle.BOXED));
							} else if(noBox.equalsIgnoreCase("NO BOX")) {
								box.setBorderStyle(new BorderStyle(BorderStyle.NO_BOX));
							}
						} else if(t!=null && t.getToknum()==WIDTH) {
							box.setBorderWidth(tm.loadInt());
						} else {
							ret=false;
						}                    	
						break;
					case END: // end of control
						goE=false; 
						break;
					default:  // generic control
						tm.ungetToken(); //to be used by genericControl
						ret=super.loadProperty(box);
						break;
				}
				// Nothing more is read after a failure, so t is still the rejected token when the
				// warning is built.
				if (goE&&ret) t=tm.getToken();
			}
			if (!ret) {
				IsConsolePlugin.log(new Status(IStatus.WARNING,"com.veltera.plugins.screenpainter.VelteraScreenPainter"+tm.getFileName(), 0, "Report Control Box unexpected token: " + t.getWord()+" on line "+ lines.lastElement()+" "+ partialBindError + tm.getFileName(), null));
				// The token returned by getTokNL is pushed back so the caller resumes there.
				if(tm.getTokNL()!=null) {
					tm.ungetToken();
				}
			}
		} catch (InternalErrorException ex2) {
			throw ex2;
		} catch (Exception ex) {
			partialBindError += ex;
			throw new InternalErrorException("Report Control Box exception: "+ex+" on line "+ lines.lastElement()+" "+ tm.getFileName());
		}
		// The font is set even after a logged parse failure.
		setFont(box);
	}

}
