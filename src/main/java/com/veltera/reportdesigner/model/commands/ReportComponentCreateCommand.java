/*
 * Adds a new report control to a report section as an undoable command. execute does the
 * first-time setup (palette, preference defaults, default size, generated name) and then attaches
 * the model to the section. redo and undo only re-attach or detach the component and restore or
 * prune its report resources. The public static redo and undo helpers take the component and
 * section as arguments, so they work without a command instance, as a report paste uses them.
 * execute must run before undo, because only execute initialises the bean.
 */
package com.veltera.reportdesigner.model.commands;

import com.veltera.reportdesigner.UnitConverter;
import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.beans.ReportLine;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportModel;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.propertysheet.pages.TabbedPropertySheetPage;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The command to create a report component (not a section).
 */
public class ReportComponentCreateCommand extends Command {

  /** The component to be created */
  protected ReportComponentModel newComponent;

  /** The parent container component */
  protected final ReportSectionModel parent;

  /** The new component's bounds */
  protected Rectangle bounds;

  /**
   * Create a command that will add a new Component to a ReportSectionModel.
   * @param newComponent The Component to be added to the ReportSection
   * @param parent ReportSection to add the new Component
   * @param bounds the Rectangle of the new Component
   */
  public ReportComponentCreateCommand(ReportComponentModel newComponent,
      ReportSectionModel parent, Rectangle bounds) {
    this.newComponent = newComponent;
    this.parent = parent;
    this.bounds = bounds;
    setLabel("Create component");
  }

  /** @see org.eclipse.gef.commands.Command#canExecute() */
  public boolean canExecute() {
    // execute relies on this check and dereferences all three values without testing them again.
    return newComponent != null && parent != null && bounds != null;
  }

  /** @see org.eclipse.gef.commands.Command#execute() */
  public void execute() {
    ReportModel rm = parent.getReportModel();
    Report report = (Report) rm.getTarget();
    ScreenProgram sp = rm.getScreenProgram();
    // newSize's width and height may be replaced below, and the values it ends with are the ones
    // given to the component.
    Rectangle r = bounds;
    Point newLoc = r.getLocation();
    Dimension newSize = r.getSize();
    ReportControl beanInst = (ReportControl) newComponent.getTarget();
    // Palette and preference defaults are applied before the size fallback below. That fallback
    // reads beanInst.getSize() and getLines(), so those reads see whatever these calls set.
    beanInst.setPalette(sp.getReportPalette());
    ISPPreferenceInitializer.reportDesignerInitialize(beanInst,
        VelteraBeanConstants.getTypeName(beanInst.getType()), VelteraScreenPainterPlugin
            .getDefault().getPreferenceStore(), sp);
    // A zero or negative width falls back to the bean's size converted from inches to pixels, and
    // a non-positive height to its line count converted the same way. For example, a bounds of 0x0
    // takes both dimensions from the bean.
    if (newSize.width <= 0) {
      newSize.width = UnitConverter.inchToPixel(beanInst.getSize());
    }
    if (newSize.height <= 0) {
      newSize.height = UnitConverter.inchToPixel(beanInst.getLines());
    }          
    // The report prefix is the base of the generated control name, and a null or empty prefix
    // falls back to the report name.
    String repPrefix = report.getPrefix();
    if (repPrefix == null || repPrefix.length() == 0) {
      repPrefix = report.getName();
    }
    String name = sp.getDefaultReportElementName(repPrefix,beanInst.getType());
    
    beanInst.setName(name);
    sp.registerReportControlName(name);

    // The component is attached to the section before setLocation and setSize, so it already has
    // its parent when those calls run.
    parent.addComponent(newComponent);
    newComponent.setParent(parent);
    newComponent.setLocation(newLoc.x, newLoc.y);
    // A line counts as horizontal only when it is strictly wider than tall. So 120x2 is
    // horizontal, 2x120 is vertical, and a square 10x10 is also vertical.
    if (beanInst instanceof ReportLine) {
      ((ReportLine)beanInst).setHorizontal(newSize.width>newSize.height);
    }
    newComponent.setSize(newSize.width, newSize.height);
    // After creation, the property sheet's remembered edit part and selected property name are
    // cleared. This happens only when an active workbench window and a tabbed property sheet page
    // both exist.
    IWorkbenchWindow window = PlatformUI.getWorkbench()
    .getActiveWorkbenchWindow();
    if (window != null) { // Clear model
      TabbedPropertySheetPage tpsp = PluginUtilities.getTabbedPropertySheetPage(window);
      if (tpsp != null) {
        tpsp.setLastEditPartModel(null);
        tpsp.setLastSelectedPropertyName(null);
      }
	  }
  }

  /**
   * Re-attaches an already initialised component without regenerating its name or defaults, then
   * restores the report resources that undo pruned.
   */
  public static void redo(ReportComponentModel newComponent, ReportSectionModel parent) {
    parent.addComponent(newComponent);
    newComponent.setParent(parent);
    
    ReportControl beanInst = (ReportControl) newComponent.getTarget();
    parent.getScreenProgram().restoreReportResources(beanInst);
  }
  
  /** @see org.eclipse.gef.commands.Command#redo() */
  public void redo() {
    redo(newComponent, parent);
  }

  /**
   * Works in the reverse order of redo: resources are pruned while the component is still
   * attached, then it is removed and its parent link is cleared.
   */
  public static void undo(ReportComponentModel newComponent, ReportSectionModel parent) {
    ReportControl beanInst = (ReportControl) newComponent.getTarget();
    
    parent.getScreenProgram().pruneReportResources(beanInst);
    parent.removeComponent(newComponent);
    newComponent.setParent(null);
    
  }
  
  /** @see org.eclipse.gef.commands.Command#undo() */
  public void undo() {
    undo(newComponent, parent);
  }
}
