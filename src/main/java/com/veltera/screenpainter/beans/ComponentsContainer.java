/*
 * Defines index-based management of an ordered set of AbstractBeanControl children: reading,
 * placing, inserting and removing them by position or by reference, replacing them all as one
 * array, and keeping their tab orders up to date.
 */
package com.veltera.screenpainter.beans;

public interface ComponentsContainer {

	public void setComponentAt(int xx, AbstractBeanControl c);

	public AbstractBeanControl getComponentAt(int xx);

	public int getComponentCount();

	public void addComponent(AbstractBeanControl c);

	public void addComponent(int xx, AbstractBeanControl c);

	public void removeComponent(AbstractBeanControl c);

	public void removeComponent(AbstractBeanControl c, boolean b);

	public void removeAllComponents();

	public AbstractBeanControl[] getComponents();

	public void setComponents(AbstractBeanControl[] children);

	public void updateTabOrders(AbstractBeanControl control, int id);

	public void removeTabOrder(int tabOrder);

	public int indexOfComponent(AbstractBeanControl child);
}
