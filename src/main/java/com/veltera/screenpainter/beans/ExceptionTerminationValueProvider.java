/*
 * Extends ResourcesProvider with accessors for an exception value and a termination value, each
 * settable as an int or through a String variable counterpart, plus a link-to string.
 */
package com.veltera.screenpainter.beans;

public interface ExceptionTerminationValueProvider extends ResourcesProvider {
	public void setExceptionValue(int value);

	public int getExceptionValue();

	public void setExceptionValueVariable(String value);

	public String getExceptionValueVariable();

	public void setTerminationValue(int value);

	public int getTerminationValue();

	public void setTerminationValueVariable(String value);

	public String getTerminationValueVariable();

	public void setLinkTo(String value);

	public String getLinkTo();
}
