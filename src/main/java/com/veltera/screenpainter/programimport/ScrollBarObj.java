/*
 * Parses a scrollbar's properties from the shared TokenManager and writes each one straight into
 * the given SwingScrollbar. A keyword this class does not handle is pushed back and passed to the
 * inherited loadProperty, whose result decides whether parsing continues. Token 377 ends the list.
 * Values after 306, 314, 315 and 348 are read only to keep the stream aligned and are then
 * discarded. The font is applied through setFont only when parsing ends without a stop.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.swing.SwingScrollbar;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ScrollBarObj extends GenericInputFieldObj
{
	private int val;

	private String valP;

	private String valV;

	private String msgSbThumb;

	private boolean trackThumb;

	private int pageSize;

	private int minVal;

	private int maxVal;

	private TokenManager tm;

	/**
	 * All parsing happens in the constructor, and the scrollbar passed in is changed in place.
	 */
	public ScrollBarObj(TokenManager tm, Errors err, Vector vLiniiParam, SwingScrollbar scrollbar) throws InternalErrorException
	{
		super(tm, err, vLiniiParam);
		boolean ok = true;
		boolean reading = true;
		this.tm = tm;
		try
		{
			// The first token is read and dropped before the property loop begins.
			tm.getToken();
			Token tokAct = tm.getToken();
			while (tokAct != null && ok && reading)
			{
				switch (tokAct.getToknum())
				{
					// The numeric values after 306 and 314 are consumed and not kept.
					case CCOL:
						tm.loadNum();
						break;
					case CLINE:
						tm.loadNum();
						break;
					// The value after 315 is a string when preceded by 762, or a literal number
					// when the token is 61, and it is discarded either way.
					case CLINES:
						tokAct = tm.getToken();
						if (tokAct != null)
						{
							if (tokAct.getToknum() == UNIT)
							{
								tm.loadString();
							}
							else if (tokAct.getToknum() == 61)
							{
								tm.ungetToken();
								tm.loadNum();
							}
							else
							{
								ok = false;
								break;
							}
						}
						else
						{
							ok = false;
							break;
						}
						break;
					case CSIZE:
						tokAct = tm.getToken();
						if (tokAct != null)
						{
							if (tokAct.getToknum() == UNIT)
							{
								tm.loadString();
							}
							else if (tokAct.getToknum() == 61)
							{
								tm.ungetToken();
								tm.loadNum();
							}
							else
							{
								ok = false;
								break;
							}
						}
						else
						{
							ok = false;
							break;
						}
						break;
					case END:
						reading = false;
						break;
					// The direction word is pushed back so loadString reads it. "Vertical" and
					// "Horizontal" match case-insensitively, and any other word stops parsing.
					case KIND:
						tokAct = tm.getToken();
						if (tokAct != null)
						{
							tm.ungetToken();
							valV = tm.loadString();
							if (valV.equalsIgnoreCase("Vertical"))
							{
								scrollbar.setHorizontal(false);
							}
							else if (valV.equalsIgnoreCase("Horizontal"))
							{
								scrollbar.setHorizontal(true);
							}
							else
							{
								ok = false;
								break;
							}
						}
						else
						{
							ok = false;
							break;
						}
						break;
					// The maximum requires a 772, then either a variable (773) or a literal
					// integer (61). A different token after 488 stops parsing.
					case MAX:
						tokAct = tm.getToken();
						if (tokAct != null)
						{
							if (tokAct.getToknum() == VALUE)
							{
								tokAct = tm.getToken();
								if (tokAct != null)
								{
									if (tokAct.getToknum() == VARIABLE)
									{
										valV = tm.loadVar();
										scrollbar.setMaxValVariable(valV);
									}
									else if (tokAct.getToknum() == 61)
									{
										tm.ungetToken();
										maxVal = tm.loadInt();
										scrollbar.setMaxVal(maxVal);
									}
									else
									{
										ok = false;
										break;
									}
								}
							}
							else
							{
								ok = false;
								break;
							}
						}
						break;
					// The minimum follows the same pattern as the maximum and writes through the
					// min setters.
					case MIN:
						tokAct = tm.getToken();
						if (tokAct != null)
						{
							if (tokAct.getToknum() == VALUE)
							{
								tokAct = tm.getToken();
								if (tokAct != null)
								{
									if (tokAct.getToknum() == VARIABLE)
									{
										valV = tm.loadVar();
										scrollbar.setMinValVariable(valV);
									}
									else if (tokAct.getToknum() == 61)
									{
										tm.ungetToken();
										minVal = tm.loadInt();
										scrollbar.setMinVal(minVal);
									}
									else
									{
										ok = false;
										break;
									}
								}
							}
							else
							{
								ok = false;
								break;
							}
						}
						break;
					// The page size requires a 734, then a variable or a literal integer.
					case PAGE:
						tokAct = tm.getToken();
						if (tokAct != null)
						{
							if (tokAct.getToknum() == SIZE)
							{
								tokAct = tm.getToken();
								if (tokAct != null)
								{
									if (tokAct.getToknum() == VARIABLE)
									{
										valV = tm.loadVar();
										scrollbar.setPageSizeVariable(valV);
									}
									else if (tokAct.getToknum() == 61)
									{
										tm.ungetToken();
										pageSize = tm.loadInt();
										scrollbar.setPageSize(pageSize);
									}
									else
									{
										ok = false;
										break;
									}
								}
							}
							else
							{
								ok = false;
								break;
							}
						}
						break;
					// Track thumb requires a 846 followed by a boolean.
					case TRACK:
						tokAct = tm.getToken();
						if (tokAct != null)
						{
							if (tokAct.getToknum() == THUMB)
							{
								trackThumb = tm.loadBool();
								scrollbar.setTrackThumb(trackThumb);
							}
							else
							{
								ok = false;
								break;
							}
						}
						else
						{
							ok = false;
							break;
						}
						break;
					// The value takes a picture string after 674, a variable after 773, or a
					// literal integer after 61.
					case VALUE:
						tokAct = tm.getToken();
						if (tokAct != null)
						{
							if (tokAct.getToknum() == PICTURE)
							{
								valP = tm.loadString();
								scrollbar.setValuePicture(valP);
							}
							else if (tokAct.getToknum() == VARIABLE)
							{
								valV = tm.loadVar();
								scrollbar.setValueVariable(valV);
							}
							else if (tokAct.getToknum() == 61)
							{
								tm.ungetToken();
								val = tm.loadInt();
								scrollbar.setValue(val);
							}
							else
							{
								ok = false;
								break;
							}
						}
						else
						{
							ok = false;
							break;
						}
						break;
					case MSG_SB_THUMB:
						msgSbThumb = tm.loadString();
						scrollbar.setMsgSbThumbEv(msgSbThumb);
						break;
					// The token is pushed back so the inherited loadProperty can read it from the
					// start.
					default:
						tm.ungetToken();
						ok = super.loadProperty(scrollbar);
						break;
				}
				if (ok && reading)
					tokAct = tm.getToken();
			}
			// Whenever parsing stopped early, a warning is logged and setFont is skipped.
			if (!ok && tokAct != null)
			{
				IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"
						+ tm.getFileName(), IStatus.OK, "ScrollBarObj Unexpected token: " + tokAct.getWord()
						+ " At line:" + tokAct.getFLN(), null));
				if (tm.getTokNL() != null)
					tm.ungetToken();
			}
			else if (!ok)
			{
				IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"
						+ tm.getFileName(), IStatus.OK, "ScrollBarObj Unexpected token:null!", null));
			}
			else
			{
				super.setFont(scrollbar);
			}
		}
		catch (InternalErrorException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new InternalErrorException("ScrollBar exception: " + e + " on line " + vLiniiParam.lastElement());
		}
		// Debug output is printed only after parsing has finished.
		if (tm.hasDebug())
			printDebug();
	}

	void printDebug()
	{
		System.out.println("------>ScrollBar begin");
		super.printGenDebug();
	}
}
