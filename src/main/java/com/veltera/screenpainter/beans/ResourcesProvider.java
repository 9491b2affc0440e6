/*
 * Supplies control names, control ids and control exception values as vectors.
 */
package com.veltera.screenpainter.beans;

import java.util.Vector;

public interface ResourcesProvider {
	Vector<String> getControlNames();
	Vector<Integer> getControlIds();
	Vector<Integer> getControlExceptionValues();
}
