/*
 * Checked exception with no message or data of its own; only its type carries meaning to callers.
 */
package com.veltera.projectimport;

/*
 * Used to mark the end of the program
 */
public class EndOfProgramException extends Exception {
    private static final long serialVersionUID = 1L;
    public final String rcsid = "$Id: EndOfProgramException.java,v 1.5 2009/03/31 13:10:25 jdoe Exp $";
}
