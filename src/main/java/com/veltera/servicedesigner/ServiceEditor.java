/*
 * Editor of a COBOL program that is exposed as a service: the velteRa COBOL editor on the program
 * file, into which the service interface wizard writes the service directives. The compile handler
 * compiles it as a COBOL source.
 */
package com.veltera.servicedesigner;

import com.veltera.plugins.editor.VelteraEditor;

public class ServiceEditor extends VelteraEditor {
}
