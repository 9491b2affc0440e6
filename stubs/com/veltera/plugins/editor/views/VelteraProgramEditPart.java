/* Stand-in for the velteRa COBOL editor plug-in's program edit part marker, which is not served: marks
 * the edit parts of the program designers so that code working on any designer's selection can tell
 * them from other edit parts. */
package com.veltera.plugins.editor.views;

/**
 * Implemented by every edit part of a program designer. It declares no members: the designers'
 * own edit part interfaces carry what their parts offer.
 */
public interface VelteraProgramEditPart {
}
