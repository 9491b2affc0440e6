/*
 * Shows an accordion as a snapshot image of its AWT component, with its pages laid out by an
 * AccordionLayout. Selecting a page, by a click or a call, updates the bean's selection, takes a
 * new snapshot, recomputes the header margins and tells the layout which page to show. Page add,
 * remove and structure events select the last page. Every property change refreshes the visuals
 * and the image.
 */
package com.veltera.screenpainter.parts;

import com.veltera.screenpainter.beans.AbstractAccordion;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.model.AccordionModel;
import com.veltera.screenpainter.model.TabPageModel;
import com.veltera.screenpainter.parts.gui.AccordionLayout;
import com.veltera.screenpainter.parts.gui.ComponentImageFigure;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.geometry.Point;

/**
 * The editPart of an AbstractAccordion.
 * It uses AccordionLayout to lay out the pages.
 */
public class AccordionEditPart extends TabbedPaneEditPart implements PropertyChangeListener {
    
    /**
     * The layout is created in createFigure. selectPage, propertyChange and setLayoutMargins all
     * use it, so they rely on the figure already existing.
     */
    protected AccordionLayout tcLayout;
    
    @Override
    public void selectPage(int index) {
        ((AbstractTabbedPane)getCastedModel().getTarget()).selectPage(index);
        setImage((ImageFigure) getFigure(), getAwtComponent());
        TabPageModel page = (TabPageModel) getCastedModel().getPages().get(index);
        setLayoutMargins();
        tcLayout.setSelectedPage((TabPage) page.getTarget());
        // An explicit layout pass is run here. The mouse handler below updates the selected page
        // and margins but does not call layout.
        tcLayout.layout(getFigure());
    }
    
    @Override
    protected IFigure createFigure() {
        final ImageFigure fig = new ComponentImageFigure(getTabOrderable());
        setImage(fig, getAwtComponent());
        fig.addMouseListener(new MouseListener.Stub() {
            public void mousePressed(MouseEvent me) {
                // The click point is made relative to the figure. For a figure at (100,50), a
                // click at (130,80) becomes (30,30).
                Point p = me.getLocation();
                p.x -= getFigure().getBounds().x;
                p.y -= getFigure().getBounds().y;
                AbstractTabbedPane pane = (AbstractTabbedPane) getCastedModel().getTarget();
                int index = pane.indexAtLocation(p.x, p.y);
                // A negative index means the click did not land on a page header, and the
                // selection is left as it was.
                if (index >= 0) {
                    pane.selectPage(index);
                    setImage(fig, getAwtComponent());
                    TabPageModel page = (TabPageModel) getCastedModel().getPages().get(index);
                    setLayoutMargins();
                    tcLayout.setSelectedPage((TabPage) page.getTarget());
                }
            }
        });
        tcLayout = new AccordionLayout();
        setLayoutMargins();
        List pages = getCastedModel().getPages();
        // The first page starts out selected. With no pages, the layout has no selected page.
        if (pages.size() > 0) {
            TabPageModel page = (TabPageModel) pages.get(0);
            tcLayout.setSelectedPage((TabPage) page.getTarget());
        }
        fig.setLayoutManager(tcLayout);
        return fig;
    }
    
    AccordionModel getCastedModel() {
        return (AccordionModel) getModel();
    }
    
    public void propertyChange(PropertyChangeEvent eve) {
        checkGradient(eve.getPropertyName());
        AbstractTabbedPane pane = (AbstractTabbedPane) getCastedModel().getTarget();
        String propertyName = eve.getPropertyName();
        if ("TabPageAdded".equals(propertyName) || "TabPageRemoved".equals(propertyName)
                || "Element.UpdateStructure".equals(propertyName)) {
            // After a change, the last page is selected; with three pages that is index 2. With no
            // pages, the selection is cleared.
            int index = pane.getPageCount() - 1;
            if (index >= 0) {
                pane.selectPage(index);
                setImage((ImageFigure) getFigure(), getAwtComponent());
                TabPageModel page = (TabPageModel) getCastedModel().getPages().get(index);
                setLayoutMargins();
                tcLayout.setSelectedPage((TabPage) page.getTarget());
            } else {
                setImage((ImageFigure) getFigure(), getAwtComponent());
                tcLayout.setSelectedPage(null);
            }
            pane.refreshComponent();
            refreshChildren();
        }
        // Every event, not just page changes, causes a refresh and a fresh snapshot.
        refreshVisuals();
        setImage((ImageFigure) getFigure(), getAwtComponent());
    }
    
    public void refreshVisuals() {
        setLayoutMargins();
        super.refreshVisuals();
    }
    
    private void setLayoutMargins() {
        AbstractAccordion tabbed = (AbstractAccordion) getCastedModel().getTarget();
        int tabs = tabbed.getPageCount();
        // Each header takes 25 of margin. One page gives a top margin of 25 and a bottom margin of
        // 0. Four pages with index 1 selected give a top margin of (1+1)*25=50 and a bottom margin
        // of (4-1-1)*25=50.
        if (tabs == 0) {
            tcLayout.setMargins(0, 0);
        } else if (tabs == 1) {
            tcLayout.setMargins(25, 0);
        } else {
          // tab headers above and below the selected page
          int idx = tabbed.getSelectedIndex();
          tcLayout.setMargins((idx+1) * 25, (tabs - idx - 1) * 25);
        }
    }
}
