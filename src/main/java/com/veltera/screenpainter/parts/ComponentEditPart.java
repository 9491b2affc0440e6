/*
 * Shows one screen-painter component in a GEF editor as a picture of its Swing component, and
 * keeps that picture and its placement in step with the model. Once activated, the edit part
 * listens to its ComponentModel. Each property change calls refreshVisuals, which places the
 * figure through the parent's layout constraint, and then most changes call setImage for a new
 * snapshot. setImage puts the Swing component in an offscreen panel sized from the model, frees
 * the previous SWT image, updates the tab order, id and lock decorations, and paints. A
 * double-click opens an editor chosen by component type, and a confirmed settings dialog writes
 * back to the model and marks the editor dirty.
 */
package com.veltera.screenpainter.parts;

import com.veltera.plugins.editor.util.BeanSnapshoter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBitmap;
import com.veltera.screenpainter.beans.AbstractButton;
import com.veltera.screenpainter.beans.AbstractCheckBox;
import com.veltera.screenpainter.beans.AbstractPushButton;
import com.veltera.screenpainter.beans.AbstractRadioButton;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.AbstractTreeView;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.MenuItemSettingList;
import com.veltera.screenpainter.beans.types.RibbonHeaderAlignment;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.beans.types.TreeViewItemSettingList;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.dialogs.MenuSettingsDialog;
import com.veltera.screenpainter.dialogs.SettingsDialog;
import com.veltera.screenpainter.dialogs.TreeViewSettingsDialog;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.MenuModel;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.model.ScreenPainterModelWithTitle;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.gui.ComponentImageFigure;
import com.veltera.screenpainter.parts.gui.ScreenDesignerFigure;
import com.veltera.screenpainter.parts.gui.ScrollPaneFigure;
import com.veltera.screenpainter.policies.ChangeTitleDirectEditPolicy;
import com.veltera.screenpainter.policies.ComponentDeletionEditPolicy;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.util.PluginUtilities;

import java.awt.Component;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * EditPart for Components. The figure is an image snapshot of the Swing
 * component, painted inside a Panel. Direct editing is used when the
 * component has a title (e.g. PushButtons, ...).
 */
public class ComponentEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener, TabOrderableEditPart,
                                                                            DirectEditable {
	
	/**
	 * Gap in pixels put before each on-header button in refreshVisuals. With two buttons whose
	 * sizePixels are 32 and 52, the slots are 40 and 60 wide, so their x values are 5 and 50 and
	 * the row ends at 110.
	 */
	private static final int HEADER_BUTTON_SPACING = 5;
	/**
	 * Last bounds passed to the parent as a layout constraint, or null before the first
	 * refreshVisuals. An unchanged rectangle is not pushed again.
	 */
	private Rectangle oldBounds;
	/**
	 * Created on the first performDirectEdit and reused after that.
	 */
	protected ChangeTitleDirectEditManager manager;


	/**
	 * Ensures that events from the Model are received.
	 */
	public void activate() {
		// The guard keeps a repeated activate from adding this listener to the model a second
		// time.
		if (!isActive()) {
			super.activate();
			getCastedModel().addPropertyChangeListener(this);
		}
	}

	/**
	 * Calls the super method to set the parent of this EditPart.
	 */
	public void setParent(EditPart parent) {
		super.setParent(parent);
	}

	/**
	 * Called from performRequest for menu models. A null result from openDialog counts as a
	 * cancel: nothing is written and the editor is not marked dirty.
	 */
	private void openMenuSettingsDialog(MenuModel menuModel) {
		Menu menu = ( Menu)menuModel.getTarget();
		MenuItemSettingList list = ( MenuItemSettingList)new MenuSettingsDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
	            menu.getItemSettings()).openDialog();
		// The editor is marked dirty only when a current screen program editor exists. The model
		// is updated in either case.
		if (list != null) {
			menuModel.setPropertyValue("item settings", list);
			ScreenProgramEditor editor = PluginUtilities.getCurrentScreenProgramEditor();
			if (editor != null) {
				editor.setDirty(true);
			}
		}
	}

	/**
	 * Used for both tree view and tree table types. The result is written as "tree item settings",
	 * and a null result changes nothing.
	 */
	private void openTreeSettingsDialog(ComponentModel model) {
		AbstractTreeView abstractTreeView = (AbstractTreeView)model.getTarget();
		TreeViewItemSettingList list = ( TreeViewItemSettingList)new TreeViewSettingsDialog(
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
			abstractTreeView.getTreeItemSettings()).openDialog();
		if (list != null) {
			model.setPropertyValue("tree item settings", list);
			ScreenProgramEditor editor = PluginUtilities.getCurrentScreenProgramEditor();
			if (editor != null) {
				editor.setDirty(true);
			}
		}
	}

	/**
	 * Opens relevant setting dialog for given model
	 * @param model component model
	 * @param propId The id of the property to edit
	 * @param settingList settings to edit
	 */
	public void openSettingsDialog(ComponentModel model, String propId, SettingItemList settingList, Shell parent, int[] selection, String selectionColumn) {
		SettingsDialog settingsDialog;
		// A MenuItemSettingList gets the menu-specific dialog, and every other list gets the
		// generic SettingsDialog.
		if (settingList instanceof MenuItemSettingList) {
			settingsDialog = new MenuSettingsDialog(parent, 
			                   (MenuItemSettingList)settingList);
		} else { 
			settingsDialog = new SettingsDialog(parent, 
			                   settingList);
		}
		// The selection is set before openDialog so that it is in place when the dialog opens.
		settingsDialog.setSelection(selection, selectionColumn);
		SettingItemList list = settingsDialog.openDialog();
		if (list != null) {
			model.setPropertyValue(propId, list);
			ScreenProgramEditor editor = PluginUtilities.getCurrentScreenProgramEditor();
			if (editor != null) {
				editor.setDirty(true);
			}
		}
	}

	/**
	 * Opens the bitmap dialog where the user can choose a new bitmap.
	 * @param model
	 *            The ComponentModel to open the dialog for
	 */
	private void openBitmapDialog(ComponentModel model) {
		// The target must be an AbstractBitmap. Its current image is passed to the dialog, and a
		// null return leaves the bitmap unchanged.
		ImageType oldImage = ( ( AbstractBitmap)model.getTarget()).getBitmap();
		ImageType image = PropertyDescriptorRegistry.openImageDialog(
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
			oldImage,
			true);
		if (image != null) {
			model.setPropertyValue("bitmap", image);
			ScreenProgramEditor editor = PluginUtilities.getCurrentScreenProgramEditor();
			if (editor != null) {
				editor.setDirty(true);
			}
		}
	}

	/**
	 * Handles Request.REQ_OPEN by directly opening a dialog depending on the
	 * component type. When the type is not known, the editor for the
	 * EventParagraphs is opened.
	 * 
	 * @param request
	 *            the Request to process
	 * @see org.eclipse.gef.EditPart#performRequest(org.eclipse.gef.Request)
	 */
	public void performRequest(Request request) {
		// Only REQ_OPEN is handled here. Every request, REQ_OPEN included, still reaches
		// super.performRequest afterwards.
		if (request.getType() == RequestConstants.REQ_OPEN) {
			ComponentModel model = getCastedModel();
			switch (model.getType()) {
				case VelteraBeanConstants.SWING_LABEL :
					// A label is edited in place with its whole title selected, rather than
					// through a dialog. The cast requires the label model to carry a title.
					performDirectEdit(
							((ScreenPainterModelWithTitle)getModel()).getTitle(),
							true);
					break;
				case VelteraBeanConstants.SWING_BITMAP :
					openBitmapDialog(model);
					break;
				case VelteraBeanConstants.MENU_TYPE :
					openMenuSettingsDialog((MenuModel)model);
					break;
				case VelteraBeanConstants.SWING_TREE_VIEW:
				case VelteraBeanConstants.SWING_TREE_TABLE:
					openTreeSettingsDialog(model);
					break;
				default :
					// Any type not listed above, push buttons and frames included, opens the event
					// paragraphs editor for this edit part.
					PropertyDescriptorRegistry.openEventParagraphsEditor(this);
			}
		}
		super.performRequest(request);
	}

	public void performDirectEdit(String oldTitle, boolean selectAll) {
		// The manager is built once and reused. setOrigValue runs before show so that the editor
		// opens with the old title and the chosen selection.
		if (manager == null)
			manager = new ChangeTitleDirectEditManager(
				this,
				TextCellEditor.class,
				new ChangeTitleCellEditorLocator(this));
		manager.setOrigValue(oldTitle, selectAll);
		manager.show();
	}

	public boolean isDirectEditSupported() {
		return isDirectEditSupported(true);
	}

	/**
	 * With checkBitmap false, the type alone decides. With true, a push button, radio button or
	 * check box allows editing only when it has no bitmap or its title position value is above 0.
	 * For example, a button with a bitmap and title position 0 returns false.
	 */
	private boolean isDirectEditSupported(boolean checkBitmap) {
		int type = getCastedModel().getType();
		switch (type) {
			case VelteraBeanConstants.SWING_LABEL :
			case VelteraBeanConstants.SWING_FRAME :
				return true;
			case VelteraBeanConstants.SWING_PUSH_BUTTON :
				if (checkBitmap) {
					AbstractPushButton buttonBean = (AbstractPushButton)getCastedModel().getTarget();
					return buttonBean.getBitmap() == null
							|| buttonBean.getTitlePosition().getValue() > 0;
				}
				return true;	
			case VelteraBeanConstants.SWING_RADIO_BUTTON :
				if (checkBitmap) {
					AbstractRadioButton buttonBean = (AbstractRadioButton)getCastedModel().getTarget();
					return buttonBean.getBitmap() == null
							|| buttonBean.getTitlePosition().getValue() > 0;
				}
				return true;
			case VelteraBeanConstants.SWING_CHECK_BOX :
				if (checkBitmap) {
					AbstractCheckBox buttonBean = (AbstractCheckBox)getCastedModel().getTarget();
					return buttonBean.getBitmap() == null
							|| buttonBean.getTitlePosition().getValue() > 0;
				}
				return true;	
			default :
				return false;
		}
	}

	/**
	 * Creates the EditPolicies of this EditPart.
	 * 
	 * @see org.eclipse.gef.EditPart#createEditPolicies()
	 */
	protected void createEditPolicies() {
		// The deletion policy is always installed. Direct edit is decided by type alone, because
		// policies are installed once while a button's bitmap can change later.
		installEditPolicy(
			EditPolicy.COMPONENT_ROLE,
			new ComponentDeletionEditPolicy());
		if (isDirectEditSupported(false)) {
			installEditPolicy(
				EditPolicy.DIRECT_EDIT_ROLE,
				new ChangeTitleDirectEditPolicy());
		}
	}

	/**
	 * Creates and returns a ComponentImageFigure that serves as primary IFigure
	 * of this EditPart. The ComponentImageFigure gets an XYLayout and
	 * gets painted the visuals of the Component.
	 * 
	 * @return the created ImageFigure
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
	 */
	protected IFigure createFigure() {
		// The XYLayout places any child figures by rectangle constraints. getTabOrderable casts
		// the target, so the target must implement TabOrderable.
		ImageFigure figure = new ComponentImageFigure(getTabOrderable(), getCastedModel().isWd2Unsupported());
		figure.setLayoutManager(new XYLayout());
		Object target = getControl();
		// The bean is refreshed before the first snapshot. A target that is not an
		// AbstractBeanControl skips this, but getAwtComponent below still casts it.
		if (target instanceof AbstractBeanControl) {
			((AbstractBeanControl)target).refreshComponent();
		}
		Component component = getAwtComponent();
		setImage(figure, component);
		// A multiline button is snapshotted a second time, using the component as the first pass
		// left it. propertyChange does the same for the "multiline" event.
		if ((target instanceof AbstractButton) && ((AbstractButton)target).isMultiline()) {
			setImage(figure, component);
		}
		return figure;
	}
	
	protected Object getControl() {
		return ((ComponentModel)getModel()).getTarget();
	}
	
	/**
	 * Requires the target to be an AbstractBeanControl, and fails with ClassCastException
	 * otherwise.
	 */
	protected Component getAwtComponent() {
		return ((AbstractBeanControl)getControl()).getComponent();
	}
	
	protected void setImage(ImageFigure figure, Component component) {
		component.setDropTarget(null);
		// The component is hosted in a fresh panel so the snapshot has the model's displayed size,
		// not the component's own size. GridLayout(1, 0) with one child stretches it over the
		// whole panel, so a model size of 120x30 paints the component at 120x30.
		JComponent top = new JPanel();
		top.enableInputMethods(false);
		top.setLayout(new GridLayout(1, 0));
		// model contain the displayed dimension
		Dimension size = getCastedModel().getSize();
		top.setBounds(0,0,size.width,size.height);
		top.setPreferredSize(new java.awt.Dimension(
			size.width,
			size.height));
		top.add(component);			
		// The panel takes the component's background, so any area the component does not cover
		// matches it.
		top.setBackground(component.getBackground());
		top.doLayout();
		// An SWT image holds operating-system resources that garbage collection does not free, so
		// the old picture is disposed before a new one replaces it.
		final Image oldImage = figure.getImage();
		if (oldImage != null && !oldImage.isDisposed()) {
			oldImage.dispose();
		}
		Object beanComponent = ((ComponentModel)getModel()).getTarget(); 
		boolean transparent = getCastedModel().isTransparent();
		updateControlDecorations(figure, beanComponent);
		// For a model with an on-page button, the target is taken to be an AbstractPushButton. Its
		// bitmap is set again against the current width and height, keeping its other display
		// options, before painting.
		if (getCastedModel().getOnPageButton() != null) {
			AbstractPushButton pushButton = ((AbstractPushButton)beanComponent);
			if (pushButton.getBitmap() != null) {
				pushButton.setBitmap(pushButton.getBitmap().getImage(),  
						size.width, size.height, true,
			        pushButton.isAutoFit(), pushButton.isFlat(), 
			        pushButton.getTitlePosition().getValue(), 
			        pushButton.getTransparentColor());
			}
		}
		// The snapshot is taken last, after the decorations and the bitmap update. The model's
		// transparent flag decides how the background is captured.
		figure.setImage(BeanSnapshoter.takeSWTPictureOf(top, transparent));
	}
	
	/**
	 * Returns false when the component has no parent window. Otherwise it returns that window's
	 * force flag.
	 */
	boolean isForceShowTabOrder() {
		boolean forceShowTabOrder = false;
		WindowModel windowModel = getCastedModel().getParentWindow();
		if (windowModel != null) {
			forceShowTabOrder = windowModel.isForceShowTabOrder();
		}
		return forceShowTabOrder;
	}
	
	/**
	 * Only a ScreenDesignerFigure gets decorations. Tab order is shown when the target is
	 * TabOrderable and either the window forces it or the preference is on. Turning the display
	 * off is handled by updateControlDecorations(String), which sets 0.
	 */
	protected void updateControlDecorations(Figure figure, Object beanComponent) {
		if (figure instanceof ScreenDesignerFigure) {
			boolean forceShowTabOrder = isForceShowTabOrder();
			if (beanComponent instanceof TabOrderable && 
					(forceShowTabOrder ||
					VelteraScreenPainterPlugin
						.getBooleanFromStore("iscobolsp.showtaborder"))) {
				((ScreenDesignerFigure)figure).setDisplayedTabOrder(
						((TabOrderable)beanComponent).getTabOrder());
			}
			if (beanComponent instanceof AbstractBeanControl) {
				AbstractBeanControl beanControl = (AbstractBeanControl)beanComponent;
				// The id variable name is preferred over the number. With an empty id variable and
				// getId() of 12, the shown id is "12". When the preference is off, only the
				// tooltip is refreshed.
				String id = beanControl.getIdVariable();
				if (id == null || id.length() == 0) {
					id = Integer.toString(beanControl.getId());
				}
				if (VelteraScreenPainterPlugin.getBooleanFromStore("iscobolsp.showcontrolid")) {
					((ScreenDesignerFigure)figure).setDisplayedId(id);
				} else {
					((ScreenDesignerFigure)figure).updateTooltip();
				}
			}
			// The lock icon is shown only when the preference is on and the bean is locked.
			if (beanComponent instanceof AbstractBeanControl) {
				((ScreenDesignerFigure)figure).setDisplayedLocked(
						VelteraScreenPainterPlugin
							.getBooleanFromStore("iscobolsp.showlockedicon")
							&& ((AbstractBeanControl)beanComponent).isLock());
			}
		}
	}
	
	/**
	 * Mirrors activate, removing the model listener only while active.
	 */
	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			getCastedModel().removePropertyChangeListener(this);
		}
	}

	private ComponentModel getCastedModel() {
		return (ComponentModel)getModel();
	}

	protected void checkScrollPane(PropertyChangeEvent event) {
		// Applies only under a ScrollPaneViewEditPart, whose ScrollPaneFigure is taken to be the
		// figure's third ancestor. It is validated first so that the bounds and viewport are
		// current.
		if (getParent() instanceof ScrollPaneViewEditPart) {
			Figure figure = (Figure)getFigure();
			ScrollPaneFigure scrollpaneFigure = (ScrollPaneFigure)figure
					.getParent().getParent().getParent();
			scrollpaneFigure.validate();
			Rectangle bounds = figure.getBounds();
			Rectangle viewportBounds = scrollpaneFigure.getViewport()
					.getBounds();
			// Scrolls so the component's bottom-right corner is visible. With x 300, width 100,
			// horizontal value 0, viewport x 0 and width 350, it scrolls to x 50. A component that
			// already fits gives 0 on that axis.
			scrollpaneFigure.scrollTo(new Point(Math.max(bounds.x
					+ bounds.width
					+ scrollpaneFigure.getHorizontalScrollBar().getValue()
					- viewportBounds.x - viewportBounds.width, 0), Math.max(
					bounds.y
							+ bounds.height
							+ scrollpaneFigure.getVerticalScrollBar().getValue()
							- viewportBounds.y - viewportBounds.height, 0)));
		}		
	}
	/**
	 * Reacts to changes of the ComponentModel by calling {@link #refreshVisuals()} and
	 * setting new image to the ComponentImageFigure.
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Bounds are refreshed first for every property, so the layout constraint is current
		// before any scrolling or snapshot.
		refreshVisuals();
		String prop = event.getPropertyName();
		if ("Component.Location".equals(prop)) {
			checkScrollPane(event);
			// A move only re-places and scrolls. No new snapshot is taken.
			return;
		} else if ("on-header".equals(prop)) {
			// A new value of 1 means on header, and any other integer means off. Every RibbonModel
			// among the ancestors is updated, not only the nearest one.
			boolean onHeader = (((Integer)event.getNewValue())
					.intValue() == 1);
			ModelElement parent = getCastedModel().getParent();
			while (parent != null) {
				if (parent instanceof RibbonModel) {
					RibbonModel ribbonModel = (RibbonModel ) parent;
					AbstractRibbon ribbonBean = (AbstractRibbon )ribbonModel.getTarget();
					if (onHeader) {
						ribbonBean.setHeader(true);
						ribbonModel.addOnHeaderButton(getCastedModel());
					} else {
						// The ribbon header is turned off only when the ribbon has no pop-up menu
						// text and no on-header components. This check runs before this component
						// is removed from the ribbon's list.
						if ((ribbonBean.getPopUpMenu() == null || ribbonBean.getPopUpMenu().length() == 0) &&
							!ribbonModel.hasOnHeaderComponents()) {
							ribbonBean.setHeader(false);
						}
						ribbonModel.removeOnHeaderButton(getCastedModel().getTarget());
					}
				}
				parent = parent.getParent();
			}
		} else if ("Component.Size".equals(prop)) {
			checkScrollPane(event);
			// On-header buttons share one row, so resizing one re-lays its siblings. The direct
			// parent must then be a RibbonEditPart.
			if (getCastedModel().isOnRibbonHeader()) {
				((RibbonEditPart)getParent()).refreshOnHeaderButtons();
			}
		}
		// Every property except location ends with a new snapshot.
		ImageFigure figure = (ImageFigure)getFigure();
		Component component = getAwtComponent();
		setImage(figure, component);
		if ("multiline".equals(event.getPropertyName()) 
				&& (getControl() instanceof AbstractButton) 
				&& ((AbstractButton)getControl()).isMultiline()) {
			setImage(figure, component);
		}
	}

	public void refreshVisuals() {
		ComponentModel model = getCastedModel();
		Rectangle rect;
		// An on-header button gets computed bounds: height 24 at y 22, width sizePixels plus 8,
		// and x from the running total of the buttons before it. Any other component uses the
		// model's location and size.
		if (model.isOnRibbonHeader()) {
			rect = new Rectangle();
			rect.height = 24;
			rect.width = (int)((AbstractPushButton)model.getTarget())
					.getSizePixels()+8;
			rect.y = 22;
			int x=0;
			RibbonModel ribbon = ((RibbonModel)model.getParent());
			// The loop runs past this button so that x ends as the width of the whole row, spacing
			// included.
			for (ComponentModel headerButton : ribbon.getOnHeaderButtons()) {
				x+=HEADER_BUTTON_SPACING;
				if (headerButton == model) {
					rect.x = x;
				}
				x += (int)((AbstractPushButton)headerButton.getTarget())
						.getSizePixels()+8;
			}
			// align the header buttons when the ribbon is wider than they are
			int width = ribbon.getSize().width;
			// Spare width moves the button by alignment. With a ribbon 200 wide and a row of 110,
			// CENTER adds 45 and RIGHT adds 90. Any other alignment leaves the button where it is.
			if (width > x) {
				int alignment = ((AbstractRibbon)ribbon.getTarget())
					.getHeaderAlignment().getValue();
				if (alignment == RibbonHeaderAlignment.CENTER) {
					rect.x += (width - x)/2;
				} else if (alignment == RibbonHeaderAlignment.RIGHT) {
					rect.x += width - x;
				}
			}
		} else {
			rect = new Rectangle(model.getLocation(), model
				.getSize());
		}
		// The constraint is pushed only when the rectangle differs from the last one, which avoids
		// a redundant relayout.
		if (oldBounds == null || !oldBounds.equals(rect)) {
			((GraphicalEditPart)getParent()).setLayoutConstraint(
				this,
				getFigure(),
				rect);
			oldBounds = rect;
		}
	}
	
	/**
	 * Copies the bean's pixel geometry into the model through intSetLocation and intSetSize, then
	 * writes the linked program variables. The parent window must be non-null.
	 */
	void refreshBounds() {
		ComponentModel model = getCastedModel();
		AbstractBeanControl bean = ((AbstractBeanControl)model.getTarget());
		model.intSetLocation(new Point((int)bean.getColumnPixels(),
				(int)bean.getLinePixels()));
		model.intSetSize(new Dimension((int)bean.getSizePixels(), 
				(int)bean.getLinesPixels()));
		WindowModel windowModel = getCastedModel().getParentWindow();
		refreshVarPixelProps(windowModel.getScreenProgram(), windowModel.isUnitPixel(), false);
	}
	
	/**
	 * For lines, size, line and column in turn, a variable is written only if the bean names it,
	 * the program has it and canModify allows it. In pixel mode the value is truncated to an
	 * integer, so 120.7 gives "120". Otherwise the float text is used, such as "12.5".
	 */
	void refreshVarPixelProps(ScreenProgram screenProgram, boolean isPixel, boolean noDialog) {
		AbstractBeanControl bean = ((AbstractBeanControl)getCastedModel().getTarget());
		VariableType varType;
		if (bean.getLinesVariable() != null && 
				(varType = screenProgram.getProgramVariable(bean.getLinesVariable())) != null && 
				PropertyDescriptorRegistry.canModify(varType)) {
			varType.setValue((isPixel ? 
						Integer.toString((int)bean.getLinesPixels()) : 
						Float.toString(bean.getLines())));
		}
		if (bean.getSizeVariable() != null && 
				(varType = screenProgram.getProgramVariable(bean.getSizeVariable())) != null && 
				PropertyDescriptorRegistry.canModify(varType)) {
			varType.setValue((isPixel ? 
						Integer.toString((int)bean.getSizePixels()) : 
						Float.toString(bean.getSize())));
		}
		if (bean.getLineVariable() != null && 
				(varType = screenProgram.getProgramVariable(bean.getLineVariable())) != null && 
				PropertyDescriptorRegistry.canModify(varType)) {
			// Line and column use the calculate methods, while lines and size use the stored
			// values.
			varType.setValue((isPixel ? 
						Integer.toString((int)bean.calculateLinePixels()) : 
						Float.toString(bean.calculateLine())));
		}
		if (bean.getColumnVariable() != null && 
				(varType = screenProgram.getProgramVariable(bean.getColumnVariable())) != null && 
				PropertyDescriptorRegistry.canModify(varType)) {
			varType.setValue((isPixel ? 
						Integer.toString((int)bean.calculateColumnPixels()) : 
						Float.toString(bean.calculateColumn())));
		}
	}
	
	/**
	 * Refresh UI client properties or defaults
	 */
	void updateUI() {
		AbstractBeanControl bean = ((AbstractBeanControl)getCastedModel().getTarget());
		bean.refreshComponent();
		// Unlike update(), this also reapplies the Swing look and feel to the component tree
		// before the new snapshot.
		SwingUtilities.updateComponentTreeUI(bean.getComponent());
		IFigure figure = getFigure();
		if (figure instanceof ImageFigure) {
			setImage((ImageFigure)figure, getAwtComponent());
		}
	}

	/**
	 * Refresh component display (set client properties, etc...)
	 */
	void update() {
		AbstractBeanControl bean = ((AbstractBeanControl)getCastedModel().getTarget());
		bean.refreshComponent();
		IFigure figure = getFigure();
		if (figure instanceof ImageFigure) {
			setImage((ImageFigure)figure, getAwtComponent());
		}
	}
	
	/**
	 * Refresh component decorations if needed
	 */
	void updateControlDecorations(String propName) {
		// Refreshes just the decoration whose preference changed. Hiding tab order sets it to 0,
		// and hiding the id sets it to null.
		if ("iscobolsp.showtaborder".equals(propName)) {
			IFigure figure = getFigure();
			TabOrderable tabOrderable = getTabOrderable();
			if (figure instanceof ScreenDesignerFigure && tabOrderable != null) {
				ScreenDesignerFigure screenDesignerFigure = (ScreenDesignerFigure)figure; 
				if (isForceShowTabOrder() ||
					VelteraScreenPainterPlugin.getBooleanFromStore(propName)) {
					screenDesignerFigure.setDisplayedTabOrder(tabOrderable.getTabOrder());
				} else {
					screenDesignerFigure.setDisplayedTabOrder(0);	
				}
			}
		} else if ("iscobolsp.showcontrolid".equals(propName)) {
			IFigure figure = getFigure();
			Object beanComponent = ((ComponentModel)getModel()).getTarget();
			if (figure instanceof ScreenDesignerFigure &&
				beanComponent instanceof AbstractBeanControl) {
				ScreenDesignerFigure screenDesignerFigure = (ScreenDesignerFigure)figure;
				AbstractBeanControl beanControl = (AbstractBeanControl)beanComponent;
				boolean showControlId = VelteraScreenPainterPlugin.getBooleanFromStore(propName);
				if (showControlId) {
					String id = beanControl.getIdVariable();
					if (id == null || id.length() == 0) {
						id = Integer.toString(beanControl.getId());
					}
					screenDesignerFigure.setDisplayedId(id);
				} else {
					screenDesignerFigure.setDisplayedId(null);
				}
			}
		} else if ("iscobolsp.showlockedicon".equals(propName)) {
			IFigure figure = getFigure();
			Object beanComponent = ((ComponentModel)getModel()).getTarget();
			if (figure instanceof ScreenDesignerFigure &&
				beanComponent instanceof AbstractBeanControl) {
				ScreenDesignerFigure screenDesignerFigure = (ScreenDesignerFigure)figure;
				AbstractBeanControl beanControl = (AbstractBeanControl)beanComponent;
				boolean showLockedIcon = VelteraScreenPainterPlugin.getBooleanFromStore(propName);
				// The icon is shown only when the bean is locked and the preference is on.
				screenDesignerFigure.setDisplayedLocked(beanControl.isLock() && showLockedIcon);
			}
		}
	}

	/**
	 * Refreshes the bean and snapshots again when the figure is an ImageFigure.
	 */
	void setColorConstraint(ColorType bean) {
		((AbstractBeanControl)getCastedModel().getTarget()).refreshComponent();
		IFigure figure = getFigure();
		if (figure instanceof ImageFigure) {
			setImage((ImageFigure)figure, getAwtComponent());
		}
	}
	
	void setFontConstraint(FontType bean) {
		((AbstractBeanControl)getCastedModel().getTarget()).refreshComponent();
		IFigure figure = getFigure();
		if (figure instanceof ImageFigure) {
			setImage((ImageFigure)figure, getAwtComponent());
		}
	}

	public TabOrderable getTabOrderable() {
		return (TabOrderable)getCastedModel().getTarget();
	}

	public void setDisplayedTabOrder(int tabOrder) {
		((ComponentImageFigure)getFigure()).setDisplayedTabOrder(tabOrder);
	}
	
	public void setSelected(int value) {
		// On primary selection, every enclosing tab page is made visible, outermost first, so the
		// selected component can be seen.
		if (value == SELECTED_PRIMARY) {
			TabPageEditPart[] tabPages = ComponentEditPart.getAncestorTabPages(this);
			for (int i = 0; i < tabPages.length; i++) {
				tabPages[i].makePageVisible();
			}
		}
		super.setSelected(value);
	}

	/**
	 * Climbs parent edit parts to the nearest TabPageEditPart, and returns null when there is
	 * none.
	 */
	static TabPageEditPart getAncestorTabPage(EditPart editPart) {
		EditPart child = editPart;
		EditPart ancestor = child.getParent();
		while (ancestor != null && !(ancestor instanceof TabPageEditPart)) {
			child = ancestor;
			ancestor = child.getParent();
		}
		return (TabPageEditPart)ancestor;
	}

	/**
	 * Each search starts from the last page found. Inserting at index 0 puts the outermost page
	 * first, so a component in page B inside page A gives [A, B]. A component with no enclosing
	 * page gives an empty array.
	 */
	static TabPageEditPart[] getAncestorTabPages(EditPart editPart) {
		TabPageEditPart tabPageEditPart;
		EditPart child = editPart;
		ArrayList ancestors = new ArrayList();
		while ((tabPageEditPart = ComponentEditPart.getAncestorTabPage(child)) != null) {
			ancestors.add(0, tabPageEditPart);
			child = tabPageEditPart;
		}
		return (TabPageEditPart[])ancestors.toArray(new TabPageEditPart[ancestors.size()]);
	}
	
	public ScreenPainterModel getScreenPainterModel() {
		return getCastedModel();
	}
	
}
