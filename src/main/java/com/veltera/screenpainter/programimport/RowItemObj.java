/*
 * Reads one row item's attributes from the shared TokenManager stream while the object is being
 * built, keeping position, text, color, font, divider and protection, and exposes them through
 * getters. loadRow runs once from the constructor. It consumes keyword tokens and their values
 * until a token 41 ends the row or an unexpected token stops it. On a stop it logs a warning and
 * pushes the token back so the enclosing parser can resume. getFont later turns the stored font
 * text into a FontType, and it may fill fontVar and register a variable with the same
 * TokenManager.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;

import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RowItemObj extends GenericScreenObj
{
	private int x;

	private int y;

	private String data = "";

	private String font = "";

	private String colorVar = "";

	private String fontVar = "";

	private int color;

	private int rowProt = 0;

	private int divi = 0;

	private Vector lines;

	private TokenManager tm;

	/**
	 * Parsing happens here, so the object is fully loaded once construction returns. A failure
	 * other than an unexpected token reaches the caller as InternalErrorException.
	 */
	public RowItemObj(TokenManager tm, Errors err, Vector vLiniiParam) throws InternalErrorException
	{
		super(tm, err, vLiniiParam);
		this.tm = tm;
		this.lines = vLiniiParam;
		loadRow();
	}

	/**
	 * Each case consumes its own value tokens through tm.loadX calls. The next keyword is fetched
	 * at the bottom only while ok and reading both hold, so after a stop tokAct still holds the
	 * token that ended the loop.
	 */
	void loadRow() throws InternalErrorException
	{
		Token tokAct;
		boolean ok = true;
		boolean reading = true;
		try
		{
			tokAct = tm.getToken();
			while (tokAct != null && ok && reading)
			{
				switch (tokAct.getToknum())
				{
					// Token 44 is skipped and reading goes on.
					case 44:
						break;
					// Token 41 is consumed here and is not pushed back, so the caller continues
					// after it.
					case 41:
						reading = false;
						break;
					// Token 712 must be followed by the word PROTECTION. Any non-zero integer that
					// follows marks the row protected, as getProt shows.
					case ROW:
						tokAct = tm.getToken();
						if (tokAct != null)
							if (tokAct.getWord().equals("PROTECTION"))
								rowProt = tm.loadInt(false);
							else
								ok = false;
						else
							ok = false;
						break;
					// Token 10009 carries a word naming the attribute. X, Y and DIVI each take an
					// integer, and any other word stops parsing.
					case USERNAME:
						if (tokAct.getWord().equals("X"))
							x = tm.loadInt(false);
						else if (tokAct.getWord().equals("Y"))
							y = tm.loadInt(false);
						else if (tokAct.getWord().equals("DIVI"))
						{
							divi = tm.loadInt(false);
						}
						else
						{
							ok = false;
						}
						break;
					// After 319, a 773 or 795 means a variable name follows. A 61 is a literal and
					// is pushed back so loadInt can read it.
					case COLOR:
						tokAct = tm.getToken();
						if (tokAct != null && (tokAct.getToknum() == VARIABLE || tokAct.getToknum() == VAR))
						{
							colorVar = tm.loadVar(false);
						}
						else if (tokAct.getToknum() == 61)
						{
							tm.ungetToken();
							color = tm.loadInt(false);
						}
						else
						{
							ok = false;
						}
						break;
					case DATA:
						data = tm.loadString(false);
						break;
					// After 405, a 773 gives a font variable, and a 61 gives a literal font name
					// that is pushed back for loadString.
					case FONT:
						tokAct = tm.getToken();
						if (tokAct != null)
						{
							if (tokAct.getToknum() == VARIABLE)
							{
								fontVar = tm.loadVar(false);
							}
							else if (tokAct.getToknum() == 61)
							{
								boolean onceAgain = true;
								tm.ungetToken();
								font = tm.loadString(false);
								// A standard name, compared in upper case, completes the font. Any
								// other name may span several tokens that are joined with spaces.
								// For example, the tokens "Arial" then "Bold" give "Arial Bold".
								// Joining stops at a 44 or 41, or at a 405 followed by a 773,
								// which loads fontVar.
								if (!(font.toUpperCase().equals("TRADITIONAL")
										|| font.toUpperCase().equals("FIXED")
										|| font.toUpperCase().equals("LARGE")
										|| font.toUpperCase().equals("SMALL")
										|| font.toUpperCase().equals("MEDIUM") || font.toUpperCase().equals("DEFAULT")))
								{
									tokAct = tm.getToken();
									if (tokAct != null && tokAct.getToknum() == FONT)
									{
										tokAct = tm.getToken();
										if (tokAct != null && tokAct.getToknum() == VARIABLE)
										{
											fontVar = tm.loadVar(false);
										}
										else
										{
											// When a 405 is not followed by a 773, only the second
											// token is pushed back and joining continues.
											while (onceAgain && tokAct != null && tokAct.getToknum() != 44
													&& tokAct.getToknum() != 41)
											{
												font += (" " + tokAct.getWord());
												tokAct = tm.getToken();
												if (tokAct != null && tokAct.getToknum() == FONT)
												{
													Token next = tm.getToken();
													if (next != null && next.getToknum() == VARIABLE)
													{
														fontVar = tm.loadVar(false);
														onceAgain = false;
													}
													else
													{
														tm.ungetToken();
													}
												}
											}
											// The 44 or 41 that ended the name is pushed back,
											// so the outer loop still sees the separator or
											// terminator.
											if (tokAct != null
													&& (tokAct.getToknum() == 44 || tokAct.getToknum() == 41))
												tm.ungetToken();
										}
									}
									else
									{
										if (tokAct != null)
										{
											while (onceAgain && tokAct != null && tokAct.getToknum() != 44
													&& tokAct.getToknum() != 41)
											{
												font += (" " + tokAct.getWord());
												tokAct = tm.getToken();
												if (tokAct != null && tokAct.getToknum() == FONT)
												{
													Token next = tm.getToken();
													if (next != null && next.getToknum() == VARIABLE)
													{
														fontVar = tm.loadVar(false);
														onceAgain = false;
													}
													else
													{
														tm.ungetToken();
													}
												}
											}
											if (tokAct != null
													&& (tokAct.getToknum() == 44 || tokAct.getToknum() == 41))
												tm.ungetToken();
										}
									}
								}
								else
								{
									// After a standard font name, a trailing 405 is consumed, and
									// any other token is returned to the stream.
									tokAct = tm.getToken();
									if (tokAct != null && tokAct.getToknum() != FONT)
										tm.ungetToken();
								}
							}
							else
							{
								ok = false;
							}
						}
						else
						{
							ok = false;
						}
						break;
					// An unknown token is pushed back before stopping, so the enclosing parser can
					// read it.
					default:
						tm.ungetToken();
						ok = false;
						break;
				}
				if (ok && reading)
					tokAct = tm.getToken();
			}
			// Reads one more token with getTokNL and, if there is one, pushes it back.
			if (!ok && tokAct != null)
			{
				IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"
						+ tm.getFileName(), IStatus.OK, "RowItemObj Unexpected token: " + tokAct.getWord()
						+ " At line:" + tokAct.getFLN(), null));
				if (tm.getTokNL() != null)
					tm.ungetToken();
			}
			else if (ok && !ok)
			{
				IsConsolePlugin.log(new Status(IStatus.WARNING, "com.veltera.plugins.screenpainter.VelteraScreenPainter"
						+ tm.getFileName(), IStatus.OK, "RowItemObj Unexpected token:null!", null));
			}
		}
		catch (InternalErrorException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Other runtime exceptions are wrapped together with the last input line held in
			// lines.
			throw new InternalErrorException("RowItem exception: " + e + " on line " + lines.lastElement());
		}
	}

	void printDebug()
	{
		System.out.println("     ------>RowItem begin");
		System.out.println("     x [" + x + "]");
		System.out.println("     y [" + y + "]");
		System.out.println("     data [" + data + "]");
		System.out.println("     divi [" + divi + "]");
		System.out.println("     font [" + font + "]");
		System.out.println("     fontVar [" + fontVar + "]");
		System.out.println("     rowProt [" + rowProt + "]");
	}

	public String getData()
	{
		return data;
	}

	public String getColorVar()
	{
		return colorVar;
	}

	public int getDivider()
	{
		return divi;
	}

	/**
	 * The six standard names map case-insensitively to standard fonts, and an empty font gives
	 * Default-Font. For a custom name with no fontVar, one is derived by replacing spaces with
	 * hyphens, so "Arial Bold" becomes "Arial-Bold". A name without '/' becomes a size 9 FontType.
	 * A name with '/' registers fontVar in tm and is handled by the inherited getFont(String). The
	 * derived fontVar is kept, so getFontVar returns it afterwards.
	 */
	public FontType getFont()
	{
		FontType headerFont = null;
		if (font.toUpperCase().equals("TRADITIONAL"))
			headerFont = FontType.getStandardFont("Traditional-Font");
		else if (font.toUpperCase().equals("FIXED"))
			headerFont = FontType.getStandardFont("Fixed-Font");
		else if (font.toUpperCase().equals("LARGE"))
			headerFont = FontType.getStandardFont("Large-Font");
		else if (font.toUpperCase().equals("SMALL"))
			headerFont = FontType.getStandardFont("Small-Font");
		else if (font.toUpperCase().equals("MEDIUM"))
			headerFont = FontType.getStandardFont("Medium-Font");
		else if (font.toUpperCase().equals("DEFAULT"))
			headerFont = FontType.getStandardFont("Default-Font");
		else if (font.equals(""))
			headerFont = FontType.getStandardFont("Default-Font");
		else
		{
			if (fontVar.equals(""))
				fontVar = font.replace(' ', '-');
			if (font.indexOf('/') < 0)
			{
				headerFont = new FontType(font);
				headerFont.setSize(9.0f);
			}
			else
			{
				tm.makeVar(fontVar);
				headerFont = getFont(font);
			}
			if (headerFont != null)
				headerFont.setHandleName(fontVar);
		}
		return headerFont;
	}

	/**
	 * Builds a new ColorType from the integer color on each call. The integer stays 0 when only
	 * colorVar was read.
	 */
	public ColorType getColor()
	{
		return new ColorType(color);
	}

	public String getFontVar()
	{
		return fontVar;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	/**
	 * Any non-zero protection value counts as protected.
	 */
	public boolean getProt()
	{
		return rowProt == 0 ? false : true;
	}
}
