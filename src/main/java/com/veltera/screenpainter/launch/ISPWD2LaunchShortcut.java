/*
 * Same launch shortcut, with the WD2 flag turned on for every launch.
 */
package com.veltera.screenpainter.launch;

/**
 * This class provides methods to launch a Screen Program in WD2 mode
 */
public class ISPWD2LaunchShortcut extends ISPLaunchShortcut {

	public ISPWD2LaunchShortcut() {
		this.wd2Launch = true;
	}

}
