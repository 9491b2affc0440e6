/*
 * Base class for one entry of a setting list. It supplies a shallow Clone, a short toString, and
 * empty control-name, id and exception-value vectors that subclasses override. canModify gives
 * true and allowsDefaultValues gives false unless overridden.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.ResourcesProvider;

import java.util.Vector;

/**
 * Abstract class for a single setting entry. Used to create the "global settings vector"
 * in painter.
 */

public abstract class SettingItem implements Cloneable, ResourcesProvider {

  public SettingItem() {
		super();
	}

	public SettingItem Clone() {
		try {
			// Object.clone copies fields shallowly, and because the class is Cloneable it
			// succeeds. Subclasses with mutable fields must replace them after calling this, as
			// SettingTreeItem does.
			return (SettingItem)super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return null;
  }
  
  /**
   * Returns the setting type.
   * @return a code defining the setting type.
   */
  public abstract int getType();

  /**
   * Print the name of the object and hash code.
   */
  public String toString() {
    // Strips the package: "a.b.Foo" with hash 42 prints "Foo@42", in decimal rather than the hex
    // of Object.toString.
    String name = getClass().getName();
    int pos = name.lastIndexOf('.');
    if(pos >= 0) {
      name = name.substring(pos + 1);
    }
    return name + "@" + hashCode(); //$NON-NLS-1$
  }
  
  /**
   * Override this method if this 'setting' allows default values.
   * Return <code>true</code> if the default value can be selected.
   */
  public boolean allowsDefaultValues() {
  	return false;
  }
  
  /**
   * Returns a new empty vector on each call, so callers may modify it.
   */
  public Vector<String> getControlNames() {
      return new Vector<String>();
  }

  public Vector<Integer> getControlIds() {
      return new Vector<Integer>();
  }

  public Vector<Integer> getControlExceptionValues() {
      return new Vector<Integer>();
  }
  
  /**
   * Some elements cannot be modified and this function will tell you this.
   * True by default.
   *
   */
  public boolean canModify() {
      return true;
  }
}
