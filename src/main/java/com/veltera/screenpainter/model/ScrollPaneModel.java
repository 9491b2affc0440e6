/*
 * Wraps a scroll pane bean, keeps it typed as AbstractScrollPane, and pairs it with a
 * ScrollPaneViewModel that both constructors create.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractScrollPane;

public class ScrollPaneModel
	extends ComponentModel {

	public ScrollPaneModel(AbstractBeanControl bean) {
		super(bean);
		// The bean must be an AbstractScrollPane or this cast fails.
		scrollPane = (AbstractScrollPane)bean;
		view = new ScrollPaneViewModel(this);
	}

	private AbstractScrollPane scrollPane;
	private ScrollPaneViewModel view;

	public ScrollPaneModel(int modelType) {
		super (modelType);
		view = new ScrollPaneViewModel(this);
	}

	public ScrollPaneViewModel getView() {
		return view;
	}

	private static final long serialVersionUID = 5256L;

	public AbstractBeanControl createTarget() {
		// After the type-only constructor, scrollPane stays unset until this call assigns it.
		scrollPane = (AbstractScrollPane)super.createTarget();
		return scrollPane;
	}
}
