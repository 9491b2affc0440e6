/*
 * Models a ribbon: a tabbed pane with a fixed tab orientation that also owns a list of header
 * controls. That header list backs the whole ComponentsContainer interface, so adding, removing,
 * indexing and cell sizing of container children all act on header controls, not on tab-page
 * contents. A ribbon produces code only as a procedure-division DISPLAY RIBBON statement; the
 * other code-generation overloads throw. Name, id and exception-value queries return the tabbed
 * pane's results followed by those of each header control. The toolbar view joins header controls
 * and every page's controls.
 */
package com.veltera.screenpainter.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.LayoutManager;
import com.veltera.screenpainter.beans.types.LayoutTypeExt;
import com.veltera.screenpainter.beans.types.RibbonHeaderAlignment;
import com.veltera.screenpainter.beans.types.TabOrientation;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class AbstractRibbon extends AbstractTabbedPane implements IToolbar, ComponentsContainer
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * One shared instance is returned by getTabOrientation for every ribbon, whatever orientation
	 * the superclass holds.
	 */
	private static final TabOrientation ribbonTabOrientation = new TabOrientation(TabOrientation.TOP);
	public static final int RIBBON_HEADER_HEIGHT = 28;
	
    private boolean collapse;
    private RibbonHeaderAlignment headerAlignment = new RibbonHeaderAlignment(); 
	private String headerAlignVar;
	private String handle;
	// HEADER COMPONENTS
	private Vector<AbstractBeanControl> headerComponents = new Vector<AbstractBeanControl>();
	
	private LayoutManager layoutManager = new LayoutManager();
	private String layoutManagerHandle;
	
	public AbstractRibbon(Component parent) {
		super(parent);
	}
	
	// HEADER COMPONENTS
	public int indexOfHeaderComponent(AbstractBeanControl component) {
		return headerComponents.indexOf(component);
	}

	public void setHeaderComponentAt(int index, AbstractBeanControl component) {
		// An index at or beyond the count leaves the list unchanged. The replaced control's parent
		// is cleared before the new control takes its slot and gets this ribbon as parent.
		if (index < getHeaderComponentCount()) {
			headerComponents.elementAt(index).setParent(null);
			headerComponents.setElementAt(component, index);
			component.setParent(this);
		}
	}

	public AbstractBeanControl getHeaderComponentAt(int index) {
		// Returns null instead of throwing for an index at or beyond the count.
		if (index < getHeaderComponentCount()) {
			return headerComponents.elementAt(index);
		}
		return null;
	}

	public int getHeaderComponentCount() {
		return headerComponents.size();
	}

	public void addHeaderComponent(AbstractBeanControl component) {
		addHeaderComponent(-1, component);
	}

	public void addHeaderComponent(int index, AbstractBeanControl component) {
		// The parent is cast to ComponentsContainer and detached from it first, so a control moved
		// here leaves its previous container, which may be this ribbon itself.
		ComponentsContainer container = (ComponentsContainer)component.getParent();
		if (container != null) {
			container.removeComponent(component);
		}
		// A negative or too large index appends; for example, with 3 header controls, index -1 or
		// 5 both add at position 3.
		if (index < 0 || index >= headerComponents.size()) {
			headerComponents.addElement(component);
		} else {
			headerComponents.add(index, component);
		}
		component.setParent(this);
	}

	public void removeHeaderComponent(AbstractBeanControl component) {
		removeHeaderComponent(component, true);
	}

	public void removeHeaderComponent(AbstractBeanControl component, boolean updateTabOrder) {
		headerComponents.removeElement(component);
		component.setParent(null);
		if (updateTabOrder) {
			// The control's tab-order entry is dropped only when asked; bulk removal skips this
			// step.
			removeTabOrder(component.getTabOrder());
		}
	}

	public void removeAllHeaderComponents() {
		// Always removes element 0 until the list is empty, passing false so no tab-order updates
		// happen during the clear.
		while (headerComponents.size() > 0) {
			removeHeaderComponent(headerComponents.elementAt(0), false);
		}
	}


	public AbstractBeanControl[] getHeaderComponents() {
		AbstractBeanControl[] arrCom = new AbstractBeanControl[getHeaderComponentCount()]; 
		// Returns a new array, so changing it does not change the header list.
		headerComponents.toArray(arrCom);
		return arrCom;
	}

	public void setHeaderComponents(AbstractBeanControl[] components) {
		// The old header controls are all detached before the new ones are added in array order,
		// each one detached from its former container.
		removeAllHeaderComponents();
		for (int i = 0; i < components.length; i++) {
			addHeaderComponent(components[i]);
		}
	}


	@Override
	public TabOrientation getTabOrientation() {
		return ribbonTabOrientation;
	}
	
	public String getRibbonHandle() {
	    return handle;
	}
	
	public void setRibbonHandle(String handle) {
	    this.handle = handle;
	}

	public boolean isCollapse()
	{
	    return this.collapse;
	}

	public void setCollapse(boolean collapse)
	{
	    this.collapse = collapse;
	}
	
	public LayoutManager getLayoutManager() {
		return layoutManager;
	}

	public void setLayoutManager(LayoutTypeExt layoutManager) {
		int layoutValue = layoutManager.getValue();
		// Layout value 3 is stored as 4 and every other value passes unchanged; for example, 2
		// stays 2 and 3 becomes 4. No handle is given to the new manager.
		if (layoutValue == LayoutTypeExt.LM_WRAP) {
			layoutValue = LayoutManager.LM_WRAP;
		}
		this.layoutManager = new LayoutManager(layoutValue, null);
	}
	
	public void setLayoutManager(LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public String getLayoutManagerHandle() {
		return layoutManagerHandle;
	}

	public void setLayoutManagerHandle(String layoutManagerHandle) {
		this.layoutManagerHandle = layoutManagerHandle;
	}
	
    public RibbonHeaderAlignment getHeaderAlignment()
	{
		return this.headerAlignment;
	}
    
	public String getHeaderAlignmentVariable() {
		return headerAlignVar;
	}

	public void setHeaderAlignmentVariable(String headerAlignVar) {
		this.headerAlignVar = headerAlignVar;
	}

	public void setHeaderAlignment(RibbonHeaderAlignment headerAlignment)
	{
		this.headerAlignment = headerAlignment;
	}

	public abstract int getMargin(); 

	public abstract void setHeader(boolean header);

	@Override
	public String getProcedureDivisionCode(CobolFormatter formatter, String indent, boolean decimalPointComma,
			boolean addQuotes, boolean forScreenTest) {
		StringBuilder ret = new StringBuilder();
		// The DISPLAY RIBBON statement opens here, and all following clauses are indented three
		// spaces deeper.
		ret.append(formatter.formatLine(indent + "display ribbon"));
		indent += "   ";
		ret.append(getTabToAddCode(formatter, null, indent, addQuotes, forScreenTest));
		// Calls the superclass's screen-section code, with the indent length as level, to get the
		// tabbed-pane clauses; this class's own overloads of that method throw.
		ret.append(super.getScreenSectionCode(formatter, indent.length(), decimalPointComma, addQuotes, forScreenTest));
		// Collapse is written as a numeric clause with 1 for true and 0 for false.
		VelteraBeanConstants.getNumericCode(formatter, collapse ? 1 : 0, 0, "collapse", indent, ret);
		VelteraBeanConstants.getVariableNumericCode(formatter, headerAlignVar, headerAlignment.getValue(), 0,
				"header-align", indent, ret, forScreenTest);
		VelteraBeanConstants.getVariableLayoutManagerCode(formatter, layoutManager, indent, ret, forScreenTest);
		ret.append(getTabbedPaneScreenSectionCode(formatter, indent, forScreenTest));
		// The handle clause is added only when a ribbon handle has been set.
		if (handle != null) {
			ret.append(formatter.formatLine(indent + "handle " + handle));
		}
		return ret.toString();
	}

	@Override
	protected final void getLocationCode(CobolFormatter formatter, String indent,
			StringBuilder ret, boolean decimalPointComma, boolean forScreenTest) {
		// Do not write the location.
	}
	
	@Override
	protected void getDimensionCode(CobolFormatter formatter, String indent,
			StringBuilder ret, boolean decimalPointComma, boolean forScreenTest) {
		// Only the LINES are written
		VelteraBeanConstants.getVariableNumericCode(formatter, getLinesVariable(), getLines(), 0.0f, 
				decimalPointComma, "lines", indent, ret, forScreenTest);
	}
	
	
	// ComponentsContainer Implementation
	@Override
	public AbstractBeanControl[] getComponents() {
		return getHeaderComponents();
	}

	@Override
	public float getLinePixelsToAdd() {
		// Offset for placing header controls: line pixels plus button height minus 0.9 of a cell;
		// for example, 100 + 28 - 20*0.9 = 110.
		return getLinePixels() + getButtonsHeight() - cellHeight * 0.9f;
	}

	@Override
	public float getColPixelsToAdd() {
		// Column offset in pixels less 0.8 of a cell; for example, 50 - 10*0.8 = 42.
		return getColumnPixels() - cellWidth * 0.8f;
	}

	@Override
	public float getLineToAdd() {
		return getRealLine() + (float)getButtonsHeight() / cellHeight - 0.9f;
	}

	@Override
	public float getColToAdd() {
		// Column offset in cells, matching the pixel variant's 0.8-cell reduction.
		return getRealColumn() - 0.8f;
	}

	@Override
	public boolean isAllowContainer() {
		return true;
	}
	
	@Override
	public String getBeforeTabchangeDisplay() {
		return null;
	}
	
	@Override
	public String getAfterTabchangeDisplay() {
		return null;
	}

	// Not meant to be called on a ribbon
	@Override
	public String getProcedureDivisionCode(CobolFormatter formatter, String prefix,
			String indent, boolean addQuotes, boolean forScreenTest) {
		throw new RuntimeException("Wrong method invocation");
	}

	@Override
	public String getScreenSectionCode(CobolFormatter formatter, int level,
			boolean decimalPointComma, boolean addQuotes, boolean forScreenTest,
			boolean importedFromCobol) {
		// Screen-section code for a ribbon comes only through getProcedureDivisionCode, so this
		// overload is rejected.
		throw new RuntimeException("Wrong method invocation");
	}

	@Override
	public String getScreenSectionCode(CobolFormatter formatter, int level,
			boolean decimalPointComma, boolean addQuotes, boolean forScreenTest) {
		// Same as the overload above: direct screen-section generation is rejected for a ribbon.
		throw new RuntimeException("Wrong method invocation");
	}

	@Override
	public void setCellSize(int cellWidth, int cellHeight) {
		super.setCellSize(cellWidth, cellHeight);
		// Header controls get the same cell size as the ribbon so their character and pixel
		// conversions use the same grid.
		for (AbstractBeanControl comp : headerComponents) {
			comp.setCellSize(cellWidth, cellHeight);
		}
	}

	@Override
	public boolean isLinesUnitPixel() {
		return false;
	}

	@Override
	public boolean isLinesUnitCell() {
		return false;
	}

	// Append the controls names of the header components
	@Override
	public Vector<String> getControlNames() {
		// The superclass vector is copied before the header names are appended, so the result is a
		// new vector.
		Vector<String> ret = new Vector<String>(super.getControlNames());
		for (AbstractBeanControl comp : headerComponents) {
			ret.addAll(comp.getControlNames());
		}
		return ret;
	}

	// Append the controls ids of the header components
	@Override
	public Vector<Integer> getControlIds() {
		Vector<Integer> ret = new Vector<Integer>(super.getControlIds());
		for (AbstractBeanControl comp : headerComponents) {
			ret.addAll(comp.getControlIds());
		}
		return ret;
	}

	// Append the exception ids of the header components
	@Override
	public Vector<Integer> getControlExceptionValues() {
		Vector<Integer> ret = new Vector<Integer>(super.getControlExceptionValues());
		for (AbstractBeanControl comp : headerComponents) {
			ret.addAll(comp.getControlExceptionValues());
		}
		return ret;
	}
	
	//Do nothing
	@Override
	public void updateTabOrders(AbstractBeanControl control, int oldTabOrder) {
	}

	/*
	 * Bean Container implementation
	 */
	@Override
	public void setComponentAt(int index, AbstractBeanControl component) {
		// The container API maps onto the header list only; tab pages and their controls are not
		// reached through these methods.
		setHeaderComponentAt(index, component);
	}

	@Override
	public AbstractBeanControl getComponentAt(int index) {
		return getHeaderComponentAt(index);
	}

	@Override
	public int getComponentCount() {
		return getHeaderComponentCount();
	}

	@Override
	public void addComponent(AbstractBeanControl component) {
		addHeaderComponent(component);
	}

	@Override
	public void addComponent(int index, AbstractBeanControl component) {
		addHeaderComponent(index, component);
	}

	@Override
	public void removeComponent(AbstractBeanControl component) {
		removeHeaderComponent(component);
	}

	@Override
	public void removeComponent(AbstractBeanControl component,	boolean updateTabOrder) {
		removeHeaderComponent(component, updateTabOrder);
	}

	@Override
	public void removeAllComponents() {
		removeAllHeaderComponents();
	}

	@Override
	public void setComponents(AbstractBeanControl[] components) {
		setHeaderComponents(components);
	}

	@Override
	public int indexOfComponent(AbstractBeanControl abstractBeanControl) {
		return indexOfHeaderComponent(abstractBeanControl);
	}

	/*
	 * IToolbar implementation
	 */
	@Override
	public AbstractBeanControl[] getToolbarComponents() {
		// Header controls come first, followed by each page's direct components in page order.
		List<AbstractBeanControl> comp = new ArrayList<AbstractBeanControl>(headerComponents);
		TabPage[] pages = getPages();
		for (TabPage page : pages) {
			for (AbstractBeanControl abc : page.getComponents()) {
				comp.add(abc);
			}
		}
		return comp.toArray(new AbstractBeanControl[comp.size()]);
	}

	@Override
	public int GetLinesPixels() {
		// The float height from getLinesPixels is truncated to an int.
		return (int)getLinesPixels();
	}
}
