/*
 * The base for data pools that turn dragged variable definitions into screen components.
 * Subclasses supply the type names, the supported types, the default type, and the actual
 * component creation. The class also manages a single, static DataPoolDialog shared by every
 * editor. Opening the dialog closes any previous one and installs a part listener, and that
 * listener closes the dialog once its editor is deactivated or closed. While the dialog is open,
 * the designer pages of its editor take drops of the dialog's items: the items selected in the
 * dialog become controls of the chosen type in the container under the mouse.
 */
package com.veltera.screenpainter;

import com.veltera.reportdesigner.ReportEditor;
import com.veltera.reportdesigner.model.ReportSectionModel;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.XFDAttributes;
import com.veltera.screenpainter.dialogs.DataPoolDialog;
import com.veltera.screenpainter.model.ContainerModel;
import com.veltera.screenpainter.model.ScreenPainterModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

public abstract class DataPool {
	
	public static final String DATA_POOL_DD = "Data Pool D&D";

	/**
	 * These are the component kinds that subclasses can name and list through getTypeName,
	 * getTypes and getDefaultType.
	 */
	public static final int HORIZONTAL_BAR = 1;
	public static final int VERTICAL_BAR = 2;
	public static final int BITMAP = 3;
	public static final int CHECK_BOX = 4;
	public static final int COMBO_BOX = 5;
	public static final int DATE_ENTRY = 6;
	public static final int ENTRY_FIELD = 7;
	public static final int FRAME = 8;
	public static final int GRID = 9;
	public static final int PAGED_GRID = 10;
	public static final int JAVA_BEAN = 11;
	public static final int LABEL = 12;
	public static final int LIST_BOX = 13;
	public static final int PAGED_LIST_BOX = 14;
	public static final int PUSH_BUTTON = 15;
	public static final int RADIO_BUTTON = 16;
	public static final int HORIZONTAL_SCROLL_BAR = 17;
	public static final int VERTICAL_SCROLL_BAR = 18;
	public static final int HORIZONTAL_SLIDER = 19;
	public static final int VERTICAL_SLIDER = 20;
	public static final int TAB_CONTROL = 21;
	public static final int TREE_VIEW = 22;	
	public static final int WEB_BROWSER = 23;
	public static final int REPORT_CHECK_BOX = 24; 
	public static final int REPORT_DATE_TIME = 25;
	public static final int REPORT_ENTRY_FIELD = 26;
	public static final int REPORT_IMAGE = 27;
	public static final int REPORT_LABEL = 28;
	public static final int REPORT_RADIO_BUTTON = 29;
	public static final int REPORT_TABLE = 30;
	public static final int REPORT_HORIZONTAL_LINE = 31;
	public static final int REPORT_VERTICAL_LINE = 32;
	public static final int REPORT_BOX = 33;
	
	/**
	 * Only one dialog and one listener exist at a time across all editors, and both fields are
	 * cleared together in closeDialog.
	 */
	private static DataPoolDialog dataPoolDialog;
	private static IPartListener partListener;	
	/**
	 * The drop listeners added to the designer pages of the dialog's editor, removed again in
	 * closeDialog.
	 */
	private static List<DropListener> dropListeners = new ArrayList<DropListener>();
	
 	public abstract String getTypeName(int objectType);
	public abstract void createNewComponentsUsingVariables(final Point location, int mousePositionComponent, VariableType[] varTypes, ScreenPainterModel container);
	public abstract boolean getApplyEFDNames();
	public abstract int[] getTypes();
	public abstract int getDefaultType();
	
	/**
	 * With applyEFDNames set, a non-empty name directive from the XFD attributes replaces the
	 * variable name. A missing, null or empty directive falls back to the variable name.
	 */
	protected String getLabelText(VariableType variableType, boolean applyEFDNames) {
		if(applyEFDNames) {
			XFDAttributes XFDAttributes = 
                variableType.getXFDAttributes();
            if(XFDAttributes != null && XFDAttributes.getNameDirective() != null &&
            		XFDAttributes.getNameDirective().length() > 0) {
				return XFDAttributes.getNameDirective();
			}
			return variableType.getName();				
		} else {
			return variableType.getName();
		}		
	}
	
	/**
	 * The length is summed recursively over the whole subtree, and a node whose own length is 0
	 * counts as 4. Example: a group of length 0 with children of length 10 and 0 gives 4 + 10 + 4
	 * = 18.
	 */
	protected static int getLogicLen(VariableType varType) {
		int logicLen = varType.getLogicLen();
		if(logicLen == 0) {
			logicLen = 4;
		}
		
		int i = 0, numChildren = varType.getChildCount();
		for(; i < numChildren; i++) {
			logicLen += getLogicLen((VariableType)varType.getChildAt(i));
		}
		return logicLen;
	}
	
	/**
	 * The listener is removed from the page of the dialog's own editor before the dialog closes.
	 * Both static fields are reset afterwards, so repeated calls do nothing.
	 */
	public static void closeDialog() {
		if(dataPoolDialog != null) {
			dataPoolDialog
			.getEditor()
			.getEditorSite()
			.getPage()
			.removePartListener(partListener);
			partListener = null;
			for (DropListener listener : dropListeners) {
				listener.page.getGraphicalViewer().removeDropTargetListener(listener);
			}
			dropListeners.clear();
			dataPoolDialog.close();
			dataPoolDialog = null;
		}
	}
	
	/**
	 * Any dialog that is already open is closed first, even if it belongs to another editor.
	 */
	public static DataPoolDialog openDialog(final ScreenProgramEditor editor) {
		closeDialog();
		dataPoolDialog = new DataPoolDialog(editor);
		partListener = new IPartListener() {
			public void partOpened(IWorkbenchPart part) {
			}

			// Only events for the owning editor matter here; deactivating or closing any other
			// part leaves the dialog open.
			public void partDeactivated(IWorkbenchPart part) {
				if (part == editor) {
					closeDialog();
				}
			}

			public void partClosed(IWorkbenchPart part) {
				if (part == editor) {
					closeDialog();
				}
			}

			public void partBroughtToTop(IWorkbenchPart part) {
			}

			public void partActivated(IWorkbenchPart part) {
			}
		};
		// The listener is registered before the dialog opens, so closeDialog can always remove it.
		editor.getEditorSite().getPage().addPartListener(partListener);
		for (ScreenSectionEditor page : editor.getScreenSectionEditors()) {
			dropListeners.add(new DropListener(page));
		}
		for (ReportEditor page : editor.getReportEditors()) {
			dropListeners.add(new DropListener(page));
		}
		for (DropListener listener : dropListeners) {
			listener.page.getGraphicalViewer().addDropTargetListener(listener);
		}
		dataPoolDialog.open();
		return dataPoolDialog;
	}
	
	public static DataPoolDialog getDialog() {
		return dataPoolDialog;
	}

	/**
	 * Builds controls for the items selected in the open dialog, of the control type chosen there,
	 * in the innermost container part of the designer page at the given viewer location: a
	 * container of a screen or a report section. The location becomes the position inside that
	 * container. Returns false, creating nothing, when the dialog is closed, nothing is selected
	 * in it or no container is at the location.
	 */
	static boolean createComponents(BaseGraphicalEditor page, Point location) {
		EditPart target = findContainer(page.getGraphicalViewer(), location);
		if (dataPoolDialog == null || dataPoolDialog.getShell() == null || target == null) {
			return false;
		}
		VariableType[] variables = dataPoolDialog.getSelection();
		if (variables.length == 0) {
			return false;
		}
		// Same translation as an XY layout policy uses for a creation: from the viewer into the
		// coordinates of the container's content pane, relative to its client area.
		IFigure pane = ((GraphicalEditPart) target).getContentPane();
		Point where = location.getCopy();
		pane.translateToRelative(where);
		where.translate(pane.getClientArea().getLocation().getNegated());
		page.getDataPool().createNewComponentsUsingVariables(where, dataPoolDialog.getControlType(),
				variables, (ScreenPainterModel) target.getModel());
		dataPoolDialog.getEditor().setDirty(true);
		return true;
	}

	private static EditPart findContainer(GraphicalViewer viewer, Point location) {
		return viewer.findObjectAtExcluding(location, new ArrayList<Object>(), part ->
				part.getModel() instanceof ContainerModel || part.getModel() instanceof ReportSectionModel);
	}

	/**
	 * Takes the text that the dialog's tree drags (DATA_POOL_DD) on one designer page.
	 */
	private static class DropListener extends AbstractTransferDropTargetListener {

		private final BaseGraphicalEditor page;

		DropListener(BaseGraphicalEditor page) {
			super(page.getGraphicalViewer(), TextTransfer.getInstance());
			this.page = page;
		}

		/**
		 * A request of the data pool's own type, which no edit policy answers with a command or
		 * feedback: the drop builds the controls itself.
		 */
		@Override
		protected Request createTargetRequest() {
			return new Request(DATA_POOL_DD);
		}

		@Override
		protected void updateTargetRequest() {
		}

		@Override
		protected void updateTargetEditPart() {
			setTargetEditPart(findContainer(page.getGraphicalViewer(), getDropLocation()));
		}

		/**
		 * The dialog's tree offers its items for copying only, so the drop is always a copy.
		 */
		@Override
		protected void handleDragOver() {
			getCurrentEvent().detail = DND.DROP_COPY;
			super.handleDragOver();
		}

		@Override
		protected void handleDragOperationChanged() {
			getCurrentEvent().detail = DND.DROP_COPY;
			super.handleDragOperationChanged();
		}

		@Override
		protected void handleDrop() {
			if (!DATA_POOL_DD.equals(getCurrentEvent().data)
					|| !createComponents(page, getDropLocation())) {
				getCurrentEvent().detail = DND.DROP_NONE;
			}
		}
	}
}
