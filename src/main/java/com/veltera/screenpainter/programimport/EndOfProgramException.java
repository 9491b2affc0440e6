/*
 * Declares a checked exception type with no fields or methods of its own.
 */
package com.veltera.screenpainter.programimport;

public class EndOfProgramException extends Exception {

	private static final long serialVersionUID = 1L;
}
