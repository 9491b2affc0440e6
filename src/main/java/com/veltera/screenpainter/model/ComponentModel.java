/*
 * Wraps one painter control bean (the target) as a model element and keeps the two in sync: the
 * model holds an on-screen location and size in pixels, and the target holds the control's column,
 * line, size and lines properties. Property edits arrive through setPropertyValue, which first
 * lets handleSetValue rework grid record variables, then tries the inherited setter, and otherwise
 * handles geometry, tab order and occurs itself before writing the property and updating any
 * linked program variable. Locations are kept one pixel below the target's pixel coordinates, and
 * controls with a bitmap get an 8-pixel pad. Parent toolbars and ribbon headers override how
 * locations and heights are applied. Property changes are also re-fired to the linked on-page and
 * on-header button models.
 */
package com.veltera.screenpainter.model;

import com.veltera.plugins.editor.util.TreeStructuredData;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBitmap;
import com.veltera.screenpainter.beans.AbstractButton;
import com.veltera.screenpainter.beans.AbstractComboBox;
import com.veltera.screenpainter.beans.AbstractEntryField;
import com.veltera.screenpainter.beans.AbstractFrame;
import com.veltera.screenpainter.beans.AbstractGrid;
import com.veltera.screenpainter.beans.ColumnSettingsProvider;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.swing.SwingAccordion;
import com.veltera.screenpainter.beans.swing.SwingBar;
import com.veltera.screenpainter.beans.swing.SwingBitmap;
import com.veltera.screenpainter.beans.swing.SwingCheckBox;
import com.veltera.screenpainter.beans.swing.SwingCheckListBox;
import com.veltera.screenpainter.beans.swing.SwingChipsBox;
import com.veltera.screenpainter.beans.swing.SwingComboBox;
import com.veltera.screenpainter.beans.swing.SwingDateEntry;
import com.veltera.screenpainter.beans.swing.SwingEntryField;
import com.veltera.screenpainter.beans.swing.SwingFrame;
import com.veltera.screenpainter.beans.swing.SwingGrid;
import com.veltera.screenpainter.beans.swing.SwingIWCPanel;
import com.veltera.screenpainter.beans.swing.SwingJavaBean;
import com.veltera.screenpainter.beans.swing.SwingLabel;
import com.veltera.screenpainter.beans.swing.SwingListBox;
import com.veltera.screenpainter.beans.swing.SwingPushButton;
import com.veltera.screenpainter.beans.swing.SwingRadioButton;
import com.veltera.screenpainter.beans.swing.SwingScrollPane;
import com.veltera.screenpainter.beans.swing.SwingScrollbar;
import com.veltera.screenpainter.beans.swing.SwingSlider;
import com.veltera.screenpainter.beans.swing.SwingSplitPane;
import com.veltera.screenpainter.beans.swing.SwingTab;
import com.veltera.screenpainter.beans.swing.SwingTreeTable;
import com.veltera.screenpainter.beans.swing.SwingTreeView;
import com.veltera.screenpainter.beans.swing.SwingWebBrowser;
import com.veltera.screenpainter.beans.types.ColumnItem;
import com.veltera.screenpainter.beans.types.DimensionUnit;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

public class ComponentModel extends ModelElement implements
		ScreenPainterModelWithTitle {
	static private final long serialVersionUID = 1L;
	/**
	 * Kinds of linked program variable handed to changeVariableValue as varKind; setPropertyValue
	 * uses 0 to mean no variable is linked to the property being set.
	 */
	protected static final int LINES = 1;
	protected static final int SIZE = 2;
	protected static final int LINE = 3;
	protected static final int COL = 4;
	protected static final int ITEM_HEIGHT = 5;

	protected AbstractBeanControl target;

	/**
	 * While true, getRealLocation keeps the requested location unchanged instead of applying the
	 * parent toolbar's vertical placement.
	 */
	private boolean creatingComponent;

	/**
	 * Passed negated to ResourceRegistry.removeVariable when a grid's old record variable is
	 * dropped.
	 */
	private boolean editorComponent;

	private int type;

	/**
	 * Models that receive a copy of every property change fired here, except "on-header"; see
	 * firePropertyChange.
	 */
	private ComponentModel onHeaderButton;
	private ComponentModel onPageButton;
	
	/**
	 * Builds the bean for the given type code through createTarget, which also sets the initial
	 * location and size from the bean.
	 */
	public ComponentModel(int type) {
		this.type = type;
		createTarget();
	}

	/**
	 * Wraps an existing bean; the model location is the target's pixel coordinates minus one, e.g.
	 * column pixels 11 and line pixels 6 give (10, 5), and the size goes through
	 * getModelWidth/getModelHeight so the bitmap pad is included.
	 */
	public ComponentModel(AbstractBeanControl target) {
		this.target = target;
		type = target.getType();
		location = new Point((int) target.getColumnPixels() - 1,
				(int) target.getLinePixels() - 1);
		size = new Dimension(getModelWidth((int) target.getSizePixels()),
				getModelHeight((int) target.getLinesPixels()));
	}
	
	/**
	 * Frames never count as transparent, whatever the bean reports.
	 */
	public boolean isTransparent() {
		Object t;
		return (t = getTarget()) instanceof AbstractBeanControl &&
				!(t instanceof AbstractFrame) && ((AbstractBeanControl)t).isTransparent();
	}
	
	@Override
	public Image getIcon() {
		String imageName = VelteraBeanConstants.getImageName(type);
		if (imageName != null)
			return VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage(imageName);
		return null;
	}

	/**
	 * True only when the project's persistent "iscobolsp.showonlywd2supported" property is exactly
	 * "true" and this control's GUI type is in the project's unsupported set; without a screen
	 * program or project it is false.
	 */
	public boolean isWd2Unsupported() {
		ScreenProgram sp;
		IProject proj ;
		if ((sp = getScreenProgram()) != null && (proj = sp.getProject()) != null) {
			String constDescr = PluginUtilities.getPersistentProperty(proj, "Default", 
					"iscobolsp.showonlywd2supported");
			if ("true".equals(constDescr) && 
					Factory.getWd2UnsupportedControlsTypes(proj).contains(VelteraBeanConstants.getGuiControlType(getType()))) {
				return true;
			}
		}
		return false;
	}
	
	public int getType() {
		return type;
	}

	public String getName() {
		return target.getName();
	}

	/**
	 * The type codes match createTarget's push button, radio button, check box, label and frame;
	 * only those carry a "title" property, and every other type returns null.
	 */
	public String getTitle() {
		switch (type) {
		case VelteraBeanConstants.SWING_PUSH_BUTTON:
		case VelteraBeanConstants.SWING_RADIO_BUTTON:
		case VelteraBeanConstants.SWING_CHECK_BOX:
		case VelteraBeanConstants.SWING_LABEL:
		case VelteraBeanConstants.SWING_FRAME:
			return (String) getPropertyValue("title");
		}

		return null;
	}

	/**
	 * Ignored for types without a title, the same codes as getTitle.
	 */
	public void setTitle(String title) {
		switch (type) {
		case VelteraBeanConstants.SWING_PUSH_BUTTON:
		case VelteraBeanConstants.SWING_RADIO_BUTTON:
		case VelteraBeanConstants.SWING_CHECK_BOX:
		case VelteraBeanConstants.SWING_LABEL:
		case VelteraBeanConstants.SWING_FRAME:
			setPropertyValue("title", title);
			break;
		}
	}

	/**
	 * Converts the model location back to target pixels by adding one, and writes only the axes
	 * that changed. The comparison uses getTargetLocation rather than the raw location, so the y
	 * offset a single-line toolbar applies is not mistaken for a move.
	 */
	public void setLocation(Point p) {
		if (p != null) {
			Point l = getTargetLocation();

			if (p.x != l.x) {
				setPropertyValue("column pixels", Integer
						.toString(p.x + 1));
			}

			if (p.y != l.y) {
				setPropertyValue("line pixels", Integer
						.toString(p.y + 1));
			}
		}
	}

	@Override
	public void setSize(Dimension d) {
		setSize(d, false);
	}

	/**
	 * Undoes the bitmap pad before writing. Example: a bitmap with default size units shown 108
	 * wide and dragged to 120 stores "size pixels" 112. The passed Dimension itself is changed by
	 * this. force writes both axes even if unchanged.
	 */
	public void setSize(Dimension d, boolean force) {
		if (d != null) {
			if (hasBitmap()) {
				if (isSizeDefault())
					d.width -= 8;
				if (isLinesDefault())
					d.height -= 8;
			}

			if (force || d.width != size.width) {
				setPropertyValue("size pixels", Integer
						.toString(d.width));
			}

			if (force || d.height != size.height) {
				String unit;

				// A combo box without vertical resize takes its height from the item height, so
				// the height goes to "item-height pixels" instead of "lines pixels".
				if (target instanceof AbstractComboBox
						&& !((ComboBoxModel) this).isVResizeEnabled()) {
					unit = "item-height pixels";
				} else {
					unit = "lines pixels";
				}

				setPropertyValue(unit, Integer.toString(d.height));
			}
		}
	}

	/**
	 * Runs before the property itself is stored, so for "record data" csp.getRecordData() still
	 * returns the old record name, which handleRecordData unregisters.
	 */
	public void handleSetValue(String name, Object value, ScreenProgram sp) {
		if (target instanceof ColumnSettingsProvider) {
			ColumnSettingsProvider csp = (ColumnSettingsProvider) target;

			if ("record data".equals(name)) {
				handleRecordData(name, value, sp, csp, csp.getRecordData());
			} else if ("column settings".equals(name)) {
				String rd = csp.getRecordData();

				if (rd != null && rd.length() > 0) {
					VariableType recordData = sp.getProgramVariable(rd);

					// Column items are replaced before changeRecordVar runs, because it rebuilds
					// the record from the items it reads back from csp.
					csp.setColumnItems(value);

					if (recordData != null && canModify(recordData))
						changeRecordVar(recordData, csp, csp.getColumnCount());
				}
			}
		}
	}

	/**
	 * Unregisters the previous record variable, then if the new one is modifiable replaces its
	 * children with one field per column item, two levels below the record (level 1 record gives
	 * level 3 fields), unnamed columns becoming "filler". Nothing is registered when the new value
	 * is null or there are no column items.
	 */
	protected void handleRecordData(String name, Object value,
			ScreenProgram sp, ColumnSettingsProvider csp, String recordData) {
		ResourceRegistry reg = sp.getResourceRegistry();
		VariableType oldRecord;

		if (recordData != null
				&& (oldRecord = sp.getProgramVariable(recordData)) != null)
			reg.removeVariable(oldRecord, !isEditorComponent());
		VariableName varName = (VariableName) value;
		VariableType record = varName != null ? varName.getVariable() : null;
		ColumnItem[] items = csp.getColumnItems();

		if (record != null && items.length > 0) {
			if (canModify(record)) {
				record.removeAllChildren();

				for (ColumnItem item : items) {
					String cname = item.getColumnName();

					if (cname == null || cname.length() == 0)
						cname = "filler";

					record.addChild(VariableType.getVariable(cname,
							getColumnPic(item), record.getLevelAsInt() + VariableType.LEVEL_INCREMENT));
				}
			}

			reg.registerVariable(record, target, name);
			reg.getVariableTypeList().setChanged(true);
		}
	}

	/**
	 * Picture used for a record field: the item's own picture, else x(n) from its data column,
	 * e.g. 12 gives "x(12)", and 0 or a negative value falls back to "x(8)".
	 */
	private String getColumnPic(ColumnItem item) {
		String p = item.getPicture();

		if (p == null || p.length() == 0) {
			int size = item.getDataColumn();

			if (size <= 0)
				size = 8;
			p = "x(" + size + ")";
		}

		return p;
	}

	/**
	 * Rebuilds exactly ncols fields; columns beyond the item list become "filler" x(8). Example: 2
	 * items and ncols 4 give the two item fields followed by two x(8) fillers. The variable list
	 * is then marked changed through the parent window's screen program.
	 */
	protected void changeRecordVar(VariableType recordVar,
			ColumnSettingsProvider gm, int ncols) {
		if (recordVar != null) {
			ColumnItem[] items = gm.getColumnItems();

			recordVar.removeAllChildren();

			for (int nc = 0; nc < ncols; ++nc) {
				String pic;

				if (nc < items.length) {
					pic = getColumnPic(items[nc]);
				} else {
					pic = "x(8)";
				}

				String cname = nc < items.length ? items[nc].getColumnName() : null;

				if (cname == null || cname.length() == 0)
					cname = "filler";
				recordVar.addChild(VariableType.getVariable(cname, pic,
						recordVar.getLevelAsInt() + VariableType.LEVEL_INCREMENT));
			}

			WindowModel prgm = getParentWindow();
			ScreenProgram sp = prgm.getScreenProgram();

			sp.getResourceRegistry().getVariableTypeList().setChanged(true);
		}
	}

	/**
	 * Re-reads the target after its properties changed elsewhere (used after tab-order rebuilds),
	 * realigns the location, and fires "GROUP-CHANGE" with distinct old and new values.
	 */
	public void update() {
		target.refreshComponent();
		location.setLocation((int)target.getColumnPixels() - 1, (int)target.getLinePixels() - 1);
		intFirePropertyChange("GROUP-CHANGE", "0", "1");
	}

	@Override
	public void intSetSize(Dimension size) {
		// Controls in a ribbon header always get height 24, whatever is requested.
		if (isOnRibbonHeader())
			size.height = 24;
		super.intSetSize(size);
	}
	
	@Override
	public void intSetLocation(Point p) {
		// Ribbon header controls never move through here; others go through getRealLocation and
		// notify listeners only when the position actually changes.
		if (!isOnRibbonHeader() && p != null) {
			Point actualLocation = getRealLocation(p, getParent(), size.height);

			if (!actualLocation.equals(location)) {
				location.setLocation(actualLocation);
				intFirePropertyChange("Component.Location", null,
						location);
			}
		}
	}

	/**
	 * Inside a single-line toolbar the y is centred: toolbar height 30 and control height 20 give
	 * y = 5. In a multiline toolbar y comes from the target's line pixels minus one. Only the
	 * nearest toolbar ancestor is considered, and nothing changes while a component is being
	 * created.
	 */
	protected Point getRealLocation(Point location, ModelElement parent,
			int height) {
		Point p = location.getCopy();

		if (!isCreatingComponent()) {
			while (parent != null) {
				if (parent instanceof ToolbarModel) {
					ToolbarModel tool = (ToolbarModel) parent;
					AbstractBeanToolbar bt = (AbstractBeanToolbar) tool
							.getTarget();

					if (!bt.isMultiline()) {
						p.y = (tool.getToolbarHeight() - height) / 2;
						break;
					}

					p.y = (int) ((AbstractBeanControl)getTarget()).getLinePixels() - 1;
					break;
				}

				parent = parent.getParent();
			}
		}

		return p;
	}

	/**
	 * Inverse of getRealLocation for writing back: inside a single-line toolbar the centred y is
	 * replaced by the target's own line pixels minus one, so setLocation sees no vertical change.
	 */
	protected Point getTargetLocation() {
		Point p = location.getCopy();
		ModelElement parent = getParent();

		while (parent != null) {
			if (parent instanceof ToolbarModel) {
				ToolbarModel tool = (ToolbarModel) parent;
				AbstractBeanToolbar bt = (AbstractBeanToolbar) tool.getTarget();

				if (!bt.isMultiline()) {
					p.y = (int) ((AbstractBeanControl)getTarget()).getLinePixels() - 1;
				}

				break;
			}

			parent = parent.getParent();
		}

		return p;
	}
	
	@Override
	boolean intSetPropertyValue(Object name, Object value, Object object) {
		boolean set = super.intSetPropertyValue(name, value, object);
		if (affectSize(name.toString()))
			intSetSize(new Dimension(getModelWidth((int)target.getSizePixels()), getModelHeight((int)target.getLinesPixels())));
		return set;
	}
	
	/**
	 * The order matters: handleSetValue sees the old target state first. Only properties the
	 * inherited setter does not handle fall through to the branches below. Each geometry branch
	 * updates the target and the model, clears sendNotification because the model change already
	 * fires its own event, and records which linked variable to update.
	 */
	public void setPropertyValue(Object name, Object value) {
		WindowModel wm = getParentWindow();

		if (wm != null) {
			handleSetValue(name.toString(), value, wm.getScreenProgram());
		}

		if (!intSetPropertyValue(name, value, getTarget())) {
			boolean sendNotification = true;
			int varKind = 0;
			String varName = null;
			String nameStr = name.toString();
			boolean isUnitPixel = false;
			ScreenProgram sp = wm != null ? wm.getScreenProgram() : null;
			boolean itemHeight = false;

			// Blank values count as 0 here and in the other numeric branches; fractional pixel
			// input is rounded.
			if ("column pixels".equals(nameStr)) {
				if (value.toString().trim().length() == 0)
					value = "0";

				int pixels = Math.round(PropertyDescriptorRegistry
						.parseFloat((String) value));

				target.setColumnPixels(pixels);
				// All siblings are relocated, not only this control; see updateLocations.
				updateLocations(pixels, (int) target.getLinePixels());
				sendNotification = false;
				varKind = COL;
				varName = target.getColumnVariable();
				isUnitPixel = target.isSizeUnitPixel();
			} else if ("line pixels".equals(nameStr)) {
				if (value.toString().trim().length() == 0)
					value = "0";

				int pixels = Math.round(PropertyDescriptorRegistry
						.parseFloat((String) value));

				target.setLinePixels(pixels);
				updateLocations((int) target.getColumnPixels(), pixels);
				sendNotification = false;
				varKind = LINE;
				varName = target.getLineVariable();
				isUnitPixel = target.isLinesUnitPixel();
			} else if ("lines pixels".equals(nameStr)) {
				if (value.toString().trim().length() == 0)
					value = "0";

				int pixels = Math.round(PropertyDescriptorRegistry
						.parseFloat((String) value));
				int dpixels = getModelHeight(pixels);

				target.setLinesPixels(pixels);

				// A fixed-height combo box shows its combo height derived from the requested
				// height instead of the full lines height.
				if (target instanceof AbstractComboBox
						&& !((ComboBoxModel) this).isVResizeEnabled()) {
					dpixels = ((AbstractComboBox) target)
							.getComboHeight(dpixels);
				}

				intSetSize(new Dimension(size.width, dpixels));
				intSetLocation(getLocation());
				sendNotification = false;
				varKind = LINES;
				varName = target.getLinesVariable();
				isUnitPixel = target.isLinesUnitPixel();
			} else if ("size pixels".equals(nameStr)) {
				if (value.toString().trim().length() == 0)
					value = "0";

				int pixels = Math.round(PropertyDescriptorRegistry
						.parseFloat((String) value));
				int dpixels = getModelWidth(pixels);

				target.setSizePixels(pixels);
				intSetSize(new Dimension(dpixels, size.height));
				sendNotification = false;
				varKind = SIZE;
				varName = target.getSizeVariable();
				isUnitPixel = target.isSizeUnitPixel();
			} else if ("column".equals(nameStr)) {
				target.setColumn((String) value);
				updateLocations((int) target.getColumnPixels(), (int) target.getLinePixels());
				sendNotification = false;
				varKind = COL;
				varName = target.getColumnVariable();
				isUnitPixel = target.isSizeUnitPixel();
			} else if ("line".equals(nameStr)) {
				target.setLine((String) value);
				updateLocations((int) target.getColumnPixels(), (int) target.getLinePixels());
				sendNotification = false;
				varKind = LINE;
				varName = target.getLineVariable();
				isUnitPixel = target.isLinesUnitPixel();
			} else if ("lines".equals(nameStr)) {
				if (value.toString().trim().length() == 0)
					value = "0";

				float lines = PropertyDescriptorRegistry
						.parseFloat((String) value);
				int pixels;

				// Cell and pixel units scale by the cell height (2 lines at 20 per cell give 40
				// pixels); other units ask the target to convert.
				if (target.isLinesUnitCell() || target.isLinesUnitPixel()) {
					pixels = (int) (lines * getCellHeight());
				} else {
					pixels = target.getControlHeight(lines);
				}

				target.setLines(lines);

				if (target instanceof AbstractComboBox
						&& !((ComboBoxModel) this).isVResizeEnabled()) {
					intSetSize(new Dimension(size.width,
							((AbstractComboBox) target)
									.getComboHeight(pixels)));
				} else {
					intSetSize(new Dimension(size.width, getModelHeight(pixels)));
				}

				intSetLocation(getLocation());
				sendNotification = false;
				varKind = LINES;
				varName = target.getLinesVariable();
				isUnitPixel = target.isLinesUnitPixel();
				
			} else if ("item-height".equals(nameStr)
					&& target instanceof AbstractComboBox
					&& !((ComboBoxModel) this).isVResizeEnabled()) {
				if (value.toString().trim().length() == 0)
					value = "0";

				float hc = PropertyDescriptorRegistry.parseFloat((String) value);
				int pixels;

				if (target.isLinesUnitCell() || target.isLinesUnitPixel()) {
					pixels = (int) (hc * getCellHeight());
				} else {
					pixels = target.getControlHeight(hc);
				}

				((AbstractComboBox) target).setItemHeight(hc);
				intSetSize(new Dimension(size.width,
						((AbstractComboBox) target).getComboHeight(pixels)));
				intSetLocation(getLocation());

				sendNotification = false;
				varKind = ITEM_HEIGHT;
				varName = ((AbstractComboBox) target).getItemHeightVariable();
				isUnitPixel = target.isLinesUnitPixel();
				// Flags the final resize to use the stored item height instead of lines pixels.
				itemHeight = true;
			} else if ("item-height pixels".equals(nameStr)
					&& target instanceof AbstractComboBox
					&& !((ComboBoxModel) this).isVResizeEnabled()) {
				if (value.toString().trim().length() == 0)
					value = "0";

				int pixels = Math.round(PropertyDescriptorRegistry
						.parseFloat((String) value));

				((AbstractComboBox) target).setItemHeightPixels(pixels);
				intSetSize(new Dimension(size.width,
						((AbstractComboBox) target).getComboHeight(pixels)));
				intSetLocation(getLocation());

				sendNotification = false;
				varKind = ITEM_HEIGHT;
				varName = ((AbstractComboBox) target).getItemHeightVariable();
				isUnitPixel = target.isLinesUnitPixel();
				itemHeight = true;
			} else if ("size".equals(nameStr)) {
				if (value.toString().trim().length() == 0)
					value = "0";

				float sizeValue = PropertyDescriptorRegistry
						.parseFloat((String) value);
				int pixels;

				// Same conversion as "lines" but on the horizontal axis using the cell width.
				if (target.isSizeUnitCell() || target.isSizeUnitPixel()) {
					pixels = (int) (sizeValue * getCellWidth());
				} else {
					pixels = target.getControlWidth(sizeValue);
				}

				target.setSize(sizeValue);
				intSetSize(new Dimension(getModelWidth(pixels), size.height));
				sendNotification = false;
				varKind = SIZE;
				varName = target.getSizeVariable();
				isUnitPixel = target.isSizeUnitPixel();
			} else if ("tab order".equals(nameStr)) {
				if (value.toString().trim().length() == 0)
					value = "0";

				ContainerModel parent = (ContainerModel) getParent();
				ComponentsContainer compCont;

				// Controls in a screen section are held by the window's bean and controls in a
				// scroll pane view by the view's parent; otherwise the parent's own bean is the
				// container.
				if (parent instanceof ScreenSectionModel) {
					compCont = (ComponentsContainer) parent.getParentWindow()
							.getTarget();
				} else if (parent instanceof ScrollPaneViewModel) {
					compCont = (ComponentsContainer) ((ModelElement) parent)
							.getParent().getTarget();
				} else {
					compCont = (ComponentsContainer) ((ModelElement) parent)
							.getTarget();
				}

				TreeStructuredData<AbstractBeanControl> tree = new TreeStructuredData<AbstractBeanControl>();

				// Captured before the tab order changes so the old nesting can be reused by
				// updateTree.
				loadTree(tree, compCont);

				int oldOrder = target.getTabOrder();
				int newOrder = Integer.parseInt(value.toString());

				target.setTabOrder(newOrder);

				AbstractBeanControl[] all = VelteraBeanConstants
						.getAllComponents(compCont.getComponents());

				VelteraBeanConstants.updateTabOrders((TabOrderable[]) all,
						target, oldOrder);
				Arrays.sort(all, PluginUtilities.tabOrderableComparator);

				// rebuild the container hierarchy following the new tab order
				updateTree(all, 0, tree);
				updateChildren(tree.getItems(), compCont, new int[1]);

				ComponentModel[] comps = new ComponentModel[parent
						.getComponentCount()];

				parent.getComponents(comps);

				for (int i = 0; i < comps.length; ++i) {
					comps[i].update();
				}

				((ContainerModel) getParent()).updateStructure();
				
				return;
			} else if ("screen-occurs".equals(nameStr)) {
				if (value.toString().trim().length() == 0)
					value = "0";

				// The occurs count changes where repeated items are placed, so locations are
				// recomputed after it.
				target.setOccurs(Integer.parseInt(value.toString()));
				updateLocations((int) target.getColumnPixels(), (int) target.getLinePixels());
				sendNotification = false;
			}

			Object oldValue = null;

			// The old value is read only for properties whose event is fired here, before the
			// write replaces it.
			if (sendNotification) {
				oldValue = PropertyDescriptorRegistry.getProperty(getTarget(),
						nameStr);
			}

			// No ScreenProgram is passed when a linked variable kind was set, because that
			// variable is updated right after through changeVariableValue.
			PropertyDescriptorRegistry
					.setProperty(getTarget(), nameStr, value,
							varKind > 0 ? null : sp);

			VariableType var;

			// Linked variables are updated only when they exist in the program and are neither
			// external nor level 78; see canModify.
			if (varKind > 0 && varName != null && sp != null
					&& (var = sp.getProgramVariable(varName)) != null
					&& canModify(var)) {
				changeVariableValue(var, varKind, isUnitPixel);
			}

			if (sendNotification) {
				firePropertyChange(nameStr, oldValue, value);
			}

			int h;

			// A combo item height above 0 sets the model height directly; otherwise
			// geometry-affecting properties resize from size and lines pixels.
			if (itemHeight
					&& (h = ((AbstractComboBox) target).getItemHeightPixels()) > 0) {
				intSetSize(new Dimension(getModelWidth((int) target.getSizePixels()), getModelHeight(h)));
			} else if (affectSize(nameStr)) {
				intSetSize(new Dimension(getModelWidth((int) target.getSizePixels()), getModelHeight((int) target.getLinesPixels())));
			}
		}
	}

	/**
	 * External variables and level 78 items are never rewritten by this model.
	 */
	protected boolean canModify(VariableType var) {
		return !var.isExtVar() && var.getLevelAsInt() != 78;
	}

	/**
	 * Re-derives every sibling's location from its target's pixel coordinates minus one, using the
	 * new (x, y) for this control. Going through intSetLocation reapplies any toolbar placement.
	 * Ribbon header controls skip this.
	 */
	private void updateLocations(int x, int y) {
		if (isOnRibbonHeader())
			return;
		ContainerModel parent = (ContainerModel) getParent();
		ComponentModel[] comps = new ComponentModel[parent.getComponentCount()];

		parent.getComponents(comps);

		for (int i = 0; i < comps.length; ++i) {
			Point pt;

			if (comps[i] == this)
				pt = new Point(x - 1, y - 1);
			else
				pt = new Point((int) comps[i].target.getColumnPixels() - 1, (int) comps[i].target.getLinePixels() - 1);
			comps[i].intSetLocation(pt);
		}
	}

	/**
	 * Rebuilds each container from the tree, recursing into groups. Only non-group controls get
	 * numbers, taken from the shared counter tno, so numbering runs 1, 2, 3... across nesting
	 * levels without firing events.
	 */
	private void updateChildren(
			TreeStructuredData<AbstractBeanControl>[] items,
			ComponentsContainer compCont, int[] tno) {
		compCont.removeAllComponents();

		for (int i = 0; i < items.length; ++i) {
			AbstractBeanControl comp = items[i].getData();

			compCont.addComponent(comp);

			if (comp instanceof GroupBeanControl) {
				updateChildren(items[i].getItems(), (GroupBeanControl) comp,
						tno);
			} else {
				comp.setTabOrder(++tno[0], false);
			}
		}
	}

	/**
	 * Depth-first copy of the container's nesting, with groups holding their children as
	 * sub-items.
	 */
	private void loadTree(TreeStructuredData<AbstractBeanControl> tree,
			ComponentsContainer compCont) {
		AbstractBeanControl[] comps = compCont.getComponents();

		for (int i = 0; i < comps.length; ++i) {
			TreeStructuredData<AbstractBeanControl> item = new TreeStructuredData<AbstractBeanControl>(
					comps[i]);

			tree.addItem(item);

			if (comps[i] instanceof GroupBeanControl) {
				loadTree(item, (GroupBeanControl) comps[i]);
			}
		}
	}

	/**
	 * Walks the tree in the same depth-first order and places the sorted controls into the leaf
	 * slots only, returning the next unused index. The number of leaves must match the array
	 * length.
	 */
	private int updateTree(AbstractBeanControl[] comps, int no,
			TreeStructuredData<AbstractBeanControl> tree) {
		TreeStructuredData<AbstractBeanControl>[] items = tree.getItems();

		for (int i = 0; i < items.length; ++i) {
			if (items[i].getItemCount() == 0) {
				items[i].setData(comps[no++]);
			} else {
				no = updateTree(comps, no, items[i]);
			}
		}

		return no;
	}

	/**
	 * Names here change the displayed size even though they are not size values; the set depends
	 * on the control's class.
	 */
	protected boolean affectSize(String name) {
		if (name.equals("size unit")
				|| name.equals("lines unit")
				|| name.equals("height-in-cells")
				|| name.equals("width-in-cells")
				|| name.equals("font")) {
			return true;
		}

		if (target instanceof AbstractButton) {
			return name.equals("bitmap");
		} else if (target instanceof AbstractEntryField) {
			return name.equals("border")
					|| name.equals("style");
		} else if (target instanceof AbstractGrid) {
			return name.equals("row settings")
					|| name.equals("column settings")
					|| name.equals("row dividers")
					|| name.equals("vpadding")
					|| name.equals("hscroll")
					|| name.equals("vscroll");
		}

		return false;
	}

	/**
	 * Writes the target's current value for the given kind into the variable, as whole pixels when
	 * isUnitPixel is true and as a float otherwise. Column and line use the calculate methods
	 * instead of the stored values.
	 */
	void changeVariableValue(VariableType var, int varKind, boolean isUnitPixel) {
		switch (varKind) {
		case SIZE:
			var.setValue(isUnitPixel ? Integer.toString((int) target.getSizePixels()) : Float.toString(target.getSize()));
			break;
		case LINES:
			var.setValue(isUnitPixel ? Integer.toString((int) target.getLinesPixels()) : Float.toString(target.getLines()));
			break;
		case COL:
			var.setValue(isUnitPixel ? Integer.toString((int) target.calculateColumnPixels()) : Float.toString(target.calculateColumn()));
			break;
		case LINE:
			var.setValue(isUnitPixel ? Integer.toString((int) target.calculateLinePixels()) : Float.toString(target.calculateLine()));
			break;
		case ITEM_HEIGHT:
			AbstractComboBox cb = (AbstractComboBox) target;

			var
					.setValue(isUnitPixel ? Integer.toString(cb
							.getItemHeightPixels()) : Float.toString(cb
							.getItemHeight()));
			break;
		}
	}

	/**
	 * Bitmap controls always count; buttons count only when a bitmap is set, since && binds
	 * tighter than ||.
	 */
	private boolean hasBitmap() {
		return target instanceof AbstractBitmap || target instanceof AbstractButton
				&& ((AbstractButton) target).getBitmap() != null;
	}

	public boolean isEditorComponent() {
		return editorComponent;
	}

	/**
	 * Adds the 8-pixel pad only for bitmaps whose width is not in pixels, not in size unit value 2
	 * and not width-in-cells; setSize removes the same pad.
	 */
	protected int getModelWidth(int w) {
		if (hasBitmap() && isSizeDefault())
			w += 8;

		return w;
	}

	protected int getModelHeight(int h) {
		if (hasBitmap() && isLinesDefault())
			h += 8;

		return h;
	}

	private boolean isSizeDefault() {
		return !target.isSizeUnitPixel()
				&& target.getSizeUnit().getValue() != DimensionUnit.CELLS
				&& !target.getWidthInCells();
	}

	private boolean isLinesDefault() {
		return !target.isLinesUnitPixel()
				&& target.getLinesUnit().getValue() != DimensionUnit.CELLS
				&& !target.getHeightInCells();
	}

	public void setEditorComponent(boolean editorComponent) {
		this.editorComponent = editorComponent;
	}

	/**
	 * Only names ending in " variable" are handled; the prefix picks the kind. Size and lines are
	 * written in pixels when the window uses pixel units or the control has a bitmap. Other
	 * prefixes go to the inherited handling.
	 */
	void changeVariableValue(Object name, String varName, VariableType var,
			boolean declarePosVar) {
		if (varName.endsWith(" variable")) {
			boolean unitPixel = getParentWindow().isUnitPixel();
			boolean hasBitmap = hasBitmap();
			String postfix = varName.substring(0, varName.length()
					- " variable".length());

			if ("line".equals(postfix)) {
				changeVariableValue(var, LINE, unitPixel);
			} else if ("size".equals(postfix)) {
				changeVariableValue(var, SIZE, unitPixel || hasBitmap);
			} else if ("lines".equals(postfix)) {
				changeVariableValue(var, LINES, unitPixel || hasBitmap);
			} else if ("column".equals(postfix)) {
				changeVariableValue(var, COL, unitPixel);
			} else {
				super.changeVariableValue(name, varName, var, declarePosVar);
			}
		}
	}

	/**
	 * Creates the bean only once; later calls return the existing target. The initial size is the
	 * bean's raw pixel size, without the bitmap pad.
	 */
	public AbstractBeanControl createTarget() {
		if (target == null) {
			switch (type) {
			case VelteraBeanConstants.SWING_ACCORDION:
				target = new SwingAccordion();
				break;
			case VelteraBeanConstants.SWING_ENTRY_FIELD:
				target = new SwingEntryField();
				break;
			case VelteraBeanConstants.SWING_PUSH_BUTTON:
				target = new SwingPushButton();
				break;
			case VelteraBeanConstants.SWING_RADIO_BUTTON:
				target = new SwingRadioButton();
				break;
			case VelteraBeanConstants.SWING_CHECK_BOX:
				target = new SwingCheckBox();
				break;
			case VelteraBeanConstants.SWING_LABEL:
				target = new SwingLabel();
				break;
			case VelteraBeanConstants.SWING_BITMAP:
				target = new SwingBitmap();
				break;
			case VelteraBeanConstants.SWING_LIST_BOX:
				target = new SwingListBox();
				break;
			case VelteraBeanConstants.SWING_COMBO_BOX:
				target = new SwingComboBox();
				break;
			case VelteraBeanConstants.SWING_TAB:
				target = new SwingTab();
				break;
			case VelteraBeanConstants.SWING_GRID:
				target = new SwingGrid();
				break;
			case VelteraBeanConstants.SWING_SCROLL_BAR:
				target = new SwingScrollbar();
				break;
			case VelteraBeanConstants.SWING_FRAME:
				target = new SwingFrame();
				break;
			case VelteraBeanConstants.SWING_BAR:
				target = new SwingBar();
				break;
			case VelteraBeanConstants.SWING_TREE_VIEW:
				target = new SwingTreeView();
				break;
			case VelteraBeanConstants.SWING_WEB_BROWSER:
				target = new SwingWebBrowser();
				break;
			case VelteraBeanConstants.SWING_SLIDER:
				target = new SwingSlider();
				break;
			case VelteraBeanConstants.SWING_JAVA_BEAN:
				target = new SwingJavaBean();
				break;
			case VelteraBeanConstants.SWING_DATE_ENTRY:
				target = new SwingDateEntry();
				break;
			case VelteraBeanConstants.SWING_LIST_BOX_CHECKED:
				target = new SwingCheckListBox();
				break;
			case VelteraBeanConstants.SWING_TREE_TABLE:
				target = new SwingTreeTable();
				break;
			case VelteraBeanConstants.SWING_SCROLL_PANE:
				target = new SwingScrollPane();
				break;
			case VelteraBeanConstants.SWING_IWC_PANEL:
				target = new SwingIWCPanel();
				break;
			case VelteraBeanConstants.SWING_CHIPS_BOX:
				target = new SwingChipsBox();
				break;
			case VelteraBeanConstants.SWING_SPLIT_PANE:
				target = new SwingSplitPane();
				break;
			}

			location = new Point((int) target.getColumnPixels() - 1, (int) target.getLinePixels() - 1);
			size = new Dimension((int) target.getSizePixels(), (int) target.getLinesPixels());
		}

		return target;
	}

	public Object getTarget() {
		return target;
	}

	public boolean isCreatingComponent() {
		return creatingComponent;
	}

	public void setCreatingComponent(boolean creatingComponent) {
		this.creatingComponent = creatingComponent;
	}

	@Override
	public String toString() {
		// Shows the name, type name and the ID variable, or the numeric id when no ID variable is
		// set.
		String nvar = target.getIdVariable();

		return target.getName()
				+ " ("
				+ VelteraBeanConstants.getTypeName(type)
				+ ") ID "
				+ (nvar != null && nvar.length() > 0 ? nvar : Integer
						.toString(target.getId()));
	}

	@Override
	public boolean isLockable() {
		// Lockable only when a bean is attached.
		return getTarget() instanceof AbstractBeanControl;
	}
	
	public boolean isOnRibbonHeader() {
		return getParent() instanceof RibbonModel;
	}
	
	public ComponentModel getOnHeaderButton() {
		return onHeaderButton;
	}
	
	public void setOnHeaderButton(ComponentModel onHeaderButton) {
		this.onHeaderButton = onHeaderButton;
	}
	
	public ComponentModel getOnPageButton() {
		return onPageButton;
	}
	
	public void setOnPageButton(ComponentModel onPageButton) {
		this.onPageButton = onPageButton;
	}
	
	@Override
	public void firePropertyChange(String name, Object oldValue, Object newValue) {
		intFirePropertyChange(name, oldValue, newValue);
		if (!"on-header".equals(name)) {
			if (onPageButton != null)
				onPageButton.intFirePropertyChange(name, oldValue, newValue);
			if (onHeaderButton != null)
				onHeaderButton.intFirePropertyChange(name, oldValue, newValue);
		}
	}
}
