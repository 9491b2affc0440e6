package com.veltera.screenpainter.propertysheet;

/**
 * A listener for checking Dirty State Change.
 */
public interface DirtyStateChangeListener {

	/**
	 * Notification of change of editor dirty state
	 * @param dirty new dirty state
	 */
	void dirtyStateChange(boolean dirty);
}
