/*
 * Extends the section property loader with group-only properties: group type, grouped-by variable
 * and the two skip-page flags. Anything else is pushed back and passed to the superclass.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.reportdesigner.beans.ReportGroup;
import com.veltera.reportdesigner.beans.types.GroupType;

import java.util.Vector;

public class ReportGroupObj extends ReportSectionObj {
	TokenManager tm;

	public ReportGroupObj(TokenManager tm, Errors prErrors, Vector lines, ImpAcb impAcb, ReportGroup group, 
								 int scale)
	throws InternalErrorException{
	
			super(tm, prErrors, lines, impAcb, group, scale);  
			
			this.tm=tm;
	}
	
	/**
	 * Reads exactly one property, keyword first, and returns false for a malformed keyword
	 * sequence; exceptions other than InternalErrorException also give false rather than
	 * propagating.
	 */
	public boolean loadProperty(ReportGroup section, int scale)throws InternalErrorException{
	
		int token_id;
		boolean ok=true;
		String problem="";
		try{
		Token token=tm.getToken();
		token_id = token.getToknum();
		switch (token_id)
		{
		case SECTION_GROUPTYPE: 
			{
				int id=tm.loadInt();
				// The stored type is one below the number read, so a source value of 1 becomes
				// GroupType(0).
				section.setGroupType(new GroupType(id-1));
				break;
			}
		case SECTION_GROUPBY: 
			{
				section.setGroupedBy(tm.loadVar());
				break;
			}
		case SKIP:
		{
			// Only SKIP PAGE AFTER PRINT and SKIP PAGE BEFORE PRINT are accepted. A mismatch at
			// any step returns false with the tokens read so far left consumed.
			if ((token=tm.getToken())!=null && token.getToknum()==PAGE){
				if ((token=tm.getToken())!=null && token.getToknum()==AFTER)
				{
						if ((token=tm.getToken())!=null && token.getToknum()==PRINT) {
							boolean result= tm.loadBool();
							section.setSkipPageAfterPrint(result);
						}
						else {
							ok=false;
						}
				}
				else if (token!=null && token.getToknum()==BEFORE)
				{
					if ((token=tm.getToken())!=null && token.getToknum()==PRINT) {
						boolean result= tm.loadBool();
						section.setSkipPageBeforePrint(result);
					}
					else {
						ok=false;
					}
				}
				else {
					ok=false;
				}
			}
			else {
				ok=false;
				}

			break;
		}
		default:
		{
			// Pushed back so the section loader sees the property from its keyword.
			tm.ungetToken();
			ok=super.loadProperty(section, scale);
		}
		break;
		}
		} catch (InternalErrorException ex) {
			throw ex;
		} catch (Exception e) {
			problem=problem+e;
			ok=false;
		}		

	
		return ok;
	}
}
