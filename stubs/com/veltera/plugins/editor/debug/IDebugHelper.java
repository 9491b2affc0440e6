/* Stand-in for the velteRa COBOL editor plug-in's debug helper type, which is not served: a plug-in
 * that generates COBOL from its own files adapts the debug target to this type, so a breakpoint set in
 * one of its files is sent to the debugger as a file name and line of the generated source. */
package com.veltera.plugins.editor.debug;

public interface IDebugHelper {

	/** Name of the source file the debugger knows the breakpoint's program by. */
	String getFileName(VelteraBreakpoint breakpoint);

	/** The breakpoint's line in that source file. */
	int getLineNumber(VelteraBreakpoint breakpoint);
}
