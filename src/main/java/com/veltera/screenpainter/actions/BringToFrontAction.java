/*
 * FrontBackAction preset with the label "Bring To Front" and its flag true.
 */
package com.veltera.screenpainter.actions;

public class BringToFrontAction extends FrontBackAction {

	public BringToFrontAction() {
		super("Bring To Front", true);
	}

}
