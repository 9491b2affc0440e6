/*
 * Holds the content gathered for one paste between editors. Content is split by kind into lists
 * plus single-valued slots, and each add method refuses an element already present. The getters
 * return new arrays built from the lists, and isEmpty tells whether any model content was
 * collected. A counter starting at 1 can be raised and lowered by callers but never drops below 1.
 */
package com.veltera.screenpainter.model.commands;

import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.IToolbarModel;
import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.StatusbarModel;
import com.veltera.screenpainter.util.EditableControlWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Data representation to be pasted among different editors.
 *
 */
public class PasteData {

	private List<ReportComponentModel> rptcomponents = new ArrayList<ReportComponentModel>();
	
	private List<ComponentModel> components = new ArrayList<ComponentModel>();

	private List<MenuModel> menus = new ArrayList<MenuModel>();

	private List<IToolbarModel> toolbars = new ArrayList<IToolbarModel>();
	
	private StatusbarModel statusbar;

	private List<SettingItem> settingItems = new ArrayList<SettingItem>();

	private boolean copyCommand;

	private String textData;

	private String variablesErrorMessage;

	private EditableControlWrapper editableControlWrapper;
	
	/**
	 * Starts at 1, and decrementCounter never takes it lower, so a caller always reads a value of
	 * at least 1.
	 */
	private int counter = 1;
	private ScreenProgram screenProgram;
	
	public int getCounter() {
		return counter;
	}
	
	public void incrementCounter() {
		counter += 1;
	}
	
	public void decrementCounter() {
		// This guard keeps the floor: at 1 the call does nothing, and at 3 it yields 2.
		if(counter > 1)
			counter -= 1;
	}

	public boolean isEmpty() {
		// Only model content counts here. textData, variablesErrorMessage, copyCommand,
		// screenProgram and the counter are ignored, so an instance holding only text still
		// reports empty.
		return components.isEmpty() && 
               menus.isEmpty() && 
               toolbars.isEmpty() &&
               settingItems.isEmpty() && 
               statusbar == null && 
               rptcomponents.isEmpty() && 
               editableControlWrapper == null;
	}

	public void setCopyCommand(boolean copyCommand) {
		this.copyCommand = copyCommand;
	}

	public boolean isCopyCommand() {
		return copyCommand;
	}

	public String getTextData() {
		return textData;
	}

	public void setTextData(String textData) {
		this.textData = textData;
	}

	public String getVariablesErrorMessage() {
		return variablesErrorMessage;
	}

	public void setVariablesErrorMessage(String variablesErrorMessage) {
		this.variablesErrorMessage = variablesErrorMessage;
	}

	public ComponentModel[] getComponents() {
		// Passing a correctly sized array makes toArray fill and return it, so each call yields a
		// fresh array, while the elements themselves are shared with this object.
		return components.toArray(new ComponentModel[components.size()]);
	}
	
	public ReportComponentModel[] getReportComponents() {
		return rptcomponents.toArray(new ReportComponentModel[rptcomponents.size()]);
	}

	public SettingItem[] getSettingItems() {
		return settingItems.toArray(new SettingItem[settingItems.size()]);
	}

	public MenuModel[] getMenus() {
		return menus.toArray(new MenuModel[menus.size()]);
	}

	public IToolbarModel[] getToolbars() {
		return toolbars.toArray(new IToolbarModel[toolbars.size()]);
	}
	
	public boolean addComponent(ComponentModel component) {
		return addElement(components, component);
	}
	
	public boolean addReportComponent(ReportComponentModel component) {
		return addElement(rptcomponents, component);
	}

	public boolean addSettingItem(SettingItem item) {
		return addElement(settingItems, item);
	}

	public boolean addMenu(MenuModel menu) {
		return addElement(menus, menu);
	}
	
	public boolean addToolbar(IToolbarModel toolbar) {
		return addElement(toolbars, toolbar);
	}

	public boolean addStatusbar(StatusbarModel statusbar) {
		// Only the first status bar is kept; a second call returns false and leaves the stored one
		// unchanged.
		if(this.statusbar==null) {
			this.statusbar = statusbar;
			return true;
		}
		return false;
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private boolean addElement(List list, Object element) {
		// Duplicates are detected with List.contains, that is by equals, so adding the same
		// element twice returns false the second time and the list keeps one copy.
		if (!list.contains(element)) {
			return list.add(element);
		}
		return false;
	}

	public StatusbarModel getStatusbar() {
		return statusbar;
	}

	public EditableControlWrapper getEditableControlWrapper() {
		return editableControlWrapper;
	}

	public void setEditableControlWrapper(EditableControlWrapper editableControlWrapper) {
		this.editableControlWrapper = editableControlWrapper;
	}

	public ScreenProgram getScreenProgram() {
		return screenProgram;
	}

	public void setScreenProgram(ScreenProgram screenProgram) {
		this.screenProgram = screenProgram;
	}

}
