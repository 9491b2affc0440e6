/*
 * Renders a tab control as a snapshot: the Swing component is put in a temporary panel sized to
 * the model and photographed into an SWT image. Unless the model is WD2-unsupported, clicks on the
 * figure select tabs or scroll the tab strip, and a TabControlLayout shows the selected page's
 * child figure below a margin equal to the buttons height. Page add, remove and structure events
 * select the last page. Buttons and allow-container changes toggle the box on child pages, and
 * every change retakes the snapshot.
 */
package com.veltera.screenpainter.parts;

import com.veltera.plugins.editor.util.BeanSnapshoter;
import com.veltera.screenpainter.beans.AbstractTab;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.model.TabControlModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.parts.gui.ComponentImageFigure;
import com.veltera.screenpainter.parts.gui.TabControlLayout;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

public class TabControlEditPart extends TabbedPaneEditPart implements PropertyChangeListener {

	/**
	 * Stays null for WD2-unsupported models, so selectPage and the page-structure handling then do
	 * nothing.
	 */
	protected TabControlLayout tcLayout;
	
	@Override
	protected void setImage(ImageFigure fig, Component awtComp) {
		// A null layout keeps the component at its own bounds within the panel.
		JComponent img = new JPanel();
		img.setLayout(null);
		Dimension d = getCastedModel().getSize();
		img.setBounds(0,0,d.width,d.height);
		img.setPreferredSize(new java.awt.Dimension(d.width,d.height));
		img.add(awtComp);
		img.setBackground(awtComp.getBackground());
		// The previous SWT image is disposed before being replaced so its native resources are
		// released.
		Image oldImg = fig.getImage();
		if (oldImg != null && !oldImg.isDisposed()) {
			oldImg.dispose();
		}
		fig.setImage(BeanSnapshoter.takeSWTPictureOf(img));
	    updateControlDecorations(fig, getCastedModel().getTarget());
	}
	
	@Override
	public void selectPage(int idx) {
		if (tcLayout != null) {
		    ((AbstractTabbedPane)getCastedModel().getTarget()).selectPage(idx);
		    // Selection happens on the target first so the new snapshot shows the chosen tab, then
		    // the layout is told the page and run at once.
		    setImage((ImageFigure)getFigure(),getAwtComponent());
		    TabPageModel page = (TabPageModel)getCastedModel().getPages().get(idx);
		    tcLayout.setSelectedPage((TabPage)page.getTarget());	    
		    tcLayout.layout(getFigure());
		}
	}

	@Override
	protected IFigure createFigure() {
		boolean isWD2 = getCastedModel().isWd2Unsupported();
		final ImageFigure fig = new ComponentImageFigure(getTabOrderable(),isWD2);
		setImage(fig,getAwtComponent());
	    if (!isWD2) {
		    fig.addMouseListener(
		    		new MouseListener.Stub() {
		    			@Override
		    			public void mousePressed(MouseEvent event) {
		    				// The event location is absolute; subtracting the figure origin makes
		    				// it component-relative. Example: figure at (100,50), click at
		    				// (130,60) gives (30,10).
		    				Point location = event.getLocation();
		    				location.x -= ((Figure)getFigure()).getLocation().x;
		    				location.y -= ((Figure)getFigure()).getLocation().y;
		    				AbstractTabbedPane pane = (AbstractTabbedPane)getCastedModel().getTarget();
		    				int indexAtLocation;
		    				// A negative index means no tab was hit, so the scroll arrows are
		    				// checked instead.
		    				if ((indexAtLocation = pane.indexAtLocation(location.x,location.y)) >= 0) {
		    					pane.selectPage(indexAtLocation);
		    					setImage(fig,getAwtComponent());
		    					TabPageModel page = (TabPageModel)getCastedModel().getPages().get(indexAtLocation);
		    					tcLayout.setSelectedPage((TabPage)page.getTarget());
		    				} else {
		    					if (pane.rightScrollAtLocation(location.x,location.y)) { 
		    						pane.scrollRight();
		    						setImage(fig,getAwtComponent());
		    					} else if (pane.leftScrollAtLocation(location.x,location.y)){ 
		    						pane.scrollLeft();
		    						setImage(fig,getAwtComponent());
		    					}
		    				}
		    			}
		    		}
		    );
		    AbstractTabbedPane target = (AbstractTabbedPane)getCastedModel().getTarget();
		    tcLayout = new TabControlLayout();
		    tcLayout.setMargin(getMargin());
		    tcLayout.setTabOrientation(target.getTabOrientation());
		    List pages = getCastedModel().getPages();
		    // The first page, if any, starts as the selected page in the layout.
		    if (pages.size() > 0) {
			    TabPageModel page = (TabPageModel)pages.get(0);
			    tcLayout.setSelectedPage((TabPage)page.getTarget());
		    }
		    fig.setLayoutManager(tcLayout);
	    }
		return fig;
	}
	
	@Override
	TabControlModel getCastedModel() {
		return (TabControlModel)getModel();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		checkGradient(evt.getPropertyName());
		AbstractTabbedPane target = (AbstractTabbedPane)getCastedModel().getTarget();
		String prop = evt.getPropertyName();
	    if (prop.equals("TabPageAdded") ||
	        prop.equals("TabPageRemoved") ||
	        prop.equals("Element.UpdateStructure")) {
	    	if (tcLayout != null) {
			    // Example: with 3 pages idx is 2 and the last page is selected. With no pages idx
			    // is -1 and the layout selection is cleared.
			    int idx = target.getPageCount()-1;
			    if (idx >= 0) {
				    target.selectPage(idx);
				    setImage((ImageFigure)getFigure(),getAwtComponent());
					TabPageModel page = (TabPageModel)getCastedModel().getPages().get(idx);
				    tcLayout.setSelectedPage((TabPage)page.getTarget());
		    	} else {
				    setImage((ImageFigure)getFigure(),getAwtComponent());
		    		tcLayout.setSelectedPage(null);
		    	}
		    	target.refreshComponent();
		    	refreshChildren();
	    	}
	    } else if (prop.equals("buttons")) {
	    	// This applies only when containers are not allowed; a buttons value above 0 removes
	    	// the page box.
	    	if (!((AbstractTab)getCastedModel().getTarget()).isAllowContainer()){
			    List children = getChildren();
			    ListIterator i = children.listIterator();
				Object child;
			    while (i.hasNext()) {
			    	child = i.next();
			    	if (child instanceof TabPageEditPart) {
				    	((TabPageEditPart)child).setNoBox(((Integer)evt.getNewValue()).intValue() > 0 );
			    	}
				}
	    	}
	    } else if (prop.equals("allow-container")) {
	    	// This applies only when buttons are on; an allow-container value of 0 removes the
	    	// page box.
	    	if (((AbstractTab)getCastedModel().getTarget()).isButtons()) {
			    List children = getChildren();
			    ListIterator i = children.listIterator();
				Object child;
			    while (i.hasNext()) {
			    	child = i.next();
			    	if (child instanceof TabPageEditPart) {
				    	((TabPageEditPart)child).setNoBox(((Integer)evt.getNewValue()).intValue() == 0 );
			    	}
				}
	    	}
	    } 
	    // Whatever the property, visuals are refreshed and the snapshot is retaken.
	    refreshVisuals();
	    setImage((ImageFigure)getFigure(),getAwtComponent());
	}
	
	@Override
	public void refreshVisuals(){		
		// Margin and tab orientation are pushed into the layout before the superclass refresh lays
		// out the figure.
		if (tcLayout != null) {
			AbstractTabbedPane target = (AbstractTabbedPane)getCastedModel().getTarget();
		    tcLayout.setMargin(getMargin());
		    tcLayout.setTabOrientation(target.getTabOrientation());		
		}
		super.refreshVisuals();
	}
	
	/**
	 * The page area margin equals the model's buttons height.
	 */
	protected int getMargin() {
		return getCastedModel().getButtonsHeight();	
	}
	
}
