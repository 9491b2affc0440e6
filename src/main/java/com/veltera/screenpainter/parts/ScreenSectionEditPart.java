/*
 * Graphical edit part for the area of a window where components are placed. Its
 * ScreenSectionFigure is an image figure filled with the window's background colour and, for some
 * window types or gradient backgrounds, a snapshot rendered off-screen from Swing components. It
 * listens to its model and to the plugin preference store: structure changes rebuild the children,
 * other model changes redo the layout constraint and the figure, and grid preferences update the
 * figure directly. The parent must be a WindowEditPart. The window-wide operations pass each
 * change down to every ComponentEditPart child and then redraw the figure.
 */
package com.veltera.screenpainter.parts;

import com.veltera.plugins.editor.util.BeanSnapshoter;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.swing.DockablePanel;
import com.veltera.screenpainter.beans.swing.DockingPanel;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.DockableLeaf;
import com.veltera.screenpainter.beans.types.DockableList;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.WindowType;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ScreenSectionModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.gui.ScreenSectionFigure;
import com.veltera.screenpainter.policies.ComponentXYLayoutEditPolicy;
import com.veltera.screenpainter.policies.GuideEditPolicy;
import com.veltera.screenpainter.util.PluginUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * EditPart for the screen section area of a window.
 */
public class ScreenSectionEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener, IPropertyChangeListener{
	
	@Override
	public Object getAdapter(Class key) {
		// A screen designer snap helper, when the plugin provides one for this key, takes priority
		// over the default adapter lookup.
		SnapToHelper ret = PluginUtilities.getScreenDesignerSnapToHelper(key, this);
		if (ret != null) {
			return ret;
		}
		return super.getAdapter(key);
	}

	@Override
	public void activate() {
		if (!isActive()) {
			super.activate();
			((ModelElement) getModel()).addPropertyChangeListener(this);
			// The preference listener is removed in deactivate, together with the model listener;
			// grid preference changes are not seen while inactive.
			VelteraScreenPainterPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		}
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new ComponentXYLayoutEditPolicy());

		// This role is used to handle the Ctrl+Click and the Ctrl+Drag on the Snap Helper Guides
		installEditPolicy("Snap Helper Feedback", new GuideEditPolicy("iscobolsp.guides.snaptoguides.color")); //$NON-NLS-1$
	}
	
	@Override
	public void performRequest(Request req) {
		super.performRequest(req);
	}

	@Override
	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			((ModelElement) getModel()).removePropertyChangeListener(this);
			VelteraScreenPainterPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
			// The figure's SWT image holds a native resource and is disposed here, because the
			// figure does not outlive this part.
			Image i = ((ImageFigure)getFigure()).getImage();
			if (i != null) {
				i.dispose();
			}
		}
	}

	@Override
	public DragTracker getDragTracker(Request request) {
		// Every drag on the empty section starts a marquee selection that skips this part itself.
		return new ScreenPainterMarqueeDragTracker(this);
	}

	/**
	 * Creates an image of the target size, then draws the source stretched over it. For example, a
	 * 100x50 source fit to 200x100 is scaled by two in each direction. The caller owns the
	 * returned image and must dispose it.
	 */
	public static Image getFitImage(int width, int height, Image source) {
		Image i = new Image(Display.getDefault(), source.getImageData().scaledTo(width, height));
    	GC gc = new GC(i);
    	gc.drawImage(source, 0, 0, source.getBounds().width, source.getBounds().height, 0, 0, width, height);
    	gc.dispose();
    	return i;
	}
	
	protected void setImage(ImageFigure fig, Component component, int width, int height) {
		// The one-cell grid panel stretches the component to exactly width by height, so the
		// snapshot has the window's pixel size.
		final JPanel jp = new JPanel();
		jp.setLayout(new GridLayout(1,0));
		jp.setBounds(0, 0, width, height);
		jp.setPreferredSize(new Dimension(width, height));
		jp.add(component);
		jp.setBackground(component.getBackground());
		jp.doLayout();
		// The previous image is disposed before being replaced, so repeated updates do not leak
		// native images.
		Image old = fig.getImage();
		if (old != null && !old.isDisposed()) {
			old.dispose();
		}
		fig.setImage(BeanSnapshoter.takeSWTPictureOf(jp));
	}
	
	/**
	 * With desktop true, builds a plain component sized to the window that paints only its
	 * gradient. Otherwise a window type of 4 gives a docking panel, and any other type gives a
	 * desktop pane with one internal frame per MDI child window.
	 */
	private Component getAwtComponent(boolean desktop) {
		final WindowModel wmodel = getCastedModel().getParentWindow();
		final AbstractBeanWindow abw = (AbstractBeanWindow)wmodel.getTarget();
		if (desktop) {
			JComponent jp = new JComponent() {
				private static final long serialVersionUID = 1L;
				@Override
			    public void paintComponent(Graphics g) {
					super.paintComponent(g);
			        Graphics2D g2d = (Graphics2D) g;
		        	abw.getGradientManager().paint(g2d, new Rectangle(0, 0, getWidth(), getHeight()), abw.getPalette());
			    }
			};
			jp.setSize(abw.getSizePixels(), abw.getLinesPixels());
			return jp;
		} else {
			if (abw.getWindowType().getValue()==WindowType.DOCKING_TYPE) {
				DockableList layout = abw.getLayout();
				DockingPanel panel = new DockingPanel(true);
				panel.setDockLayout(layout.stringValue());
				Map<String, AbstractBeanWindow> dockable = new HashMap<>();
				for (AbstractBeanWindow dockableWin : wmodel.getScreenProgram().getReferencedDockableWindows(abw)) {
					// Docked windows are keyed by their leaf name, so the next loop can find the
					// leaves that have no window.
					String port = dockableWin.getUponLeaf().getLeafName();
					addDockablePanel(panel, dockableWin.getName(), port, false);
					dockable.put(port, dockableWin);
				}
				ArrayList<DockableLeaf> leaves = new ArrayList<DockableLeaf>();
				layout.getLeaves(leaves);
				// leaves with no window docked get a placeholder panel
				for(DockableLeaf leaf: leaves) {
					if (!dockable.containsKey(leaf.getName())) {
						addDockablePanel(panel, "xxx", leaf.getName(), true);
					}
				}
				return panel;
			} else {
				JDesktopPane desktopPane = new JDesktopPane();
				desktopPane.setBackground(abw.getAwtBackgroundColor());
				for (AbstractBeanWindow childWin : wmodel.getScreenProgram().getReferencedMDIChildWindows(abw)) {
					String title = childWin.getTitle();
					if (title == null) {
						title = "";
					}
					JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
					frame.setSize(childWin.getSizePixels(), childWin.getLinesPixels());
					// The frame position is the child's column and line times its cell size. For
					// example, column 10 with a cell width of 8 gives x = 80.
					frame.setLocation((int)(childWin.getColumn() * childWin.getCellWidth()), (int)(childWin.getLine() * childWin.getCellHeight()));
					frame.setVisible(true);
					desktopPane.add(frame);
				}
				return desktopPane;
			}
		}
	}
	
	/**
	 * Adds one dockable panel at the given port, labelled "[port]" at the bottom. Docking and
	 * resizing are turned off, and summary panels are undecorated.
	 */
	void addDockablePanel(DockingPanel panel, String title, String port, boolean summary) {
		DockablePanel dockablePanel = new DockablePanel(panel);
		dockablePanel.setTitle(title);
		dockablePanel.setDockableDesc(title);
		dockablePanel.setDockedLayoutResizable(false);
		dockablePanel.setDockingEnabled(false);
		dockablePanel.setUndecorated(summary);
		dockablePanel.setPort(port);
		dockablePanel.getContentPane().setLayout(new BorderLayout());
		final JLabel portLab = new JLabel("["+port+"]");
		portLab.setFont(new Font("Courier New", Font.PLAIN, 18));
		dockablePanel.getContentPane().add(portLab, BorderLayout.SOUTH);
		panel.addDockable(dockablePanel);
	}
	
	boolean isDocking() {
		final WindowModel wmodel = getCastedModel().getParentWindow();
		final AbstractBeanWindow abw = (AbstractBeanWindow)wmodel.getTarget();
		// Uses the same window type 4 test that selects the docking panel in getAwtComponent.
		return (abw.getWindowType().getValue()==WindowType.DOCKING_TYPE);
	}
	
	@Override
	protected IFigure createFigure() {
		ScreenSectionFigure fig = new ScreenSectionFigure(getCastedModel());
		fig.setGridCellSize(
				VelteraScreenPainterPlugin.getIntFromStore("iscobolsp.grid.width"),
				VelteraScreenPainterPlugin.getIntFromStore("iscobolsp.grid.height"),
				VelteraScreenPainterPlugin.getBooleanFromStore("iscobolsp.grid.show"));
		setImage(fig, (AbstractBeanWindow)getCastedModel().getParentWindow().getTarget());
		// The figure must be assigned before updateFigure, because updateFigure reads getFigure(),
		// which would otherwise call createFigure again.
		this.figure = fig;
		
		fig.setLayoutManager(new XYLayout()); 	
		
		updateFigure();
		return fig;
	}
	
	void setImage(ImageFigure ifig, AbstractBeanWindow abw) {
		// Disposes the old image first, then sets a snapshot only for window types 4 and 6 or for
		// a gradient background; otherwise the figure is left without an image, showing only its
		// background colour.
		Image old = ifig.getImage();
		if (old != null && !old.isDisposed()) {
			old.dispose();
		}
		// window types 4 and 6 show a snapshot of their child windows
		if (abw.getWindowType().getValue() == WindowType.DOCKING_TYPE || abw.getWindowType().getValue() == WindowType.MDI_PARENT_TYPE) {
			setImage(ifig, getAwtComponent(false), abw.getSizePixels(), abw.getLinesPixels());
		} else {
			if (abw.getGradientManager().isPaintGradient()) {
				setImage(ifig, getAwtComponent(true), abw.getSizePixels(), abw.getLinesPixels());
			} else {
				ifig.setImage(null);
			}
		}
	}
	
	protected void updateFigure() {
		// Assumes the parent is a WindowEditPart and takes the window bean from it, not from the
		// model.
		WindowEditPart part = (WindowEditPart)getParent();
		AbstractBeanWindow abw = part.getControl();
		ImageFigure fig = (ImageFigure)getFigure();
		setColor(fig, abw);
		setImage(fig, abw);
	}
	
	static void setColor(Figure fig, AbstractBeanWindow abw) {
		java.awt.Color col = abw.getAwtBackgroundColor();
		// The AWT colour is converted to an SWT colour through the plugin's colour provider using
		// only red, green and blue, so alpha is dropped.
		fig.setBackgroundColor(VelteraScreenPainterPlugin.getDefault().getColorProvider().getColor(new RGB(col.getRed(),col.getGreen(),col.getBlue())));
	}

	/**
	 * @return the model
	 */
	ScreenSectionModel getCastedModel(){
		return (ScreenSectionModel) getModel();
	}
	
	@Override
	protected List getModelChildren() {
		// Children are ordered as menus, then components, then the status bar, which is added only
		// when it is not null.
		LinkedList<Object> list = new LinkedList<Object>();
		list.addAll(getCastedModel().getMenus());
		list.addAll(getCastedModel().getComponents());
		if (getCastedModel().getStatusBar() != null) {
			list.add(getCastedModel().getStatusBar());
		}
		return list;
	}
	
	@Override
	protected void refreshVisuals() {
		GridData data = new GridData(GridData.FILL_BOTH);
		//here we receive the size of the window which contains the screen section.
		org.eclipse.draw2d.geometry.Dimension d = getCastedModel().getParentWindow().getScreenSize();
		data.widthHint = d.width;
		data.heightHint = d.height;
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), data);
	}
	
	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		final String prop = event.getPropertyName();
		// Structural events rebuild the child parts; every other property rebuilds the figure,
		// which means a new snapshot for windows that use one.
		if ("ComponentAdded".equals(prop) || "ComponentRemoved".equals(prop) || "Element.UpdateStructure".equals(prop)){
			refreshChildren();
		} else {
			refreshVisuals();
			updateFigure();
		}
	}

	void refreshBounds() {
		ListIterator li = getChildren().listIterator();
		while(li.hasNext())
		{
			// Every child is cast to ComponentEditPart, and each receives the refresh in turn.
			ComponentEditPart child = (ComponentEditPart) li.next();
			child.refreshBounds();
		}
	}
	void refreshVarPixelProps(ScreenProgram program, boolean shape) {
		ListIterator li = getChildren().listIterator();
		while(li.hasNext())
		{
			ComponentEditPart child = (ComponentEditPart) li.next();
			child.refreshVarPixelProps(program, shape,true);
		}
	}

	void setColorConstraint(ColorType colorConstraint) {
		ListIterator li = getChildren().listIterator();
		while(li.hasNext()) {
			ComponentEditPart child = (ComponentEditPart) li.next();
			child.setColorConstraint(colorConstraint);
		}
		// The figure is redrawn after the children because it paints the window's own background.
		updateFigure();
	}

	void updateUI() {
		ListIterator li = getChildren().listIterator();
		while(li.hasNext()) {
			ComponentEditPart child = (ComponentEditPart) li.next();
			child.updateUI();
		}
		updateFigure();
	}

	void updateControlDecorations(String prop) {
		ListIterator li = getChildren().listIterator();
		while(li.hasNext()) {
			ComponentEditPart child = (ComponentEditPart) li.next();
			child.updateControlDecorations(prop);
		}
	}

	void updateLock(boolean wlocked) {
		((ScreenSectionFigure)getFigure()).setShowLock(wlocked && VelteraScreenPainterPlugin.getBooleanFromStore("iscobolsp.showlockedicon"));
	}

	void update() {
		ListIterator li = getChildren().listIterator();
		while(li.hasNext()) {
			ComponentEditPart child = (ComponentEditPart) li.next();
			child.update();
		}
		updateFigure();
	}

	void setFontConstraint(FontType f) {
		ListIterator li = getChildren().listIterator();
		while(li.hasNext())
		{
			ComponentEditPart child = (ComponentEditPart) li.next();
			child.setFontConstraint(f);
		}
	}

	@Override
	public void propertyChange(org.eclipse.jface.util.PropertyChangeEvent event) {
		// Grid preferences are parsed from the new value's text, for example "8" gives a cell
		// width or height of 8. A value that is not a number makes parseInt throw, and other
		// preference keys are ignored.
		if (event.getProperty().equals("iscobolsp.grid.height")) {
			((ScreenSectionFigure)getFigure()).setGridCellHeight(Integer.parseInt(event.getNewValue().toString()));
		} else if (event.getProperty().equals("iscobolsp.grid.width")) {
			((ScreenSectionFigure)getFigure()).setGridCellWidth(Integer.parseInt(event.getNewValue().toString()));
		} else if (event.getProperty().equals("iscobolsp.grid.show")) {
			((ScreenSectionFigure)getFigure()).setShowGrid(Boolean.parseBoolean(event.getNewValue().toString()));
		}
	}

}
