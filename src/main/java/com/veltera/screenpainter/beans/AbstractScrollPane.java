/*
 * Models a scroll-pane control for a screen designer: it owns an ordered list of child controls
 * and generates the pane's screen-section and event-paragraph COBOL. Adding a child detaches it
 * from any former container, links it back to this pane and gives it the pane's cell size;
 * removing a child can also renumber the remaining tab orders. Background bitmap and gradient
 * properties are all forwarded to one GradientManager, which also writes their code. Child-related
 * queries (names, ids, exception values, tab orders) walk the children and merge their results.
 */
package com.veltera.screenpainter.beans;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.types.BitmapScale;
import com.veltera.screenpainter.beans.types.BorderStyle;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.GradientOrientation;
import com.veltera.screenpainter.beans.types.ImageType;

import java.awt.Component;
import java.util.Vector;

public abstract class AbstractScrollPane extends AbstractBeanControl
    implements ComponentsContainer
{
	private static final long serialVersionUID = 1L;
	private BorderStyle border;
	private boolean transparent;
	/**
	 * Stays at DISABLED_COLOR until a color is set; borderColorVar is passed beside it so the code
	 * helper can use a variable instead of the literal.
	 */
	private ForegroundColorType borderColor = ForegroundColorType.DISABLED_COLOR;
	private String borderColorVar;
	private String pageName;
	/**
	 * Final and never replaced, so every bitmap and gradient getter and setter reads and writes
	 * this one object, and getGradientManager gives callers that same live object.
	 */
	private final GradientManager gradientManager = new GradientManager();
	/**
	 * Children in display order; a control's place here is the index that getComponentAt,
	 * setComponentAt and addComponent(int, ...) use.
	 */
	private Vector<AbstractBeanControl> components = new Vector<AbstractBeanControl>();
	private String msgMouseClickedEv;
	private String msgMouseDblclickEv;
	private String msgMenuInputEv;
	private String msgInitMenuEv;
	private String msgEndMenuEv;
	private String popupMenu;

	public AbstractScrollPane(Component owner)
	{
		super(owner);
	}

	public void setBorder(BorderStyle border)
	{
		this.border = border;
	}

	public BorderStyle getBorder()
	{
		return border;
	}

	public void setBackgroundBitmap(ImageType backgroundBitmap)
	{
		gradientManager.setBitmap(backgroundBitmap);
	}

	public ImageType getBackgroundBitmap()
	{
		return gradientManager.getBitmap();
	}

	public void setBackgroundBitmapScale(BitmapScale backgroundBitmapScale)
	{
		gradientManager.setBitmapScale(backgroundBitmapScale);
	}

	public BitmapScale getBackgroundBitmapScale()
	{
		return gradientManager.getBitmapScale();
	}

	public void setBackgroundBitmapScaleVariable(String backgroundBitmapScaleVariable)
	{
		gradientManager.setBitmapScaleVariable(backgroundBitmapScaleVariable);
	}

	public String getBackgroundBitmapScaleVariable()
	{
		return gradientManager.getBitmapScaleVariable();
	}

	public GradientOrientation getGradientOrientation()
	{
		return gradientManager.getOrientation();
	}

	public String getGradientOrientationVariable()
	{
		return gradientManager.getOrientationVariable();
	}

	public ForegroundColorType getGradientColor1()
	{
		return gradientManager.getColor1();
	}

	public ForegroundColorType getGradientColor2()
	{
		return gradientManager.getColor2();
	}

	public String getGradientColor1Variable()
	{
		return gradientManager.getColor1Variable();
	}

	public String getGradientColor2Variable()
	{
		return gradientManager.getColor2Variable();
	}

	public void setGradientOrientation(GradientOrientation gradientOrientation)
	{
		gradientManager.setOrientation(gradientOrientation);
	}

	public void setGradientOrientationVariable(String gradientOrientationVariable)
	{
		gradientManager.setOrientationVariable(gradientOrientationVariable);
	}

	public void setGradientColor1(ForegroundColorType gradientColor1)
	{
		gradientManager.setColor1(gradientColor1);
	}

	public void setGradientColor2(ForegroundColorType gradientColor2)
	{
		gradientManager.setColor2(gradientColor2);
	}

	public void setGradientColor1Variable(String gradientColor1Variable)
	{
		gradientManager.setColor1Variable(gradientColor1Variable);
	}

	public void setGradientColor2Variable(String gradientColor2Variable)
	{
		gradientManager.setColor2Variable(gradientColor2Variable);
	}

	public GradientManager getGradientManager()
	{
		return gradientManager;
	}

	public void setMsgMouseClickedEv(String msgMouseClickedEv)
	{
		this.msgMouseClickedEv = msgMouseClickedEv;
	}

	public String getMsgMouseClickedEv()
	{
		return msgMouseClickedEv;
	}

	public void setMsgMouseDblclickEv(String msgMouseDoubleClickedEv)
	{
		this.msgMouseDblclickEv = msgMouseDoubleClickedEv;
	}

	public String getMsgMouseDblclickEv()
	{
		return msgMouseDblclickEv;
	}

	@Override
	public final boolean hasEvents()
	{
		// Overrides the base check and, being final, cannot be overridden again; a click or
		// double-click handler counts only when its name is non-null and non-empty, while the
		// three menu handlers are not checked here.
		return super.hasEvents() || (msgMouseClickedEv != null && msgMouseClickedEv.length() > 0)
				|| (msgMouseDblclickEv != null && msgMouseDblclickEv.length() > 0);
	}

	@Override
	public String getParagraphCode(CobolFormatter formatter,boolean forExceptions, String indent)
	{
		// Starts from the inherited paragraph code, then adds the handlers in a fixed order:
		// init-menu, end-menu, menu-input, mouse-clicked, mouse-dblclick.
		StringBuilder builder = new StringBuilder(super.getParagraphCode(formatter,forExceptions, indent));
		VelteraBeanConstants.getEventCode(formatter, msgInitMenuEv, null, "msg-init-menu",forExceptions, indent, builder);
		VelteraBeanConstants.getEventCode(formatter, msgEndMenuEv, null, "msg-end-menu",forExceptions, indent, builder);
		VelteraBeanConstants.getEventCode(formatter, msgMenuInputEv, null, "msg-menu-input",forExceptions, indent, builder);
		VelteraBeanConstants.getEventCode(formatter, msgMouseClickedEv, null, "msg-mouse-clicked", forExceptions, indent,builder);
		VelteraBeanConstants.getEventCode(formatter, msgMouseDblclickEv, null, "msg-mouse-dblclick",forExceptions, indent, builder);
		return builder.toString();
	}


	// COMPONENT CONTAINER METHODS
	/////////////////////////////////////////////////////////////
	@Override
	public int indexOfComponent(AbstractBeanControl component)
	{
		return components.indexOf(component);
	}

	@Override
	public void setComponentAt(int index, AbstractBeanControl component)
	{
		// Indexes at or past the end are ignored, so this only replaces and never grows the list.
		if (index < getComponentCount())
		{
			// The replaced control loses its parent link before it leaves the list.
			components.elementAt(index).setParent(null);
			components.setElementAt(component, index);
			component.setParent(this);
		}
	}

	public float getLineToAdd()
	{
		return getRealLine() - 0.9f;
	}

	public float getColToAdd()
	{
		return getRealColumn() - 0.9f;
	}

	public float getLinePixelsToAdd()
	{
		// Line pixels minus one; for example, 10 gives 9.
		return getLinePixels() - 1.0f;
	}

	public float getColPixelsToAdd()
	{
		return getColumnPixels() - 1.0f;
	}

	@Override
	public void setCellSize(int cellWidth,int cellHeight)
	{
		super.setCellSize(cellWidth,cellHeight);
		// Passes the new cell size down to every child so they all use the pane's grid.
		for (int i = 0; i < components.size(); i++)
		{
			components.elementAt(i).setCellSize(cellWidth,cellHeight);
		}
	}

	@Override
	public AbstractBeanControl getComponentAt(int index)
	{
		// An index at or past the count returns null instead of throwing.
		if (index < getComponentCount())
		{
			return components.elementAt(index);
		}
		return null;
	}

	@Override
	public int getComponentCount()
	{
		return components.size();
	}

	@Override
	public void addComponent(AbstractBeanControl component)
	{
		// Index -1 is never in range, so the control is always appended.
		addComponent(-1, component);
	}

	@Override
	public void addComponent(int index, AbstractBeanControl component)
	{
		// Casts the current parent to ComponentsContainer and removes the control from it first,
		// so a control sits in only one list; this also covers re-adding a control already in this
		// pane. The one-argument remove also renumbers tab orders in the old container.
		ComponentsContainer parentContainer = (ComponentsContainer) component.getParent();
		if (parentContainer != null)
		{
			parentContainer.removeComponent(component);
		}
		// Inserts only at an index already in use; any other value appends. For example, with 3
		// children, index 1 inserts before the second child, while index 5 or -1 puts the control
		// at position 3.
		if (index >= 0 && index < components.size())
		{
			components.add(index, component);
		}
		else
		{
			components.addElement(component);
		}
		component.setParent(this);
		// New children take the pane's current cell size right away, just as setCellSize later
		// passes changes down.
		component.setCellSize(cellWidth,cellHeight);
	}

	@Override
	public void removeComponent(AbstractBeanControl component)
	{
		removeComponent(component, true);
	}

	@Override
	public void removeComponent(AbstractBeanControl component, boolean removeTabOrder)
	{
		// The control is detached before its tab order is removed, so removeTabOrder sees only the
		// remaining children.
		components.removeElement(component);
		component.setParent(null);
		if (removeTabOrder)
		{
			removeTabOrder(component.getTabOrder());
		}
	}

	@Override
	public void removeAllComponents()
	{
		while(components.size()>0)
		{
			// Always takes the first element, so the list shrinks by one each pass until it is
			// empty. Passing false skips renumbering tab orders, since every child is being
			// removed anyway.
			removeComponent(components.elementAt(0),false);
		}
	}

	@Override
	public AbstractBeanControl[] getComponents()
	{
		// The array has exactly the child count, so toArray fills it in place and the caller gets
		// a new array rather than the backing vector.
		AbstractBeanControl[] retValues = new AbstractBeanControl[getComponentCount()];
		components.toArray(retValues);
		return retValues;
	}

	@Override
	public void setComponents(AbstractBeanControl[] components)
	{
		// Clearing first sets every current child's parent to null, so if the new array repeats
		// some of those controls, addComponent finds no parent and just appends them.
		removeAllComponents();
		for (int i = 0; i < components.length; i++)
		{
			addComponent(components[i]);
		}
	}

	@Override
	public boolean isTransparent()
	{
		return transparent;
	}

	public void setTransparent(boolean transparent)
	{
		this.transparent = transparent;
	}

	@Override
	protected void initializeComponent() {
		super.initializeComponent();
		// A new pane starts 20 wide and 10 lines tall, with BorderStyle value 1, which
		// getScreenSectionCode writes as "boxed".
		this.setSize(20f);
		this.setLines(10f);
		setBorder(new BorderStyle(BorderStyle.BOXED));
	}

	public String getMsgMenuInputEv() {
		return msgMenuInputEv;
	}

	public void setMsgMenuInputEv(String msgMenuInputEv) {
		this.msgMenuInputEv = msgMenuInputEv;
	}

	public String getMsgInitMenuEv() {
		return msgInitMenuEv;
	}

	public void setMsgInitMenuEv(String msgInitMenuEv) {
		this.msgInitMenuEv = msgInitMenuEv;
	}

	public String getMsgEndMenuEv() {
		return msgEndMenuEv;
	}

	public void setMsgEndMenuEv(String msgEndMenuEv) {
		this.msgEndMenuEv = msgEndMenuEv;
	}

	public String getPopUpMenu() {
		return popupMenu;
	}

	public void setPopUpMenu(String popUpMenu) {
		this.popupMenu = popUpMenu;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public ForegroundColorType getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(ForegroundColorType borderColor) {
		this.borderColor = borderColor;
	}

	public String getBorderColorVariable() {
		return borderColorVar;
	}

	public void setBorderColorVariable(String borderColorVariable) {
		this.borderColorVar = borderColorVariable;
	}
	
	@Override
	public String getScreenSectionCode(CobolFormatter formatter,int levelIndent,boolean decimalPointComma,
			boolean addQuotes,boolean forScreenTest)
	{
		StringBuilder code = new StringBuilder(super.getScreenSectionCode(formatter,levelIndent, decimalPointComma,
				addQuotes,forScreenTest));
		final String labelIndents=VelteraBeanConstants.getSpaces(levelIndent);
		
		// Everything from here on is added after the inherited screen-section text.
		VelteraBeanConstants.getBooleanCode(formatter, transparent, "transparent", labelIndents, code);

		// Border keywords are tried in order 3-d, boxed, no-box; each later one is tried only when
		// the call before it returns false. Reads border.getValue(), so border must already be
		// set, as initializeComponent does.
		if(!VelteraBeanConstants.getBooleanCode(formatter, border.getValue() == BorderStyle._3_D, "3-d",
				labelIndents, code))
		{
			if(!VelteraBeanConstants.getBooleanCode(formatter,border.getValue() == BorderStyle.BOXED,"boxed",
					labelIndents,code))
			{
				VelteraBeanConstants.getBooleanCode(formatter,border.getValue() == BorderStyle.NO_BOX,
					"no-box",labelIndents,code);
			}
		}

		VelteraBeanConstants.getVariableColorCode(formatter,borderColorVar,borderColor, 0, 
				"border-color", labelIndents, code,forScreenTest);

		// Bitmap and gradient clauses come from the shared GradientManager, written into the same
		// builder.
		gradientManager.getCode(formatter, labelIndents, code, forScreenTest);
		// A cell editor's entry is left without the closing period; every other pane ends its
		// entry here.
		if (!isCellEditor())
		{
			code.append(formatter.formatLine(labelIndents+"."));
		}
		return code.toString();
	}

	@Override
	public Vector<String> getControlNames()
	{
		Vector<String> retValues=super.getControlNames();
		// The pane's own page name goes right after the inherited names, then each child's names
		// follow in list order; pageName is added even when it has never been set.
		retValues.add(pageName);
		for (int i = 0; i < components.size(); i++)
		{
			retValues.addAll(components.elementAt(i).getControlNames());
		}
		return retValues;
	}
	
	@Override
	public Vector<Integer> getControlIds()
	{
		// Inherited ids come first, then each child's ids in list order.
		Vector<Integer> retValues=super.getControlIds();
		for (int i = 0; i < components.size(); i++)
		{
			retValues.addAll(components.elementAt(i).getControlIds());
		}
		return retValues;
	}

	@Override
	public void updateTabOrders(AbstractBeanControl bc,int oldTabOrder)
	 {
		 // Works on a fresh array from getComponents, so only the current children are renumbered.
		 VelteraBeanConstants.updateTabOrders(getComponents(),bc,oldTabOrder);
	 }

	@Override
	public void removeTabOrder(int tabOrder)
	{
		VelteraBeanConstants.removeTabOrder(getComponents(), tabOrder);
	}

	@Override
	public Vector<Integer> getControlExceptionValues() {
		// Collects only the children's exception values; none are inherited from the base class
		// here.
		Vector<Integer> retValue = new Vector<Integer>();
		AbstractBeanControl[] beans = getComponents();
		for (int i = 0; i < beans.length; i++) {
			retValue.addAll(beans[i].getControlExceptionValues());
		}
		return retValue;
	}
}
