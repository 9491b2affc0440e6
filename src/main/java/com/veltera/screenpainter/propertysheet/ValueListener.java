/*
 * Single-method callback that receives the changed value as a plain Object.
 */
package com.veltera.screenpainter.propertysheet;

/**
 * This listener is invoked when values are changed.
 */
public interface ValueListener {
  void valueChanged(Object newValue);
}
