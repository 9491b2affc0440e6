/*
 * Defines index-based management of an ordered set of AbstractBeanControl children: reading,
 * placing, inserting and removing them by position or by reference, replacing them all as one
 * array, and keeping their tab orders up to date.
 */
package com.veltera.screenpainter.beans;

public interface ComponentsContainer {

	public void setComponentAt(int index, AbstractBeanControl component);

	public AbstractBeanControl getComponentAt(int index);

	public int getComponentCount();

	public void addComponent(AbstractBeanControl component);

	public void addComponent(int index, AbstractBeanControl component);

	public void removeComponent(AbstractBeanControl component);

	public void removeComponent(AbstractBeanControl component, boolean removeTabOrder);

	public void removeAllComponents();

	public AbstractBeanControl[] getComponents();

	public void setComponents(AbstractBeanControl[] children);

	public void updateTabOrders(AbstractBeanControl control, int oldTabOrder);

	public void removeTabOrder(int tabOrder);

	public int indexOfComponent(AbstractBeanControl child);
}
