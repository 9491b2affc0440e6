/*
 * Scans token pairs until either the current line is "{{@SCREEN:" or a 91 is followed by a 478 or
 * a 724. Then, for each consecutive 91 724 pair, loadData builds one FDAttributes and adds it to
 * the program's FileSection. program must not be null, since its file section is read before
 * parsing. At the end two tokens are pushed back so the caller sees the pair that stopped the
 * scan.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.FDAttributes;
import com.veltera.screenpainter.beans.types.FileSection;
import com.veltera.screenpainter.beans.types.OpenMode;

import java.util.Vector;

public class SelLayoutContentAcb implements ProjectToken
{
	private TokenManager tm;

	private FileSection fileSec;

	private String actLin = "";

	public SelLayoutContentAcb(TokenManager tm, Errors err, Vector vLiniiParam, ScreenProgram program)
			throws InternalErrorException
	{
		Token tok = null;
		boolean neacceptat = true;
		Token acToken;
		this.tm = tm;
		fileSec = program.getFileSection();
		try
		{
			tok = this.tm.getToken();
			acToken = this.tm.getToken();
			while (acToken != null && neacceptat)
			{
				actLin = ((StringBuilder) vLiniiParam.lastElement()).toString().trim();
				if (actLin.equals("{{@SCREEN:"))
				{
					neacceptat = false;
				}
				else if (tok.getToknum() == 91 && acToken.getToknum() == LINKAGE_SECTION)
				{
					neacceptat = false;
				}
				else if (tok.getToknum() == 91 && acToken.getToknum() == SEL_LAYOUT_FILE_CONTENT)
				{
					neacceptat = false;
				}
				else
				{
					tok = acToken;
					acToken = this.tm.getToken();
				}
			}
			while (acToken != null && tok.getToknum() == 91 && acToken.getToknum() == SEL_LAYOUT_FILE_CONTENT)
			{
				loadData(vLiniiParam);
				tok = this.tm.getToken();
				acToken = this.tm.getToken();
			}
			this.tm.ungetToken();
			this.tm.ungetToken();
		}
		catch (InternalErrorException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new InternalErrorException("Error " + e + " on line " + vLiniiParam.lastElement());
		}
	}

	/**
	 * Reads file attributes until a 123 or a 91, starting from open mode 3, and always returns
	 * true. Tokens with no case are ignored.
	 */
	boolean loadData(Vector vLiniiParam) throws InternalErrorException
	{
		boolean ok = true;
		boolean reading = true;
		FDAttributes fd = new FDAttributes();
		String fileName = "";
		String operation = "";
		int openMode = 3;
		try
		{
			Token tp = tm.getToken();
			fd.setOpenMode(new OpenMode(OpenMode.I_O));
			while (tp != null && ok && reading)
			{
				switch (tp.getToknum())
				{
					case BEFORE_OPEN:
						fd.setBeforeOpen(tm.loadString());
						break;
					case AFTER_OPEN:
						fd.setAfterOpen(tm.loadString());
						break;
					// A value of 3 read here is stored as 2, while other values stay as read. So
					// openMode is 3 only when no 554 appears, for example.
					case MODE:
						openMode = tm.loadInt();
						if (openMode == 3)
							openMode--;
						fd.setOpenMode(new OpenMode(openMode));
						break;
					case DATA_LAYOUT:
						fileName = tm.loadString();
						fd.setFDName(fileName);
						break;
					case DECLARATIVES:
						fd.setWriteDeclaratives(tm.loadBool());
						break;
					case OPEN:
						fd.setWriteOpen(tm.loadBool());
						break;
					case 123:
						reading = false;
						break;
					case 91:
						reading = false;
						break;
				}
				if (reading)
					tp = tm.getToken();
			}
			// After a 91 followed by a 724, every write flag is first cleared. Each listed
			// operation then turns its flag back on, but only under the open modes tested. For
			// example, "Rewrite" is kept for mode 1 or 3 but dropped for 2. "Declaratives",
			// "Delete File" and "Close File" are accepted in any mode.
			if (tp.getToknum() == 91)
			{
				Token acT = tm.getToken();
				boolean isWrite = true;
				if (acT.getToknum() == SEL_LAYOUT_FILE_CONTENT)
				{
					fd.setWriteDeclaratives(false);
					fd.setWriteRead(false);
					fd.setWriteReadNext(false);
					fd.setWriteReadPrevious(false);
					fd.setWriteWrite(false);
					fd.setWriteRewrite(false);
					fd.setWriteDeleteRecord(false);
					fd.setWriteDelete(false);
					fd.setWriteClose(false);
					while (acT != null && isWrite)
					{
						switch (acT.getToknum())
						{
							case GENERATE_IO_FUNCTION2:
							case GENERATE_IO_FUNCTION1:
							case GENERATE_IO_FUNCTION9:
							case GENERATE_IO_FUNCTION3:
							case GENERATE_IO_FUNCTION4:
							case GENERATE_IO_FUNCTION5:
							case GENERATE_IO_FUNCTION6:
							case GENERATE_IO_FUNCTION7:
							case GENERATE_IO_FUNCTION8:
								// Operation names are matched case-insensitively. A string that
								// matches nothing is ignored.
								operation = tm.loadString();
								if (operation.equalsIgnoreCase("Declaratives"))
									fd.setWriteDeclaratives(true);
								else if (operation.equalsIgnoreCase("Read File Key Is")
										&& (openMode == 0 || openMode == 3))
									fd.setWriteRead(true);
								else if (operation.equalsIgnoreCase("Read File Next") && (openMode == 0 || openMode == 3))
									fd.setWriteReadNext(true);
								else if (operation.equalsIgnoreCase("Read File Previous") && (openMode == 0 || openMode == 3))
									fd.setWriteReadPrevious(true);
								else if (operation.equalsIgnoreCase("Write") && (openMode == 1 || openMode == 3 || openMode == 2))
									fd.setWriteWrite(true);
								else if (operation.equalsIgnoreCase("Rewrite") && (openMode == 1 || openMode == 3))
									fd.setWriteRewrite(true);
								else if (operation.equalsIgnoreCase("Delete File Record") && (openMode == 1 || openMode == 3))
									fd.setWriteDeleteRecord(true);
								else if (operation.equalsIgnoreCase("Delete File"))
									fd.setWriteDelete(true);
								else if (operation.equalsIgnoreCase("Close File"))
									fd.setWriteClose(true);
								break;
							case 123:
								isWrite = false;
								break;
							case 91:
								isWrite = false;
								break;

						}
						if (isWrite)
							acT = tm.getToken();
					}
				}
				else
				{
					// A token after 91 that is not 724 is returned to the stream.
					tm.ungetToken();
				}
			}
			// The attributes are added even when no operation list was read. Pushing back the
			// stopping token lets the constructor read its next pair from that token, such as a 91
			// 724 that opens the next file.
			fileSec.addFDAttributes(fd);
			tm.ungetToken();
		}
		catch (InternalErrorException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new InternalErrorException("Exception in SelLayoutContentAcb: " + e + " on line "
					+ vLiniiParam.lastElement());
		}
		return ok;
	}
}
