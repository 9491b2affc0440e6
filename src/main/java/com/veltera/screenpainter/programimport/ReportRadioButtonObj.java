/*
 * Parses a radio button control after the ReportToggleButtonObj constructor has run. GROUP and
 * VALUE are handled here, and every other property is pushed back for the inherited loadProperty.
 * A syntax failure is logged as a warning, but other exceptions are wrapped and thrown, unlike in
 * the section parsers.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportRadioButton;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ReportRadioButtonObj extends ReportToggleButtonObj {
	TokenManager tm;
        private java.util.Vector lines;

	public ReportRadioButtonObj(TokenManager tm, Errors errors, Vector lines, ImpAcb acb,
			ReportRadioButton rrb, int acuDpi) throws InternalErrorException {
		super(tm, errors, lines, acb, rrb, acuDpi);
                this.lines = lines;
		int more = 1;
		boolean ok = true;
		String str = "";
		this.tm = tm;
		Token tk = null;
		try {
			tk = tm.getToken();
			while (tk != null && more == 1 && ok) {
				switch (tk.getToknum()) {
				case END:
					more = 0;
					break;
				case GROUP:
					rrb.setGroup(tm.loadInt());
					break;
				// VALUE may be followed by a VARIABLE, a PICTURE, or token 61. In the last case
				// the token is pushed back so that loadInt reads it together with the number.
				case VALUE:
					tk = tm.getToken();
					if(tk != null){
						if(tk.getToknum() == VARIABLE){
							rrb.setValueVariable(tm.loadVar());
						}else if(tk.getToknum() == PICTURE){
							rrb.setValuePicture(tm.loadString());
						}else if(tk.getToknum() == 61){
							tm.ungetToken();
							rrb.setValue(tm.loadInt());
						}else
							ok = false;
					}else
						ok = false;
					break;
				default:
					tm.ungetToken();
					ok = super.loadProperty(rrb);
					break;
				}
				if (more == 1 && ok)
					tk = tm.getToken();
			}
			// If getTokNL returns a token, it is pushed back so that the next reader gets it.
			if (!ok) {
				IsConsolePlugin.log(new Status(IStatus.WARNING,
						"com.veltera.plugins.screenpainter.VelteraScreenPainter" + tm.getFileName(),
						0,
						"Report Control RadioButton unexpected token: "
								+ tk.getWord() + " on line "
								+ lines.lastElement() + " " + tm.getFileName(), null));
                        Token tnl = tm.getTokNL();
                        if (tnl != null) {
                            tm.ungetToken();
                        }
			}
		} catch (InternalErrorException ine) {
			throw ine;
		} catch (Exception e) {
			str += e;
			throw new InternalErrorException(
					"Report Control RadioButton exception: "
							+ str
							+ " on line " + lines.lastElement() + " " + tm.getFileName());
		}
		// The font is applied only when no exception was thrown.
		super.setFont(rrb);
	}

}
