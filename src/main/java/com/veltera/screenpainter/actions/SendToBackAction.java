/*
 * Passes false to FrontBackAction to pick the send-to-back direction under the label "Send To
 * Back".
 */
package com.veltera.screenpainter.actions;

/**
 * Sends a selection to back of its parent.
 */
public class SendToBackAction 
	extends FrontBackAction {

	/**
	 * Constructor for SendToBackAction.
	 */
	public SendToBackAction() {
		super("Send To Back", false);
	}

}
