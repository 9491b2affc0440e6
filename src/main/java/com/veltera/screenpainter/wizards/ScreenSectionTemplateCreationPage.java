package com.veltera.screenpainter.wizards;

/**
 * Used by <code>ScreenSectionWizard</code> to create a screen section from a template.
 */
public class ScreenSectionTemplateCreationPage extends
		ScreenProgramElementTemplateCreationPage {

	/**
	 * Templates are read from the "iscobolsp.templates" store entry; the blank entry creates an
	 * empty graphical screen.
	 */
	public ScreenSectionTemplateCreationPage() {
		super("ScreenSectionTemplateCreationPage",//name 
			  "Screen Section Templates",//title
			  "Screen Section Templates",//description
			  "iscobolsp.templates", //templatesProperty
			  "/screensection.png", //templateImageFile
			  "Blank Graphical screen", //blankElementTitle
			  "An empty graphical screen"); //blankElementDescription
	}
}
