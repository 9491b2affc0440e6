package com.veltera.screenpainter.launch;

import org.eclipse.debug.ui.actions.ILaunchable;

/**
 * Adapter for an Veltera program
 */
public class VelteraLaunchable implements ILaunchable {

}
