/*
 * Sends status messages to ConsolePlugin's log, or, after setOut has supplied a stream, prints
 * them to that stream as one arrow-prefixed line.
 */
package com.veltera.screenpainter.programimport;

import java.io.PrintStream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;

public class IsConsolePlugin extends ConsolePlugin {
	/**
	 * While null, both log methods fall back to ConsolePlugin.log.
	 */
	static PrintStream out;
	/**
	 * @param out The stream to set.
	 */
	public static void setOut(PrintStream out) {
		IsConsolePlugin.out = out;
	}

	static void log(Status status) {
		if(out==null)
			ConsolePlugin.log(status);
		else
			out.println("   ---> "+status.getMessage());
	}

	public static void log(IStatus status) {
		if(out==null)
			ConsolePlugin.log(status);
		else
			out.println("   ---> "+status.getMessage());
	}
	
}
