/*
 * Parses a screen block in three phases that must run in order. First it skips input until the
 * current line, trimmed, is "{{@SCREEN:". Next it reads screen definitions until token 379. Last
 * it gathers the following lines as comment text until "@}}". vLiniiParam is shared with the
 * TokenManager, and its last element is the line currently being read. Each screen gets a new
 * SwingWindow, which ScreenObj fills. The window is kept in screens and screenBean and is added to
 * the program when one is given.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.swing.SwingWindow;

import java.util.Vector;

public class ScreenAcb implements ProjectToken
{
	private Vector screens = new Vector();

	private Vector screenBean = new Vector();

	private StringBuilder description = new StringBuilder();

	private SwingWindow wind;

	private TokenManager tm;

	private ImpAcb impAcb;

	/**
	 * Each phase throws InternalErrorException with the current line when its end marker is never
	 * reached.
	 */
	public ScreenAcb(TokenManager tm, Errors err, Vector vLiniiParam, ScreenProgram program, ImpAcb impAcb) throws InternalErrorException
	{
		Token tokAct = null;
		this.impAcb = impAcb;
		String currentLine = ((StringBuilder) vLiniiParam.lastElement()).toString().trim();
		boolean neacceptat = true;
		this.tm = tm;
		try
		{
			// If the current line is already the marker, no lines are skipped.
			if (currentLine.equals("{{@SCREEN:"))
				neacceptat = false;
			tokAct = this.tm.getTokNL();
			while (tokAct != null && neacceptat)
			{
				if (((StringBuilder) vLiniiParam.lastElement()).toString().trim().equals("{{@SCREEN:"))
				{
					neacceptat = false;
				}
				tokAct = this.tm.getTokNL();
			}
			if (neacceptat)
			{
				throw new InternalErrorException("{{@SCREEN: not found! on line " + vLiniiParam.lastElement());
			}
			neacceptat = true;
			while (tokAct != null && neacceptat)
			{
				// A 296 followed by a 714 starts a screen. Any other token after 296 sets tokAct
				// to null, which ends the loop and leads to the END_SPDATA exception.
				if (tokAct.getToknum() == BEGIN)
				{
					tokAct = this.tm.getToken();
					if (tokAct.getToknum() == SCREEN)
					{
						wind = new SwingWindow();
						screens.add(new ScreenObj(this.tm, err, vLiniiParam, this.impAcb, wind));
						screenBean.add(wind);
						if (program != null)
							program.addScreenSection(wind);
					}
					else
					{
						tokAct = null;
					}
				}
				else if (tokAct.getToknum() == CUSTOM_COLOR)
				{
					String customColors = Utilities.getCustomColors(tokAct, this.tm);
					this.tm.ungetToken();
					if (customColors != null && program != null)
						program.setScreenCustomColors(customColors);
					
				}

				if (tokAct != null && tokAct.getToknum() == END_SPDATA)
				{
					neacceptat = false;
				}
				else
					tokAct = this.tm.getToken();
			}
			if (neacceptat)
			{
				throw new InternalErrorException("END_SPDATA not found! on line " + vLiniiParam.lastElement());
			}
			neacceptat = true;
			while (tokAct != null && neacceptat)
			{
				// Every line before "@}}" is stored with a "*>" prefix and a newline, for example
				// "*>text\n".
				String actLin = ((StringBuilder) vLiniiParam.lastElement()).toString().trim();
				if (actLin.equals("@}}"))
				{
					neacceptat = false;
				}
				if (neacceptat)
				{
					description.append("*>");
					description.append(actLin);
					description.append("\n");
				}
				tokAct = this.tm.getTokNL();
			}
			if (neacceptat)
			{
				throw new InternalErrorException("@}} not found! on line " + vLiniiParam.lastElement());
			}
			// The token read on the "@}}" line is pushed back for the caller.
			if (tokAct != null)
				this.tm.ungetToken();
		}
		catch (InternalErrorException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new InternalErrorException("Error " + e + " on line " + vLiniiParam.lastElement());
		}
	}

}
