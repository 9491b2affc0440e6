/*
 * Numeric codes shared by the import classes: the E_ values key the message table in Errors, while
 * S_S_ERROR and S_WARNING are severities passed as the second argument of print. All values from 0
 * to 20 are distinct, so a code and a severity never share a number.
 */
package com.veltera.projectimport;

public interface ErrorsNumbers {
	public final String rcsid = "$Id: ErrorsNumbers.java,v 1.5 2009/03/31 13:10:25 devuser Exp $"; //$NON-NLS-1$

public static final int E_NO_ERRORS = 0;
public final static int E_INVALID_STRING = 1;
public final static int E_UNKNOWN_TOKEN = 2;
public final static int E_MISSING_FILE = 3;
public final static int E_UNEXP_DIRECT = 4;
public final static int E_UNSUPP_DIRECT = 5;
public final static int E_WRONG_RPL = 6;
public final static int E_FILE_NOT_FOUND = 7;
public final static int E_SYNTAX_ERROR = 8;
public final static int E_UNEXPECTED_END = 9;
public final static int E_UNEXPECTED_TOKEN = 10;
public final static int E_MISSING_KEYWORD = 11;
public final static int E_UNSUPPORTED_FEATURE = 12;
public final static int E_UNBALANCED_PARENTHESIS = 13;
public final static int E_UNMATCHED = 14;
public final static int E_INTEGER_VAR_EXPECTED = 15;
/**
 * W_DIRECTIVE_IGNORED has no text in the Errors table.
 */
public final static int W_DIRECTIVE_IGNORED = 16;
public final static int E_CANNOT_OPEN = 17;
/**
 * Severities sit in the same number range as the error codes; only S_S_ERROR is counted by Errors.
 */
public final static int S_S_ERROR = 18;
public final static int S_WARNING = 19;
public final static int E_UNSUPPORTED_OPTION = 20;
}
