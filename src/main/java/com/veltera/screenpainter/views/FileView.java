/*
 * Subclass of the editor plugin's FileView that adds no behavior of its own.
 */
package com.veltera.screenpainter.views;

public class FileView extends com.veltera.plugins.editor.views.FileView {
}
