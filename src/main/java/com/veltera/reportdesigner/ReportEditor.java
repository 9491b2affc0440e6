/*
 * Provides the graphical report designer on top of the screen painter base editor. setInput
 * unpacks a ReportEditorInput into a ReportModel root, and initializeGraphicalViewer hands that
 * root to the viewer. There, ReportComponentsEditPartFactory turns it into a report edit part that
 * holds section edit parts, which in turn hold component edit parts. Arrow-key moves and resizes
 * turn each selected component's new bounds into layout-policy commands, stepping by the grid size
 * set in the preferences. These commands are chained and run on the command stack as one command.
 * Keyboard selection walks the same hierarchy, going from a section into its components and across
 * sections, and wraps at either end of the section list.
 */
package com.veltera.reportdesigner;

import com.veltera.reportdesigner.beans.Report;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.model.ReportModel;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.reportdesigner.parts.ReportComponentEditPart;
import com.veltera.reportdesigner.parts.ReportComponentsEditPartFactory;
import com.veltera.reportdesigner.parts.ReportEditPart;
import com.veltera.reportdesigner.parts.ReportSectionEditPart;
import com.veltera.reportdesigner.policies.ReportComponentXYLayoutEditPolicy;
import com.veltera.screenpainter.BaseGraphicalEditor;
import com.veltera.screenpainter.BaseGraphicalEditorOutlinePage;
import com.veltera.screenpainter.DataPool;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgramEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IEditorInput;

/**
 * The report designer editor.
 */
public class ReportEditor extends BaseGraphicalEditor {

	/**
	 * Created lazily by getPaletteRoot; setInput then changes its drawer visibility.
	 */
	private ReportPaletteModel paletteModel;
	private ReportOutlinePage outlinePage;
	private ReportModel root;
	/**
	 * One data pool per editor, created with the editor and handed out by getDataPool.
	 */
	private DataPool dataPool = new ReportDesignerDataPool();

	/**
	 * Creates a ReportEditor.
	 */
	public ReportEditor(ScreenProgramEditor screenProgramEditor) {
		super(screenProgramEditor);
	}

	/**
	 * @see com.veltera.screenpainter.BaseGraphicalEditor#getPaletteRoot()
	 */
	protected PaletteRoot getPaletteRoot() {
		// Built once on first request and reused, so later calls and setInput all work on the same
		// palette object.
		if (paletteModel == null) {
			paletteModel = ReportEditorPaletteFactory.createPalette();
		}
		return paletteModel;
	}

	/**
	 * @see com.veltera.screenpainter.BaseGraphicalEditor#getOutlinePage()
	 */
	public BaseGraphicalEditorOutlinePage getOutlinePage() {
		if (outlinePage == null) {
			outlinePage = new ReportOutlinePage(this);
		}
		return outlinePage;
	}
	
	/**
	 * @return the root report model
	 */
	public Object getModel() {
		return root;
	}
	
	/**
	 * @return the RootModel
	 */
	public ReportModel getReportModel() {
		return root;
	}

	/**
	 * @see org.eclipse.ui.part.EditorPart#setInput
	 */
	public void setInput(IEditorInput input) {
		// The input must be a ReportEditorInput or the cast throws ClassCastException. The base
		// setInput runs first, then a fresh ReportModel is built that replaces any earlier root.
		super.setInput(input);
		ReportEditorInput editorInput = (ReportEditorInput) input;
		Report report = editorInput.getReport();
		// screenProgram is not declared in this class, so this assigns the field inherited from
		// BaseGraphicalEditor.
		screenProgram = editorInput.getProgram();
		root = new ReportModel(report, screenProgram);
		// Needs paletteModel already built by getPaletteRoot; the drawers are shown or hidden
		// according to the program's project.
		paletteModel.setDrawersVisible(screenProgram.getProject());
		setPartName(report.getName());
	}

	/**
	 * @see com.veltera.screenpainter.BaseGraphicalEditor#createEditPartFactory()
	 */
	protected EditPartFactory createEditPartFactory() {
		return new ReportComponentsEditPartFactory();
	}

	/**
	 * @see com.veltera.screenpainter.BaseGraphicalEditor#moveComponent
	 */
	protected void moveComponent(List selectedEditParts, int direction, boolean selectChildren) {
		// One REQ_MOVE request is shared by every command built below; the new bounds are computed
		// here and passed separately rather than read from the request.
		ChangeBoundsRequest changeRequest = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		Command cmd = null;
		for (Iterator iter = selectedEditParts.listIterator(); iter.hasNext();) {
			EditPart currentPart = (EditPart) iter.next();
			// Only component edit parts move; sections and any other selected parts are passed
			// over.
			if(currentPart instanceof ReportComponentEditPart) {
				ReportComponentEditPart editPart = (ReportComponentEditPart)currentPart;
				// The layout policy of the component's parent section builds the constraint
				// command.
				ReportComponentXYLayoutEditPolicy policy = (ReportComponentXYLayoutEditPolicy) editPart.getParent().getEditPolicy(EditPolicy.LAYOUT_ROLE);
				ReportComponentModel model = (ReportComponentModel) editPart.getModel();
				Rectangle rect = new Rectangle(model.getX(),model.getY(),model.getWidth(),model.getHeight());
				ReportSectionModel section = (ReportSectionModel) model.getParent();
				// The section size bounds downward and rightward moves so that a component stays
				// inside its section.
				Dimension sectionSize = new Dimension(section.getWidth(), section.getHeight());
				// Each key press moves one grid step; the step is read from the preferences again
				// for every component.
				int pixelMoveX = VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getInt("iscobolrd.grid.width");
				int pixelMoveY = VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getInt("iscobolrd.grid.height");
				switch (direction) {
				case SWT.ARROW_UP:
					// A component already at the edge ends the whole method, so no command from
					// this call runs, including commands already built for earlier parts.
					if(rect.y<=0) {
						return;
					}
					// Example: y of 5 with a grid height of 8 gives -3, which is clamped to 0.
					rect.y -= pixelMoveY;
					if(rect.y<0) {
						rect.y = 0;
					}
					break;
				case SWT.ARROW_DOWN:
					if(rect.y+rect.height>=sectionSize.height) {
						return;
					}
					rect.y += pixelMoveY;
					// Example: section height 100, y 80, height 15, grid 8. y becomes 88 and the
					// bottom 103, so delta is 3 and y goes back to 85, with the bottom landing on
					// the edge.
					int delta = rect.y + rect.height - sectionSize.height;
					if(delta>0) {
						rect.y-=delta;
					}
					break;
				case SWT.ARROW_LEFT:
					if(rect.x<=0) {
						return;
					}
					rect.x -= pixelMoveX;
					if(rect.x<0) {
						rect.x = 0;
					}
					break;
				case SWT.ARROW_RIGHT:
					if(rect.x+rect.width>=sectionSize.width) {
						return;
					}
					rect.x += pixelMoveX;
					// Same clamping as for down, measured against the section width.
					delta = rect.x + rect.width - sectionSize.width;
					if(delta>0) {
						rect.x-=delta;
					}
					break;
				// Keys other than the four arrows return without changing anything.
				default:
					return;
				}
				Command tmpCmd = policy.createChangeConstraintCommand(changeRequest, editPart, rect, false);
				// Chaining makes the whole multi-selection move as one undoable step.
				if(cmd==null) {
					cmd = tmpCmd;
				} else {
					cmd = cmd.chain(tmpCmd);
				}
			}
		}
		// cmd stays null when no component edit part was selected, and then nothing is executed.
		if(cmd!=null) {
			getGraphicalViewer().getEditDomain().getCommandStack().execute(cmd);
		}
	}

	/**
	 * @see com.veltera.screenpainter.BaseGraphicalEditor#resizeComponent
	 */
	protected void resizeComponent(List selectedEditParts, int direction, boolean selectChildren) {
		// Mirrors moveComponent with REQ_RESIZE: up and left shrink height and width, while down
		// and right grow them, each by one grid step.
		ChangeBoundsRequest changeRequest = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
		Command cmd = null;
		for (Iterator iter = selectedEditParts.listIterator(); iter.hasNext();) {
			EditPart currentPart = (EditPart) iter.next();
			if(currentPart instanceof ReportComponentEditPart) {
				ReportComponentEditPart editPart = (ReportComponentEditPart)currentPart;
				ReportComponentXYLayoutEditPolicy policy = (ReportComponentXYLayoutEditPolicy) editPart.getParent().getEditPolicy(EditPolicy.LAYOUT_ROLE);
				ReportComponentModel model = (ReportComponentModel) editPart.getModel();
				Rectangle rect = new Rectangle(model.getX(),model.getY(),model.getWidth(),model.getHeight());
				int pixelResizeX = VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getInt("iscobolrd.grid.width");
				int pixelResizeY = VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getInt("iscobolrd.grid.height");
				switch (direction) {
				case SWT.ARROW_UP:
					// Size never goes below 1. A component already 1 high ends the method with no
					// command executed. Example: height 5 with grid 8 gives -3, which is clamped
					// to 1.
					if(rect.height<=1) {
						return;
					}
					rect.height -= pixelResizeY;
					if(rect.height<1) {
						rect.height = 1;
					}
					break;
				case SWT.ARROW_DOWN:
					// Unlike moves, growth is not limited by the section size.
					rect.height += pixelResizeY;
					break;
				case SWT.ARROW_LEFT:
					if(rect.width<=1) {
						return;
					}
					rect.width -= pixelResizeX;
					if(rect.width<1) {
						rect.width = 1;
					}
					break;
				case SWT.ARROW_RIGHT:
					rect.width += pixelResizeX;
					break;
				default:
					return;
				}
				Command tmpCmd = policy.createChangeConstraintCommand(changeRequest, editPart, rect, false);
				if(cmd==null) {
					cmd = tmpCmd;
				} else {
					cmd = cmd.chain(tmpCmd);
				}
			}
		}
		if(cmd!=null) {
			getGraphicalViewer().getEditDomain().getCommandStack().execute(cmd);
		}
	}

	/**
	 * @see BaseGraphicalEditor#initializeGraphicalViewer()
	 */
	protected void initializeGraphicalViewer() {
		// The base viewer setup must run first. Then the ReportModel root becomes the contents,
		// from which the edit part factory builds the edit part tree.
		super.initializeGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setContents(getModel());
	}

	/**
	 * @see BaseGraphicalEditor#getSelectableEditParts
	 */
	public List getSelectableEditParts(GraphicalViewer viewer) {
		List selectableElementList = new ArrayList();
		EditPart rootEditPart = viewer.getRootEditPart();
		List rootChildren = rootEditPart.getChildren();
		// Returns an empty list unless the root edit part's first child is the report edit part,
		// as happens before any contents are set.
		if(rootChildren.size()==0 || !(rootChildren.get(0) instanceof ReportEditPart)) {
			return selectableElementList;
		}
		ReportEditPart screenEditPart = (ReportEditPart) rootEditPart.getChildren().get(0);
		// Only the children of section edit parts are collected, so sections themselves never
		// appear. Order is section by section, then by component within each section.
		for (Iterator iterator = screenEditPart.getChildren().iterator(); iterator.hasNext();) {
			Object editPart = iterator.next();
			if(editPart instanceof ReportSectionEditPart) {
				ReportSectionEditPart sectionEditPart = (ReportSectionEditPart) editPart;
				selectableElementList.addAll(sectionEditPart.getChildren());
			}
		}
		return selectableElementList;
	}

	/**
	 * Return the constant to decide how to select a component with arrow keys.
	 * @return true unless the preference to move components with the arrow keys is set
	 */
	protected boolean getSelectComponentWithArrowKeys() {
		return !VelteraScreenPainterPlugin.getDefault().getPreferenceStore().getBoolean("iscobolrd.keyhdl.movewitharrow");
	}
	
	/**
	 * Return the edit part that is next or previous in the hierarchy from the given editpart, depending on the boolean parameter next that is true if want to search for the next
	 * @param editpart the currently selected editpart
	 * @param next is true if want the next editpart, false if want the previuos
	 * @return the next or the previous editpart, null if is not found
	 */
	protected EditPart getEditPartToBeSelected(EditPart editpart, boolean next) {
		EditPart toBeSelectedEditPart = null;
		Object oldObject = editpart.getModel();
		// From a section, next goes to its first component. If it has none, next goes to the
		// following section, or from the last section back to the first.
		if(editpart instanceof ReportSectionEditPart) {
			ReportSectionModel oldSection = (ReportSectionModel)oldObject;
			if(next) {
				List components = oldSection.getComponents();
				if(!components.isEmpty()) {
					// The component's edit part is searched among this section edit part's own
					// children.
					toBeSelectedEditPart = findEditPart(components.get(0),(AbstractEditPart)editpart);
				} else {
					ReportModel rootCls = (ReportModel)oldSection.getParent();
					List sections = rootCls.getChildren();
					int oldIndex = sections.indexOf(oldSection);
					if(oldIndex<sections.size()-1) {
						// Sections are looked up among the children of the report edit part, which
						// is the section's parent.
						toBeSelectedEditPart = findEditPart(sections.get(oldIndex+1),(AbstractEditPart)editpart.getParent());
					} else {
						toBeSelectedEditPart = findEditPart(sections.get(0),(AbstractEditPart)editpart.getParent());
					}
				}
			} else {
				//must return last component of previous section
				ReportModel rootCls = (ReportModel)oldSection.getParent();
				List sections = rootCls.getChildren();
				int oldIndex = sections.indexOf(oldSection);
				// Previous goes to the last component of the section before, or to that section
				// itself when it is empty. From the first section it wraps to the last section's
				// edit part, not to its components.
				if(oldIndex>0) {
					ReportSectionModel prevSectionModel = (ReportSectionModel)sections.get(oldIndex-1);
					EditPart sectionEditpart = findEditPart(prevSectionModel,(AbstractEditPart)editpart.getParent());
					// Passing -1 asks getLastComponent for the final component in the list.
					EditPart comp = getLastComponent(prevSectionModel, sectionEditpart, -1);
					if(comp!=null){
						toBeSelectedEditPart = comp;
					} else {
						toBeSelectedEditPart = sectionEditpart;
					}
				} else {
					toBeSelectedEditPart = findEditPart(sections.get(sections.size()-1),(AbstractEditPart)editpart.getParent());
				}
			}
		} else if(editpart instanceof ReportComponentEditPart) { 
			// Any other kind of edit part leaves the result null.
			toBeSelectedEditPart = getEditPartToBeSelected((ReportComponentModel)oldObject, editpart, next);
		}
		return toBeSelectedEditPart; //can be null
	}

	/**
	 * Navigates between components in the order of the section's component list. Component edit
	 * parts are found among the section edit part's children, and sections among the report edit
	 * part's children.
	 */
	private EditPart getEditPartToBeSelected(ReportComponentModel oldObject, EditPart editpart, boolean next) {
		EditPart toBeSelectedEditPart = null;
		ReportSectionModel section = (ReportSectionModel)oldObject.getParent();
		List components = section.getComponents();
		int oldIndex = components.indexOf(oldObject);
		if(next) {
			// Next from the last component moves to the following section's edit part, not into
			// its components.
			if(oldIndex<components.size()-1) {
				toBeSelectedEditPart = findEditPart(components.get(oldIndex+1),(AbstractEditPart)editpart.getParent());
			} else {
				ReportModel rootObject = section.getReportModel();
				List childrenObject = rootObject.getChildren();
				int i = childrenObject.indexOf(section);
				if(i<childrenObject.size()-1) {
					toBeSelectedEditPart = findEditPart(childrenObject.get(i+1),(AbstractEditPart)editpart.getParent().getParent());
				} else {
					// After the last component of the last section, selection wraps to the first
					// section.
					toBeSelectedEditPart = findEditPart(childrenObject.get(0),(AbstractEditPart)editpart.getParent().getParent());
				}
			}
		} else {
			// Previous goes to the sibling before; from the first component it climbs to the
			// component's own section.
			if(oldIndex>0) {
				// Passing oldIndex makes getLastComponent return the component at oldIndex-1.
				// Example: oldIndex 3 selects the component at index 2.
				toBeSelectedEditPart = getLastComponent(section, editpart.getParent(), oldIndex);
			} else {
				toBeSelectedEditPart = findEditPart(section,(AbstractEditPart)editpart.getParent().getParent());
			}
		}
		return toBeSelectedEditPart; //can be null
	}

	/**
	 * Returns the edit part of the component just before position sectionIndex, or of the last
	 * component when sectionIndex is negative. Returns null for an empty section or when no child
	 * edit part matches. Example: three components and -1 give index 2.
	 */
	private EditPart getLastComponent(ReportSectionModel section, EditPart sectionEditpart, int sectionIndex) {
		EditPart lastComponent = null;
		List siblings = section.getComponents();
		if(sectionIndex<0){
			sectionIndex = siblings.size();
		}
		if(!siblings.isEmpty()) {
			ReportComponentModel last = (ReportComponentModel)siblings.get(sectionIndex-1);
			lastComponent = findEditPart(last,(AbstractEditPart)sectionEditpart);
		}
		return lastComponent;
	}
	
	/**
	 * Scans only the direct children and matches the model by identity (==), so an equal but
	 * distinct model object is not found; returns null when nothing matches.
	 */
	private EditPart findEditPart(Object model, AbstractEditPart editPart) {
		EditPart found = null;
		ListIterator it = editPart.getChildren().listIterator();
		while(it.hasNext()) {
			EditPart tmp = (EditPart)it.next();
			if(tmp.getModel()==model) {
				found = tmp;
				break;
			}
		}
		return found;
	}

	public DataPool getDataPool() {
		return dataPool;
	}

	/**
	 * Only section models count as containers; null and every other model do not.
	 */
	protected boolean isContainerEditPart(EditPart target) {
		return (target!=null && target.getModel() instanceof ReportSectionModel);
	}
}
