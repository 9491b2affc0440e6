/*
 * The free COBOL text of one data section, kept beside the graphical variable list of a screen
 * program or data layout. The name tells the section apart ("wss" working-storage, "lss"
 * local-storage, "tlss" thread-local-storage, "lks" linkage, "fde" file section, "sle" file
 * control, "dcle" declaratives, "fd" the record area of a data layout) and is fixed at creation,
 * so BeanWriter writes it as the constructor argument and the body as a property. The body is
 * never null: a new definition, or one given null, holds an empty text.
 */
package com.veltera.screenpainter.propertysheet;

public class DataDefinition {

	private final String name;
	private String body = ""; //$NON-NLS-1$

	/**
	 * Creates an empty definition of the named section.
	 * 
	 * @param name the section name
	 */
	public DataDefinition(String name) {
		this.name = name;
	}

	/**
	 * @return the section name given at creation
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the COBOL text of the section, never null
	 */
	public String getBody() {
		return body;
	}

	/**
	 * Replaces the COBOL text of the section; null is stored as an empty text.
	 * 
	 * @param body the new text
	 */
	public void setBody(String body) {
		this.body = body != null ? body : ""; //$NON-NLS-1$
	}
}
