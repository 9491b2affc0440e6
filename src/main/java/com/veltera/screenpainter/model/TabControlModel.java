/*
 * Models a tabbed pane as an ordered list of TabPageModel children built from the
 * AbstractTabbedPane bean's pages, sorted by tab order. addPage and removePage keep the list and
 * the bean's pages in step and announce changes with TabPageAdded and TabPageRemoved events.
 * updateStructure rebuilds the list from the bean. Changes to background-related properties are
 * forwarded to every page so the pages reflect the control's new background.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabControlModel extends ComponentModel {
	private static final long serialVersionUID = 1L;
	
	// events sent to the listeners
	public final static String TABPAGE_ADDED_PROP   = "TabPageAdded";  
	public final static String TABPAGE_REMOVED_PROP = "TabPageRemoved";
		
	/**
	 * TabPageModel children in tab order; getChildren returns the same list.
	 */
	protected List pages = new ArrayList();

	/**
	 * Make a new TabControlModel instance 
	 * @param type
	 */
	public TabControlModel(int type) {
		// Unlike the bean constructor, this one builds no pages.
		super(type);
	}

	/**
	 * Make a new TabControlModel instance 
	 * @param bean
	 */
	public TabControlModel(AbstractBeanControl bean) {
		super(bean);
		addChildren();
	}
	
	/**
	 * Adds a new page to this tabbed pane in the last position
	 * @param tabPage
	 */
	public void addPage(TabPageModel tabPage){
		addPage(-1,tabPage,true);	
	}
	
	/**
	 * Adds a new page to this tabbed pane in the specified <code>index</code>
     * @param index
     * @param tabPage
     */
	public void addPage(int index, TabPageModel tabPage){
		addPage(index,tabPage,true);
	}
	
	/**
	 * Adds a new page to this tabbed pane in the specified <code>index</code>
     * @param index
     * @param tabPage
     * @param fireEvents
     */
	public void addPage(int index, TabPageModel tabPage, boolean fireEvents){
		// A null page is ignored. An index outside 0..size-1 appends to the list, while the bean's
		// addPage receives the index unchanged; for example, addPage(tabPage) passes -1 and
		// appends the model at the end.
		if(tabPage==null) return;
		if(index>=0 && index < pages.size())
			pages.add(index,tabPage);
		else
			pages.add(tabPage);
		((AbstractTabbedPane)getTarget()).addPage(index,(TabPage)tabPage.getTarget());
		if(fireEvents) firePropertyChange(TABPAGE_ADDED_PROP,null,tabPage);
	}

	/**
	 * Removes the specified page from the tabbed pane
	 * @param tabPage
	 * @return <code>int</code> the position of the page before removing,
	 *         -1 if the page hasn't removed
	 */
	public int removePage(TabPageModel tabPage){
		return removePage(tabPage,true);
	}
    
	/**
	 * Removes the specified page from the tabbed pane
	 * @param tabPage
	 * @return <code>int</code> the position of the page before removing,
	 *         -1 if the page hasn't removed
	 */
	public int removePage(TabPageModel tabPage, boolean fireEvents){
		if(tabPage==null) return -1;
		int result = -1;
		result = pages.indexOf(tabPage);
		if(result >= 0){
			pages.remove(result);
			((AbstractTabbedPane)getTarget()).removePage(((TabPage)tabPage.getTarget()));
			if(fireEvents) firePropertyChange(TABPAGE_REMOVED_PROP,null,tabPage);
		}
		return result;
	}

	public int getButtonsHeight() {
		return ((AbstractTabbedPane)target).getButtonsHeight();
	}

    /**
     * Returns the pages of this Tabbed Pane
     * @return <code>List</code> the pages collection
     */
    public List getPages(){
       return pages;
    }
    
    public List<ModelElement> getChildren() {
    	return pages;
    }
    
    /**
     * The array returned by toArray is discarded, so callers size the array with getPageCount()
     * first.
     */
    public void getPages(TabPageModel[] array){
    	pages.toArray(array);
    }
    
    public int getPageCount(){
    	return pages.size();
    }
    
	protected void addChildren() {
		// Sorts the array returned by getPages() with the tab order comparator, so list order
		// follows tab order; each new model gets this control as its parent.
		TabPage[] tempPages = ((AbstractTabbedPane)getTarget()).getPages();
		Arrays.sort(tempPages,PluginUtilities.tabOrderableComparator);
		for(int i=0; i<tempPages.length; i++ ){
			TabPageModel model = new TabPageModel(tempPages[i]);
			pages.add(model);
			model.setParent(this);
		}
	}
	
	public void updateStructure()
	{
		// Clearing first keeps addChildren from appending duplicates of pages already listed.
		pages.clear();
		addChildren();
		firePropertyChange( "Element.UpdateStructure",null,pages );
	}
	
	public void setPropertyValue(Object propName, Object value){
		super.setPropertyValue(propName, value);
		// These properties change what is drawn behind the pages, so each page is sent the same
		// property change, with a null old value, so that it refreshes.
		if("gradient-color-1".equals(propName) ||
		   "gradient-color-2".equals(propName) ||
		   "gradient-orientation".equals(propName) ||
		   "background-bitmap".equals(propName) ||
		   "background-bitmap-scale".equals(propName)) {
			TabPageModel[] children = 
			  (TabPageModel[])pages.toArray(new TabPageModel[] {});
			for (int i = 0; i < children.length; i++) {
				  children[i].firePropertyChange(propName.toString(),null,value);
			}
		}
	}
}
