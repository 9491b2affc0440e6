/*
 * Models a split pane component that always owns exactly two panel models, with indexes 0 and 1,
 * and one divider model; both constructors create them right after the superclass has set up the
 * bean.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.beans.AbstractBeanControl;

public class SplitPaneModel extends ComponentModel {
	private static final long serialVersionUID = 16253634L;
	private SplitPaneComponentModel panels[]; 
	private SplitPaneDividerModel divider;
	
	public SplitPaneModel(AbstractBeanControl bean) {
		super(bean);		
		createPanels();
	}
	
	public SplitPaneModel(int type) {
		super(type);
		createPanels();
	}
	
	public SplitPaneComponentModel[] getPanels() {
		return this.panels;
	}
	
	public SplitPaneDividerModel getDivider() {
		return this.divider;
	}
	
	/**
	 * Each panel's constructor reads getTarget(), so this has to run after super(...) has set the
	 * target.
	 */
	private void createPanels() {
		this.panels = new SplitPaneComponentModel[]{
			new SplitPaneComponentModel(this,0),
			new SplitPaneComponentModel(this,1)};
		this.divider = new SplitPaneDividerModel(this);
	}
}
