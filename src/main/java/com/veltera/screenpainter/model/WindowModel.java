/*
 * Models a painted screen window for the editor: it wraps an AbstractBeanWindow target and its
 * ScreenProgram, and owns a toolbar container and a screen section as its only two children. Its
 * outer size is the target's pixel screen size plus the toolbar height and fixed frame insets.
 * setSize converts back the other way before writing pixel dimensions to the target and to any
 * program variables bound to them. Property edits arrive through setPropertyValue, are applied
 * through PropertyDescriptorRegistry, and every change event is also passed on to the screen
 * section. The class also keeps reference counts of control ids and exception values, so that new
 * controls can get the lowest free number.
 */
package com.veltera.screenpainter.model;

import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.screenpainter.CodeGenerator;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.ResourcesProvider;
import com.veltera.screenpainter.beans.types.CellMeasure;
import com.veltera.screenpainter.beans.types.Unit;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.WindowType;
import com.veltera.screenpainter.propertysheet.EventParagraphs;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

public class WindowModel extends ModelElement implements Serializable{
	private static final long serialVersionUID = 1L;
	//property stringa su cui fare il punto di ingresso per l'UI
    public static final String UPDATE_UI_PROPERTY = "iscobolsp.updateui";
    public static final String UPDATE_PROPERTY = "iscobolsp.update";
    public static final String UPDATE_SCREEN_PROPERTY = "iscobolsp.updatescreen";
    /**
     * Selectors for the private changeVariableValue, telling which target dimension is copied into
     * a bound program variable.
     */
    private static final int LINES = 1;
    private static final int SIZE = 2;
    private static final int SCREEN_LINE = 3;
    private static final int SCREEN_COLUMN = 4;

    private ScreenSectionModel screen;
    private ToolbarContainerModel toolContainer;
    protected AbstractBeanWindow target;
	private ScreenProgram program;
	private Dimension screenSize = new Dimension(0, 0);
	/**
	 * Maps each control id to how many controls currently use it; an id stays reserved until its
	 * count drops to zero.
	 */
	private TreeMap<Integer, Integer> controlIds = new TreeMap<Integer, Integer>();
	/**
	 * Same reference counting as controlIds, but for exception values.
	 */
	private TreeMap<Integer, Integer> controlExceptionValues = new TreeMap<Integer, Integer>();
	private boolean forceShowTabOrder;
	
	/**
	 * The order matters: toolContainer must exist before initSize reads its height, and screen
	 * must exist before any firePropertyChange or intSetScreenSize, because both reach into it.
	 * The location is pinned at (1,1), since setLocation ignores later changes.
	 */
	public WindowModel(AbstractBeanWindow target, ScreenProgram program){
		this.target = target;
		this.program = program;
	    this.target.setPalette(program.getScreenPalette());
	    this.screenSize = new Dimension(this.target.getSizePixels(), this.target.getLinesPixels());
		toolContainer = new ToolbarContainerModel(this);
		screen = new ScreenSectionModel(this);
		location = new Point(1, 1);
		registerControlIds(this.target);
		registerControlExceptionValues(this.target);
		initSize();
	}	
	
	public int getWidthInset() {
		return 6;
	}
	
	/**
	 * The frame inset is 6 when there is no title bar and the title is null or empty; otherwise it
	 * is 25. A null target also gives 25.
	 */
	public int getHeightInset() {
		if (target != null && !target.getHasTitleBar() &&
			(target.getTitle() == null || target.getTitle().length() <= 0)) {
			return 6;
		}
		return 25;
	}
	
	public boolean isDocking() {
		return isType(WindowType.DOCKING_TYPE);
	}
	
	public boolean isDockable() {
		return isType(WindowType.DOCKABLE_TYPE);
	}
	
	public boolean isMDIParent() {
		return isType(WindowType.MDI_PARENT_TYPE);
	}
	
	public boolean isMDIChild() {
		return isType(WindowType.MDI_CHILD_TYPE);
	}
	
	public boolean isNotification() {
		return isType(WindowType.NOTIFICATION_TYPE);
	}
	
	/**
	 * Compares the raw value of the target's window type; a null target always reports false.
	 */
	private boolean isType(int type) {
		return target != null && target.getWindowType().getValue() == type;
	}

	public String getName() {
		return target.getName();
	}
	
	public int getType(){
		return target.getType();
	}
	
    /**
     * The old and new values are fixed placeholders, so listeners should react only to the
     * property name.
     */
    public void updateUI(){
        firePropertyChange(UPDATE_UI_PROPERTY, "old", "new");
    }
    
    public void updateScreen(){
        firePropertyChange(UPDATE_SCREEN_PROPERTY, "old", "new");
    }
    
    public void updateControlDecorations(String decoration) {
    	firePropertyChange(decoration, "old", "new");
    }
    
    public void setScreenProgram(ScreenProgram program){
    	this.program = program;
    }
    
    public ResourceRegistry getResourceRegistry() {
    	return program.getResourceRegistry();	
    }

	public ScreenProgram getScreenProgram(){
		return program;
	}	
	
    public EventParagraphs getEventParagraphs() {
    	return program.getEventParagraphs();	
    }

	/**
	 * Example: a 400x300 screen with a 20 pixel toolbar and no title bar gives an outer size of
	 * 406x326.
	 */
	private void initSize() {
		size = screenSize.getCopy();
		size.height += toolContainer.getHeight();
		size.height += getHeightInset();
		size.width += getWidthInset();
	}
	
	public ToolbarContainerModel getToolbarContainer() {
		return toolContainer;
	}
	
	public ScreenSectionModel getScreenSection(){
		return this.screen;
	}

	public List<ModelElement> getChildren() {
		List list = new ArrayList();
		list.add(toolContainer);
		list.add(screen);
		return list;
	}

	/**
	 * A rename is handled apart from other keys. The screen paragraph names are collected before
	 * the name is set, so they still contain the old name. Each of them is then renamed by
	 * replacing every occurrence of the old name with the new one. After that the navigator and
	 * the open editor's page tab are refreshed.
	 */
	public void setPropertyValue(Object key, Object value){
		if("name".equals(key)) {
			AbstractBeanWindow target = (AbstractBeanWindow) getTarget();
			String name = target.getName();
			String newName = value.toString();
			CodeGenerator generator = new CodeGenerator(getScreenProgram());
			String[] screenParNames = generator.getScreenParNames(target, new HashMap());
			setNewValue(getTarget(), key.toString(), newName, true, getScreenProgram());
			for (int i = 0; i < screenParNames.length; i++) {
				getResourceRegistry().renameParagraph(screenParNames[i], screenParNames[i].replace(name, newName));
			}
			
			IVelteraNavigator navigator = PluginUtilities.findStructuralNavigator();
			if (navigator != null) {
				navigator.refresh(new ScreenProgramAdapter(getScreenProgram().getFile()));
			}
			ScreenProgramEditor currentScreenProgramEditor = 
				PluginUtilities.getCurrentScreenProgramEditor();
			if (currentScreenProgramEditor != null) {
				int indexOfScreenSection = currentScreenProgramEditor.indexOfScreenSection(newName);
				if (indexOfScreenSection >= 0) {
					currentScreenProgramEditor.setPageText(indexOfScreenSection, ((AbstractBeanWindow)getTarget()).getName());
				}
			}
		}	
		else if (!intSetPropertyValue(key, value, getTarget())) {
			boolean fire = true;
			ScreenProgram sp = getScreenProgram(); 
			if("lines pixels".equals(key)){
				Dimension size = getSize();
				// Adds back the toolbar and inset that setSize removes again. Example: "300" with
				// a 20 pixel toolbar and a 6 inset gives 326, and setSize then stores 300 on the
				// target.
				size.height = Integer.parseInt((String)value) + getToolbarContainer().getHeight() + getHeightInset();
				fire = false;
				setSize(size);
			} else if("size pixels".equals(key)){
				Dimension size = getSize();
				size.width = Integer.parseInt((String)value) + getWidthInset();
				fire = false;
				setSize(size);
			} else if("lines".equals(key)){
				Dimension size = getSize();
				// Cell units are turned into pixels with the inherited cell height before the
				// insets are added. Example: "10" lines at 16 pixels per cell give 160, plus the
				// toolbar and the inset.
				size.height = (int)(PropertyDescriptorRegistry.parseFloat((String)value) * getCellHeight()) + getToolbarContainer().getHeight() + getHeightInset();
				fire = false;
				setSize(size);
			} else if("size".equals(key)){
				Dimension size = getSize();
				size.width = (int)(PropertyDescriptorRegistry.parseFloat((String)value) * getCellWidth()) + getWidthInset();
				fire = false;
				setSize(size);
			} else if("screen line".equals(key)){
				target.setScreenLine(PropertyDescriptorRegistry.parseFloat((String)value));			
				String screenLineVariable = target.getScreenLineVariable();
				if (screenLineVariable != null) {
					VariableType programVariable = getScreenProgram().getProgramVariable(screenLineVariable);
					if (programVariable != null && !programVariable.isExtVar() && programVariable.getLevelAsInt() != 78) {
						programVariable.setValue(Integer.toString(target.getScreenLinePixels()));
					}
				}
				fire = false;
				sp = null;
			} else if("screen column".equals(key)){
				target.setScreenColumn(PropertyDescriptorRegistry.parseFloat((String)value));		
				String screenColumnVariable = target.getScreenColumnVariable();
				if (screenColumnVariable != null) {
					VariableType programVariable = getScreenProgram().getProgramVariable(screenColumnVariable);
					if (programVariable != null && !programVariable.isExtVar() && programVariable.getLevelAsInt() != 78) {
						programVariable.setValue(Integer.toString(target.getScreenColumnPixels()));
					}
				}
				fire = false;
				sp = null;
			} else if("screen line pixels".equals(key)){
				target.setScreenLinePixels(Integer.parseInt((String)value));	
				String screenLineVariable = target.getScreenLineVariable();
				if (screenLineVariable != null) {
					VariableType programVariable = getScreenProgram().getProgramVariable(screenLineVariable);
					if (programVariable != null && !programVariable.isExtVar() && programVariable.getLevelAsInt() != 78) {
						programVariable.setValue(Integer.toString(target.getScreenLinePixels()));
					}
				}
				fire = false;
				sp = null;
			} else if("screen column pixels".equals(key)){
				target.setScreenColumnPixels(Integer.parseInt((String)value));	
				String screenColumnVariable = target.getScreenColumnVariable();
				if (screenColumnVariable != null) {
					VariableType programVariable = getScreenProgram().getProgramVariable(screenColumnVariable);
					if (programVariable != null && !programVariable.isExtVar() && programVariable.getLevelAsInt() != 78) {
						programVariable.setValue(Integer.toString(target.getScreenColumnPixels()));
					}
				}
				fire = false;
				sp = null;
			}
			setNewValue(getTarget(), key.toString(), value, fire, sp);
		}
	}
	
	
	/**
	 * Writes the chosen target dimension into the variable; LINES and SIZE honour the pixel flag,
	 * while the screen position cases always write pixels.
	 */
	private void changeVariableValue(VariableType programVariable, int valueKind, boolean pixel){
	    switch (valueKind) {
	    case LINES:
	         programVariable.setValue(pixel ? 
	                 Integer.toString(target.getLinesPixels()) :
					 Float.toString(target.getLines()));
	         break;
	    case SIZE:
	         programVariable.setValue(pixel ?
	                 Integer.toString(target.getSizePixels()) :
					 Float.toString(target.getSize()));
	         break;
	    case SCREEN_LINE:
		         programVariable.setValue(Integer.toString(target.getScreenLinePixels()));
		         break;
	    case SCREEN_COLUMN:
		         programVariable.setValue(Integer.toString(target.getScreenColumnPixels()));
		         break;
	    }
	}
	 	
    
	/**
	 * Acts only on keys ending in " variable", which it strips, e.g. "lines variable" becomes
	 * "lines"; unknown properties go to the superclass, and any other key does nothing.
	 */
	void changeVariableValue(Object oldValue, String key, VariableType programVariable, boolean fire) {
		if (key.endsWith(" variable")) {
			boolean isPixel = getParentWindow().isUnitPixel();
			String property = key.substring(0, key.length() - " variable".length());
			if ("size".equals(property)) {
				changeVariableValue(programVariable, SIZE, isPixel);
			} else if ("lines".equals(property)) {
				changeVariableValue(programVariable, LINES, isPixel);
			} else if ("screen line".equals(property)) {
				changeVariableValue(programVariable, SCREEN_LINE, isPixel);
			} else if ("screen column".equals(property)) {
				changeVariableValue(programVariable, SCREEN_COLUMN, isPixel);
			} else {
				super.changeVariableValue(oldValue, key, programVariable, fire);
			}
		}
	}

	/**
	 * The old value is read only when an event will be fired, and it must be read before
	 * setProperty overwrites it.
	 */
	private void setNewValue(Object model, String key, Object value, boolean fire, ScreenProgram sp){
		Object oldValue = null; 
		if(fire){
			oldValue = PropertyDescriptorRegistry.getProperty(getTarget(), key);
		}
		PropertyDescriptorRegistry.setProperty(getTarget(), key, value, sp);
		if(fire){
			firePropertyChange(key, oldValue, value);
		}
	}	
	
	/**
	 * Every window event is also delivered to the screen section, so its listeners see window
	 * property changes too.
	 */
	public void firePropertyChange(String key, Object oldValue, Object newValue) {
		super.firePropertyChange(key, oldValue, newValue);
		screen.firePropertyChange(key, oldValue, newValue);
	}
	
	/**
	 * Always ignored; the window stays where the constructor put it.
	 */
	public void setLocation(Point value) {
        // the window location cannot be changed
	}
	
	/**
	 * The changes are detected against the old outer size before it is overwritten. The passed
	 * Dimension is then modified in place to the inner screen size, so callers should not reuse it
	 * afterwards. Only the dimensions that actually changed are written to the target and to their
	 * bound variables.
	 */
	public void setSize(Dimension value) {
		if (value != null) {
			boolean sizeChanged = value.width != size.width;
			boolean linesChanged = value.height != size.height;
			this.size.setSize(value);
			value.height -= getToolbarContainer().getHeight();
			value.height -= getHeightInset();
			value.width -= getWidthInset();
			intSetScreenSize(value);
			if (sizeChanged) {
				target.setSizePixels(value.width);
			}
			if (linesChanged) {
				target.setLinesPixels(value.height);
			}
			screen.firePropertyChange("Component.Size", null, size);
	        	firePropertyChange("Component.Size", null, size);
	        if (sizeChanged) {
	        	// cambiare la grandezza di window 
	        	// quando la grandezza e' a variabile provoca 
	        	// il cambiamento dei valori delle variabili
				String sizeVariable = target.getSizeVariable();
				if (sizeVariable != null) {
					VariableType programVariable = getScreenProgram().getProgramVariable(sizeVariable);
					if (programVariable != null && !programVariable.isExtVar() && programVariable.getLevelAsInt() != 78) {
						// The variable receives pixels or cell units depending on the window's
						// unit, read back from the target after the pixel size was set.
						programVariable.setValue(isUnitPixel() ? Integer.toString(
								target.getSizePixels()) : Float.toString(target.getSize()));
					}
				}
	        }
	        if (linesChanged) {
	        	// cambiare la grandezza di window 
	        	// quando la grandezza e' a variabile provoca 
	        	// il cambiamento dei valori delle variabili
				String linesVariable = target.getLinesVariable();
				if (linesVariable != null) {
					VariableType programVariable = getScreenProgram().getProgramVariable(linesVariable);
					if (programVariable != null && !programVariable.isExtVar() && programVariable.getLevelAsInt() != 78) {
						programVariable.setValue(isUnitPixel() ? Integer.toString(
								target.getLinesPixels()) : Float.toString(target.getLines()));
					}
				}
	        }
	    }
	}
	
	/**
	 * Example: a 400x300 screen with a 20 pixel status bar places the bar at (0,280) with size
	 * 400x20.
	 */
	private void intSetScreenSize(Dimension s) {
		this.screenSize.setSize(s);
		// keep the status bar anchored to the bottom of the screen
		if(this.screen.getStatusBar() != null){
			int height = this.screen.getStatusBar().getStatusBarHeight();
			this.screen.getStatusBar().setSize(new Dimension(this.screenSize.width, height));
			this.screen.getStatusBar().setLocation(new Point(0, this.screenSize.height - height));
		}
	}
	
	/**
	 * Unlike setSize, this changes only the inner screen size; the outer size and the target are
	 * left alone, and the fired event carries the unchanged outer size.
	 */
	public void setScreenSize(Dimension s) {
		if (s != null) {
			intSetScreenSize(s);
			firePropertyChange("Component.Size", null, size);
		}
	}
	
	public Dimension getScreenSize() {
		// A copy is returned, so callers cannot change the stored screen size through it.
		return this.screenSize.getCopy();
	}
	
	public boolean isCell() {
		return target.isCell();
	}
	
	public boolean isUnitPixel() {
		return target.getUnit().getValue() == Unit.PIXELS;
	}
	
	public boolean isMeasuringControlFont() {
		return target.isCell() && target.getCellMeasure().getValue() == CellMeasure.MEASURING_CONTROL_FONT;
	}
	
	public Image getIcon(){
		return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/screen.png");
	}

	public Object getTarget(){
		return target;
	}

	public String toString(){
		return target.getName();
	}
	
	/**
	 * Increments the usage count for the id, starting at 1. Registering id 5 twice gives a count
	 * of 2.
	 */
	public void registerControlId(int id) {
		Integer n = new Integer(id);
		Integer m = controlIds.get(n);
		int i;
		if (m != null) {
			i = m.intValue() + 1;
		} else {
			i = 1;
		}
		controlIds.put(n, i);
	}
	
	/**
	 * Decrements the count and removes the id once the last user goes; unknown ids are ignored.
	 * Example: id 5 at count 2 drops to 1 and is still reported as existing.
	 */
	public void unregisterControlId(int id) {
		Integer n = new Integer(id);
		Integer m = controlIds.get(n);
		if (m != null) {
			if (m.intValue() > 1) {
				controlIds.put(n, m.intValue() - 1);
			} else {
				controlIds.remove(n);
			}
		}
	}
	
	/**
	 * Returns the smallest unused id starting at 1. With ids {1,2,4} registered it returns 3.
	 */
	public int getDefaultId() {
		int id = 1;
		while (controlIdAlreadyExists(id)) {
			id++;
		}
		return id;
	}
		
	public boolean controlIdAlreadyExists(int id) {
		return controlIds.containsKey(id);
	}

	/**
	 * Every id the provider reports is counted once per occurrence, so duplicates in its list
	 * raise the count more than once.
	 */
	public void registerControlIds(ResourcesProvider t) {
		Vector ids = t.getControlIds();
		for (int j = 0, k = ids.size(); j < k; ++j) {
			registerControlId(((Integer)ids.elementAt(j)).intValue());
		}
	}
	
	public void unregisterControlIds(ResourcesProvider t) {
		Vector ids = t.getControlIds();
		for (int j = 0, k = ids.size(); j < k; ++j) {
			unregisterControlId(((Integer)ids.elementAt(j)).intValue());
		}
	}
	
	public void registerControlExceptionValue(int id) {
		Integer n = new Integer(id);
		Integer m = controlExceptionValues.get(n);
		int i;
		if (m != null) {
			i = m.intValue() + 1;
		} else {
			i = 1;
		}
		controlExceptionValues.put(n, i);
	}
	
	public void unregisterControlExceptionValue(int id) {
		Integer n = new Integer(id);
		Integer m = controlExceptionValues.get(n);
		if (m != null) {
			if (m.intValue() > 1) {
				controlExceptionValues.put(n, m.intValue() - 1);
			} else {
				controlExceptionValues.remove(n);
			}
		}
	}
	
	public Set<Integer> getControlExceptionValues() {
		// The TreeMap key set is a live view in ascending order, so later registrations show up in
		// it.
		return controlExceptionValues.keySet();
	}
	
	/**
	 * Searching starts at 1000. With 1000 and 1001 in use it returns 1002.
	 */
	public int getDefaultExceptionValue() {
		int id = 1000;
		while (controlExceptionValueAlreadyExists(id)) {
			id++;
		}
		return id;
	}
		
	public boolean controlExceptionValueAlreadyExists(int id) {
		return controlExceptionValues.containsKey(id);
	}

	public void registerControlExceptionValues(ResourcesProvider t) {
		Vector ids = t.getControlExceptionValues();
		for (int j = 0, k = ids.size(); j < k; ++j) {
			registerControlExceptionValue(((Integer)ids.elementAt(j)).intValue());
		}
	}
	
	public void unregisterControlExceptionValues(ResourcesProvider t) {
		Vector ids = t.getControlExceptionValues();
		for (int j = 0, k = ids.size(); j < k; ++j) {
			unregisterControlExceptionValue(((Integer)ids.elementAt(j)).intValue());
		}
	}
	
	/**
	 * Falls back to the window name when the prefix is null or empty.
	 */
	public String getDefaultName(int type) {
		AbstractBeanWindow modelWindow = (AbstractBeanWindow) getTarget();
		String prefix = modelWindow.getPrefix();
		if (prefix == null || prefix.length() == 0) {
			prefix = modelWindow.getName();
		}
		return program.getDefaultScreenElementName(prefix, type);
	}
	
	public void registerControlName(String key) {
		program.registerControlName(key);
	}
	
	public boolean isLockable() {
		return true;
	}
	
	public boolean isForceShowTabOrder() {
		return forceShowTabOrder;
	}

	/**
	 * The decoration event also reaches the screen section through the overridden
	 * firePropertyChange.
	 */
	public void setForceShowTabOrder(boolean forceShowTabOrder) {
		this.forceShowTabOrder = forceShowTabOrder;
		updateControlDecorations("iscobolsp.showtaborder");
	}
	
}
