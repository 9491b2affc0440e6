/*
 * The screen painter's own set of shared SWT colours, one per RGB value, created by the activator
 * and released when the plug-in stops; dialogs that need colours for their lifetime only make and
 * dispose their own instance. The caching and disposing are the editor plug-in's ColorProvider's,
 * so the two plug-ins hand out colours the same way but never dispose each other's.
 */
package com.veltera.screenpainter.util;

public class ColorProvider extends com.veltera.plugins.editor.util.ColorProvider {
}
