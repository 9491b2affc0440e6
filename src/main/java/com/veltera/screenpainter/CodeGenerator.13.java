package com.veltera.screenpainter;
import com.veltera.filedesigner.IOAllowedOperations;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractComboBox;
import com.veltera.screenpainter.beans.AbstractGrid;
import com.veltera.screenpainter.beans.AbstractList;
import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.SplitPaneComponent;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.DataSet;
import com.veltera.screenpainter.beans.types.FDAttributes;
import com.veltera.screenpainter.beans.types.SettingItem;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CodeGenerator {

	private ScreenProgram screenProgram;
	private AbstractBeanWindow[] screenSections;

	/**
	 * Each key is Acu-<window>-<suffix>. For a window named Main, Acu-Main-Routine maps to
	 * getScreenRoutineParName("Main").
	 */
	private void createAcubenchScreenLabels(AbstractBeanWindow window) {
		putLabel("Acu-" + window.getName() + "-Routine", getScreenRoutineParName(window.getName()));
		putLabel("Acu-" + window.getName() + "-Scrn", getScreenScrnParName(window.getName()));
		putLabel("Acu-" + window.getName() + "-Proc", getScreenProcParName(window.getName()));
		putLabel("Acu-" + window.getName() + "-Create-Win", getScreenCreateParName(window.getName()));
		putLabel("Acu-" + window.getName() + "-Init-Data", getScreenInitDataParName(window.getName()));
		putLabel("Acu-" + window.getName() + "-Evaluate-Func", getScreenEvaluateFuncParName(window.getName()));
		putLabel("Acu-" + window.getName() + "-Exit", getScreenExitParName(window.getName()));
		if (window.getStatusbar() != null) {
			putLabel("Acu-" + window.getName() + "-Display-Status-Msg",
					getScreenDisplayStatusMsgParName(window.getName()));
			putLabel("Acu-" + window.getName() + "-Clear-Status-Msg", getScreenClearStatusMsgParName(window.getName()));
		}
		// A null or empty event procedure skips both Msg-Close and Event-Extra.
		if (window.getEventProcedure() != null && window.getEventProcedure().length() > 0) {
			putLabel("Acu-" + window.getName() + "-Msg-Close", getScreenMsgCloseParName(window.getName()));
			// Event-Extra is added only for window types 0 and 1, and only when an event procedure
			// exists.
			if (window.getWindowType().getValue() == 0 || window.getWindowType().getValue() == 1) {
				putLabel("Acu-" + window.getName() + "-Event-Extra", getScreenEventExtraParName(window.getName()));
			}
		}
		// Toolbar controls are labelled before the window's own components. Nested controls are
		// visited depth-first.
		IToolbar[] toolbars = window.getToolbars();
		for (IToolbar toolbar : toolbars) {
			AbstractBeanControl[] toolbarComponents = toolbar.getToolbarComponents();
			for (AbstractBeanControl control : toolbarComponents) {
				createAcubenchControlLabels(control);
			}
		}
		AbstractBeanControl[] components = window.getComponents();
		for (AbstractBeanControl control : components) {
			createAcubenchControlLabels(control);
		}
	}

	/**
	 * screenSections must be set before this runs. A null array throws, and an empty one adds no
	 * screen labels.
	 */
	private void createAcubenchScreenLabels() {
		AbstractBeanWindow[] screenSections = this.screenSections;
		for (AbstractBeanWindow window : screenSections) {
			createAcubenchScreenLabels(window);
		}
	}

	private void createAcubenchControlLabels(AbstractBeanControl control) {
		// The goto label needs both conditions: the control must manage goto events and must sit
		// on a toolbar.
		if (control.mustManageGotoEventOnToolbar() && control.isOnToolbar()) {
			putLabel("Acu-" + control.getName() + "-Cmd-Goto", getControlCmdGotoParName(control.getName()));
		}
		// Lists, combo boxes and grids get only a Content label, and any children they hold are
		// not walked. Other controls recurse into their children.
		if (!(control instanceof AbstractList) && !(control instanceof AbstractComboBox)
				&& !(control instanceof AbstractGrid)) {
			// The first matching branch wins. A tabbed pane that is also a ComponentsContainer
			// walks only its pages.
			if (control instanceof AbstractTabbedPane) {
				putLabel("Acu-" + control.getName() + "-Cmd-Tabchanged", getTabchangedParName(control.getName()));
				TabPage[] pages = ((AbstractTabbedPane) control).getPages();
				for (TabPage page : pages) {
					AbstractBeanControl[] components = page.getComponents();
					for (AbstractBeanControl child : components) {
						createAcubenchControlLabels(child);
					}
				}
			} else if (control instanceof AbstractSplitPane) {
				SplitPaneComponent[] panels = ((AbstractSplitPane) control).getPanels();
				for (SplitPaneComponent component : panels) {
					AbstractBeanControl[] components = component.getComponents();
					for (AbstractBeanControl child : components) {
						createAcubenchControlLabels(child);
					}
				}
			} else if (control instanceof ComponentsContainer) {
				AbstractBeanControl[] components = ((ComponentsContainer) control).getComponents();
				for (int i = 0; i < components.length; i++) {
					createAcubenchControlLabels(components[i]);
				}
			}
		} else {
			putLabel("Acu-" + control.getName() + "-Content", getControlInitDataParName(control.getName()));
		}
	}

	/**
	 * Registers the Totem-style labels in a fixed order: init and exit routines, bitmaps, fonts,
	 * popups, menus, screens, then the open and close file routines with their data-set labels.
	 */
	private void createTotemLabels(DataSet[] sets, ScreenFD_SL[] sls) {
		putLabel("Initialize-Routine", getInitialRoutineParName());
		putLabel("Exit-Stop-Routine", getExitRoutineParName());
		TreeMap images = getImages(screenProgram.getScreenSections());
		if (images.size() > 0) {
			putLabel("Init-Bmp", getLoadBitmapsParName());
		}
		// Fonts are counted with the image keys passed in, so the Init-Font label depends on the
		// images found above.
		if (getFonts(screenProgram.getScreenSections(), images.keySet()).size() > 0) {
			putLabel("Init-Font", getLoadFontsParName());
		}
		Menu[] menus = getMenus(screenProgram.getScreenSections());
		if (getPopupMenus(menus).length > 0) {
			putLabel("Init-Popup", getInitPopupsParName());
		}
		for (int i = 0; i < menus.length; i++) {
			// A menu with no item settings gets none of its three labels.
			if (menus[i].getItemSettings().getSettingCount() > 0) {
				putLabel(menus[i].getName() + "-Menu", getCreateMenuParName(menus[i].getName()));
				// This label is the bare menu name. A menu named Main gives Main-Menu, Main and
				// Main-Exit.
				putLabel(menus[i].getName(), getCreateMenuInitParName(menus[i].getName()));
				putLabel(menus[i].getName() + "-Exit", getCreateMenuExitParName(menus[i].getName()));
			}
		}
		createTotemScreenLabels();
		// Everything file-related, including the data-set loop, sits inside this check. With no
		// SLs, no data set gets labels even if sets exist.
		if (sls.length > 0) {
			putLabel("Open-File-Rtn", getOpenFilesParName());
			for (int i = 0; i < sls.length; i++) {
				if (mustGenerateIOParagraphs(sls[i])) {
					FDAttributes fdAttributes = screenProgram.getFileSection().getFDAttributes(sls[i].getFdName());
					// A missing FDAttributes entry is treated like a write-open file, so the Open
					// label is still registered.
					if (fdAttributes == null || fdAttributes.isWriteOpen()) {
						switch (sls[i].getFileDescriptor().getIOParagraphsCodeGen().getValue()) {
							case 0:
								putLabel("Open-" + sls[i].getFdName(), getOpenFDParName(sls[i].getFdName()));
								break;
							case 1: {
								// a user-defined "Open File" paragraph replaces the generated one
								String paragraphName = sls[i].getFileDescriptor().getIOParagraphs()
										.getParagraphByName("Open File").getParagraphName();
								// A null or empty user paragraph name falls through to the
								// generated label, the same as case 0.
								if (paragraphName != null && paragraphName.length() != 0) {
									break;
								}
								putLabel("Open-" + sls[i].getFdName(), getOpenFDParName(sls[i].getFdName()));
								break;
							}
							default:
								break;
						}
					}
				}
			}
			putLabel("Close-File-Rtn", getCloseFilesParName());
			for (int i = 0; i < sets.length; i++) {
				ScreenFD_SL sl = findDataLayout(sls, sets[i].getFDName());
				int value;
				// Data sets are skipped when no layout matches their FD name or when the code-gen
				// value is 2. Otherwise value keeps the code-gen value, which every mustGen check
				// below receives.
				if (sl != null && (value = sl.getFileDescriptor().getIOParagraphsCodeGen().getValue()) != 2) {
					FDAttributes fdAttributes = screenProgram.getFileSection().getFDAttributes(sl.getFdName());
					// Format 5 gets no data-set labels, even though Close-File-Rtn was already
					// registered above.
					if (sl.getFileDescriptor().getFileFormat().getValue() != 5) {
						// The allowed operations come from the FD attributes, the open mode and
						// the file format together. Each label below needs both its permission and
						// its mustGen check.
						IOAllowedOperations operations = IOAllowedOperations.get(fdAttributes,
								getOpenMode(sl, fdAttributes), sl.getFileDescriptor().getFileFormat().getValue());
						if (mustGenReadCode(sl, operations.isAllowRead(), value)) {
							putLabel(sets[i].getName() + "-Read", getDataSetReadParName(sets[i].getName()));
						}
						if (mustGenReadNextCode(sl, operations.isAllowReadNext(), value)) {
							putLabel(sets[i].getName() + "-Read-Next", getDataSetReadNextParName(sets[i].getName()));
						}
						if (mustGenReadPreviousCode(sl, operations.isAllowReadPrevious(), value)) {
							putLabel(sets[i].getName() + "-Read-Previous",
									getDataSetReadPreviousParName(sets[i].getName()));
						}
						if (mustGenDeleteCode(sl, operations.isAllowDelete(), value)) {
							putLabel(sets[i].getName() + "-Delete", getDataSetDeleteParName(sets[i].getName()));
						}
						if (mustGenDeleteRecordCode(sl, operations.isAllowDeleteRecord(), value)) {
							putLabel(sets[i].getName() + "-Rec-Delete",
									getDataSetDeleteRecordParName(sets[i].getName()));
						}
						if (mustGenWriteCode(sl, operations.isAllowWrite(), value)) {
							putLabel(sets[i].getName() + "-Rec-Write", getDataSetWriteParName(sets[i].getName()));
						}
						if (mustGenRewriteCode(sl, operations.isAllowRewrite(), value)) {
							putLabel(sets[i].getName() + "-Rec-Rewrite", getDataSetRewriteParName(sets[i].getName()));
						}
						if (mustGenCommitCode(sl, operations.isAllowCommit(), value)) {
							putLabel(sets[i].getName() + "-Commit", getDataSetCommitParName(sets[i].getName()));
						}
						if (mustGenRollbackCode(sl, operations.isAllowRollback(), value)) {
							putLabel(sets[i].getName() + "-Rollback", getDataSetRollbackParName(sets[i].getName()));
						}
					}
				}
			}
		}
	}

	/**
	 * Same paragraph names as the Acu labels, but the keys have no prefix. Main-Open-Routine maps
	 * to the same routine as Acu-Main-Routine.
	 */
	private void createTotemScreenLabels(AbstractBeanWindow window) {
		putLabel(window.getName() + "-Open-Routine", getScreenRoutineParName(window.getName()));
		putLabel(window.getName() + "-Scrn", getScreenScrnParName(window.getName()));
		putLabel(window.getName() + "-Proc", getScreenProcParName(window.getName()));
		putLabel(window.getName() + "-Create-Win", getScreenCreateParName(window.getName()));
		putLabel(window.getName() + "-Init-Data", getScreenInitDataParName(window.getName()));
		putLabel(window.getName() + "-Evaluate-Func", getScreenEvaluateFuncParName(window.getName()));
		putLabel(window.getName() + "-Exit", getScreenExitParName(window.getName()));
		if (window.getStatusbar() != null) {
			putLabel(window.getName() + "-Display-Status-Msg", getScreenDisplayStatusMsgParName(window.getName()));
			putLabel(window.getName() + "-Clear-Status-Msg", getScreenClearStatusMsgParName(window.getName()));
		}
		if (window.getEventProcedure() != null && window.getEventProcedure().length() > 0) {
			putLabel(window.getName() + "-Msg-Close", getScreenMsgCloseParName(window.getName()));
			if (window.getWindowType().getValue() == 0 || window.getWindowType().getValue() == 1) {
				putLabel(window.getName() + "-Event-Extra", getScreenEventExtraParName(window.getName()));
			}
		}
		IToolbar[] toolbars = window.getToolbars();
		for (IToolbar toolbar : toolbars) {
			AbstractBeanControl[] toolbarComponents = toolbar.getToolbarComponents();
			for (AbstractBeanControl control : toolbarComponents) {
				createTotemControlLabels(control);
			}
		}
		AbstractBeanControl[] components = window.getComponents();
		for (AbstractBeanControl control : components) {
			createTotemControlLabels(control);
		}
	}

	/**
	 * screenSections must be set before this runs. A null array throws, and an empty one adds no
	 * screen labels.
	 */
	private void createTotemScreenLabels() {
		AbstractBeanWindow[] screenSections = this.screenSections;
		for (AbstractBeanWindow window : screenSections) {
			createTotemScreenLabels(window);
		}
	}

	private void createTotemControlLabels(AbstractBeanControl control) {
		if (control.mustManageGotoEventOnToolbar() && control.isOnToolbar()) {
			putLabel(control.getName() + "-INTOOLBAR-GOTO", getControlCmdGotoParName(control.getName()));
		}
		if (!(control instanceof AbstractList) && !(control instanceof AbstractComboBox)
				&& !(control instanceof AbstractGrid)) {
			if (control instanceof AbstractTabbedPane) {
				putLabel(control.getName() + "Tabchange", getTabchangedParName(control.getName()));
				TabPage[] pages = ((AbstractTabbedPane) control).getPages();
				for (TabPage page : pages) {
					AbstractBeanControl[] components = page.getComponents();
					for (AbstractBeanControl child : components) {
						createTotemControlLabels(child);
					}
				}
			} else if (control instanceof AbstractSplitPane) {
				SplitPaneComponent[] panels = ((AbstractSplitPane) control).getPanels();
				for (SplitPaneComponent component : panels) {
					AbstractBeanControl[] components = component.getComponents();
					for (AbstractBeanControl child : components) {
						createTotemControlLabels(child);
					}
				}
			} else if (control instanceof ComponentsContainer) {
				AbstractBeanControl[] components = ((ComponentsContainer) control).getComponents();
				for (int i = 0; i < components.length; i++) {
					createTotemControlLabels(components[i]);
				}
			}
		} else {
			putLabel(control.getName() + "-Content", getControlInitDataParName(control.getName()));
		}
	}

	/**
	 * Pairs a grid with its editor settings. The LinkedHashMap keeps the Integer keys in insertion
	 * order.
	 */
	private static class GridWithEditors {
		AbstractGrid grid;
		LinkedHashMap<Integer, ArrayList<SettingItem>[]> editors;

		GridWithEditors(AbstractGrid grid,
				LinkedHashMap<Integer, ArrayList<SettingItem>[]> editors) {
			this.grid = grid;
			this.editors = editors;
		}
	}

	/**
	 * The TreeMaps keep control ids and handle names sorted. The list keeps windows in the order
	 * they were added.
	 */
	private static class EventProcBuffers {

		Map<Integer, ScreenElement> controlIdBuffers = new TreeMap<>();
		Map<String, ScreenElement> controlHandleBuffers = new TreeMap<>();
		List<AbstractBeanWindow> screenSectionBuffers = new ArrayList<>();
		String otherEx;

	}

}
