/* Stand-in for the velteRa COBOL editor plug-in's program node contract, which is not served: a
 * program shown in the program lists of the velteRa views. */
package com.veltera.plugins.editor.views;

/**
 * A navigator node that stands for a program, as the program list providers create them.
 */
public interface VelteraProgramAdapter extends VelteraWorkbenchAdapter {

	/** The program name, which the program list filters match. */
	String getProgramName();
}
