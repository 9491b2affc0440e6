/*
 * Callbacks for variables being added or removed. associationToBeRemoved receives the variable and
 * its property associations and returns a boolean decision.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.util.ObjectPropertyCouple;

import java.util.Vector;

public interface VariableListener {
	public void variablesAdded (VariableType[] newVariables);
	public void variablesRemoved (VariableType[] removeVariables);
	public boolean associationToBeRemoved (VariableType varToRemove, Vector<ObjectPropertyCouple> associations);
}
