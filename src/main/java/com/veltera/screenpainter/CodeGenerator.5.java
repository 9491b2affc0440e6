package com.veltera.screenpainter;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanStatusbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractGrid;
import com.veltera.screenpainter.beans.AbstractInputField;
import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.SplitPaneComponent;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.GridCellSetting;
import com.veltera.screenpainter.beans.types.GridCellSettingList;
import com.veltera.screenpainter.beans.types.GridColumnSetting;
import com.veltera.screenpainter.beans.types.GridColumnSettingList;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.util.PluginUtilities;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class CodeGenerator {
	
	private final String eol = PluginUtilities.getLineDelimiter();
	
	private static class GridWithEditors {
		AbstractGrid grid;
		LinkedHashMap<Integer, ArrayList<SettingItem>[]> editors;
		GridWithEditors(AbstractGrid grid, LinkedHashMap<Integer, ArrayList<SettingItem>[]> editors) {		
			this.grid = grid;
			this.editors = editors;
		}
	}	
	/**
	 * TreeMaps keep the "when" branches ordered by ascending id and by handle name, so the output
	 * is the same on every run.
	 */
	private static class EventProcBuffers {
		String otherEx;
		Map<Integer, ScreenElement> controlIdBuffers = new TreeMap<Integer, ScreenElement>();
		Map<String, ScreenElement> controlHandleBuffers = new TreeMap<String, ScreenElement>();
		List<AbstractBeanWindow> screenSectionBuffers = new ArrayList<AbstractBeanWindow>();
	}
	
	/**
	 * Writes the evaluate for one element. An element that is neither a control with events nor a
	 * status bar is treated as a window.
	 */
	private void appendEventCode(ScreenElement el, Menu[] menus, String deltaIndent, boolean ex,
			StringBuilder code) {
		if (hasEvents(el)) {
			AbstractBeanControl c = (AbstractBeanControl)el;
			// Only in the event pass, and only for toolbar controls, is the cmd-goto paragraph
			// performed before the evaluate.
			if (!ex && c.mustManageGotoEventOnToolbar() && c.isOnToolbar()) {
				getPerformParagraphCode(getControlCmdGotoParName(c.getName()), "    " + deltaIndent,
						formatter, false, code);
			}
			code.append(formatter.formatLine("    " + deltaIndent + "evaluate event-type"));
			if (c instanceof AbstractGrid) {
				code.append(((AbstractGrid)c).getParagraphCode(formatter, ex, decPointComma, menus, screenProgram,
						"    " + deltaIndent, addQuotesToString, generateForScreenTest));
			} else {
				// In screen-test mode the control's own branches are left out and only "when other
				// continue" closes the evaluate. Grids still get their code, with the flag passed
				// on.
				if (!generateForScreenTest) {
					code.append(c.getParagraphCode(formatter, ex, "    " + deltaIndent));
				}
			}
			if (generateForScreenTest) {
				code.append(formatter.formatLine("    " + deltaIndent + "when other continue"));
			} else {
				String exceptionProcedure = null;
				if (c instanceof AbstractInputField) {
					exceptionProcedure = ((AbstractInputField)c).getOtherEx();
				}
				VelteraBeanConstants.getOtherEventCode(formatter, c.getOtherEv(), exceptionProcedure, ex,
						"    " + deltaIndent, code);
			}
			code.append(formatter.formatLine("    " + deltaIndent + "end-evaluate"));
		} else if (el instanceof AbstractBeanStatusbar) {
			AbstractBeanStatusbar b = (AbstractBeanStatusbar)el;
			code.append(formatter.formatLine("    " + deltaIndent + "evaluate event-type"));
			if (!generateForScreenTest) {
				code.append(b.getParagraphCode(formatter, ex, "    " + deltaIndent));
			}
			if (generateForScreenTest) {
				code.append(formatter.formatLine("    " + deltaIndent + "when other continue"));
			} else {
				VelteraBeanConstants.getOtherEventCode(formatter, b.getOtherEv(), b.getOtherEx(), ex,
						"    " + deltaIndent, code);
			}
			code.append(formatter.formatLine("    " + deltaIndent + "end-evaluate"));
		} else {
			AbstractBeanWindow w = (AbstractBeanWindow)el;
			if (ex) {
				code.append(formatter.formatLine("    " + deltaIndent + "evaluate event-type"));
				code.append(w.getParagraphCode(formatter, true, "    " + deltaIndent));
				VelteraBeanConstants.getOtherEventCode(formatter, w.getOtherEv(), w.getOtherEx(), true,
						"    " + deltaIndent, code);
				code.append(formatter.formatLine("    " + deltaIndent + "end-evaluate"));
			} else {
				// Only window types 0 and 1 perform the extra screen-event paragraph before the
				// evaluate.
				if (w.getWindowType().getValue() == 0 ||
						w.getWindowType().getValue() == 1) {
					code.append(formatter.formatLine("    " + deltaIndent + "perform " +
							getScreenEventExtraParName(w.getName()) + "."));
				}
				code.append(formatter.formatLine("    " + deltaIndent + "evaluate event-type"));	
				code.append(w.getParagraphCode(formatter, false, "    " + deltaIndent));
				VelteraBeanConstants.getOtherEventCode(formatter, w.getOtherEv(), w.getOtherEx(), false,
						"    " + deltaIndent, code);
				code.append(eol);
			}
		}
	}
	private void appendEventCode(Menu[] menus, Map<String, EventProcBuffers> eventProcBuffersM,
			Map<String, EventProcBuffers> exProcBuffersM, StringBuilder code) {
		for (Iterator<String> it = eventProcBuffersM.keySet().iterator(); it.hasNext();) {
			String proc = it.next();
			EventProcBuffers buffers = eventProcBuffersM.get(proc);
			code.append(formatter.formatLine(proc + "."));
			String deltaIndent = "";
			// A null exception map marks the exception pass. The event pass receives that map only
			// so it can drop names it has already written, as done at the end of this loop.
			boolean ex = exProcBuffersM == null;
			if (ex) {
				code.append(formatter.formatLine("    if " + getEventOccurredCode()));
				deltaIndent = "   ";
			}
			int totSize = buffers.controlIdBuffers.size() +
					buffers.controlHandleBuffers.size() +
					buffers.screenSectionBuffers.size();
			// With a single target there is nothing to dispatch on, so its code is written without
			// an evaluate on the control id or handle.
			if (totSize == 1) {
				if (!buffers.controlIdBuffers.isEmpty()) {
					appendEventCode((ScreenElement)buffers.controlIdBuffers.values().iterator().next(),
							menus, deltaIndent, ex, code);
				} else if (!buffers.controlHandleBuffers.isEmpty()) {
					appendEventCode((ScreenElement)buffers.controlHandleBuffers.values().iterator().next(),
							menus, deltaIndent, ex, code);					
				} else {
					AbstractBeanWindow w = (AbstractBeanWindow)buffers.screenSectionBuffers.get(0);
					appendEventCode(w, menus, deltaIndent, ex, code);
				}				
			} else {
				if (!buffers.controlIdBuffers.isEmpty()) {
					code.append(formatter.formatLine("    " + deltaIndent + "evaluate event-control-id"));
					for (Iterator<Integer> it2 = buffers.controlIdBuffers.keySet().iterator(); it2.hasNext();) {
						Integer id = (Integer)it2.next();
						code.append(formatter.formatLine("    " + deltaIndent + "when " + id));
						appendEventCode(buffers.controlIdBuffers.get(id), menus, deltaIndent + "   ", ex, code);
						// Once a control-id branch has run, exit the paragraph so the handle and
						// screen-section code after this evaluate does not also run for the same
						// event. It is only needed when such code follows.
						if (!buffers.controlHandleBuffers.isEmpty() || !buffers.screenSectionBuffers.isEmpty()) {
							code.append(formatter.formatLine("    " + deltaIndent + "   exit paragraph"));
						}
					}
					code.append(formatter.formatLine("    " + deltaIndent + "end-evaluate"));
				}
				if (!buffers.controlHandleBuffers.isEmpty()) {
					code.append(formatter.formatLine("    " + deltaIndent + "evaluate event-control-handle"));
					for (Iterator<String> it2 = buffers.controlHandleBuffers.keySet().iterator(); it2.hasNext();) {
						String handle = (String)it2.next();
						code.append(formatter.formatLine("    " + deltaIndent + "when " + handle));
						appendEventCode(buffers.controlHandleBuffers.get(handle), menus, deltaIndent + "   ", ex, code);
						// Same reason as for the id branches: stop before the screen-section code
						// that follows.
						if (!buffers.screenSectionBuffers.isEmpty()) {
							code.append(formatter.formatLine("    " + deltaIndent + "   exit paragraph"));
						}
					}
					code.append(formatter.formatLine("    " + deltaIndent + "end-evaluate"));					
				}
				if (!buffers.screenSectionBuffers.isEmpty()) {
					for (Iterator<AbstractBeanWindow> it2 = buffers.screenSectionBuffers.iterator(); it2.hasNext();) {
						AbstractBeanWindow w = (AbstractBeanWindow)it2.next();
						appendEventCode(w, menus, deltaIndent, ex, code);	
					}
				}
			}
			// Exception paragraphs are wrapped in the event-occurred test. Only in that case does
			// the else branch perform the grouped "other exception" paragraph, and only when it is
			// non-empty and this is not a screen-test build.
			if (ex) {
				if (!generateForScreenTest &&
						buffers.otherEx != null && buffers.otherEx.length() > 0) {
					code.append(formatter.formatLine("    else"));
					getPerformParagraphCode(buffers.otherEx, "    " + deltaIndent, formatter, false, code);
				}			
				code.append(formatter.formatLine("    end-if."));
			} else {
				code.append(formatter.formatLine("    ."));
				// A name already emitted as an event paragraph is taken out of the exception map,
				// so the later exception pass does not write a second paragraph with the same
				// name. This removes from the other map, not the one being iterated, so the
				// iterator stays valid.
				exProcBuffersM.remove(proc);
			}
		}
	}
	/**
	 * Returns true when the paragraph already exists: external, in a tagged area (only with
	 * excludeParsInProgram), or in the event paragraphs body. Callers then skip generating it.
	 * Results are cached per upper-cased name, so lookups ignore case and each name is searched at
	 * most once.
	 */
	private boolean searchParagraph(String procedure, Map<String, Boolean> procedures) {
		procedure = procedure.toUpperCase();
		Boolean found = procedures.get(procedure);
		if (found != null) {
			return found.booleanValue();
		} else {
			found = new Boolean(screenProgram.isExternalParagraph(procedure) || 
					(excludeParsInProgram && screenProgram.isTaggedAreaParagraph(procedure)));
			if (!found.booleanValue()) {
				found = new Boolean(PluginUtilities.rawSearchParagraph(procedure,
						new StringBuilder(screenProgram.getEventParagraphs().getBody()).toString(),
						Factory.getCompiler(screenProgram.getProject())) >= 0);
			}
			procedures.put(procedure, found);
			return found.booleanValue();
		}		
	}	
	/**
	 * When the control has no procedure, walks up through enclosing group controls until one is
	 * found. The result is null or empty if no group supplies one.
	 */
	private String getEventProcedure(AbstractBeanControl c) {
		String proc = c.getEventProcedure();
		AbstractBeanControl p = c;
		while ((proc == null || proc.length() == 0) &&
				p.getParent() instanceof GroupBeanControl) {
			p = (GroupBeanControl)p.getParent();
			proc = p.getEventProcedure();
		}
		return proc;
	}
	private String getExceptionProcedure(AbstractInputField c) {
		String proc = c.getExceptionProcedure();
		AbstractBeanControl p = c;
		while ((proc == null || proc.length() == 0) &&
				p.getParent() instanceof GroupBeanControl) {
			GroupBeanControl g = (GroupBeanControl)p.getParent();
			proc = g.getExceptionProcedure();
			p = g;
		}
		return proc;
	}	
	/**
	 * Writes the paragraph that accepts the field when a cmd-goto event arrives. It is emitted
	 * only for toolbar input fields that manage that event.
	 */
	private void getComponentCmdGotoEventCode(AbstractInputField field, StringBuilder code) {
		code.append(formatter.formatLine(getControlCmdGotoParName(field.getName()) + "."));
		code.append(formatter.formatLine("    evaluate event-type"));
        code.append(formatter.formatLine("    when cmd-goto"));
        code.append(formatter.formatLine("       accept " + field.getName()));
        code.append(formatter.formatLine("    end-evaluate."));
	}	
	private void getStatusbarEventProcedures(AbstractBeanStatusbar sb, Map<String, Boolean> procedures,
			Map<String, EventProcBuffers> proceduresGroupedM, boolean ex) {
		// In screen-test mode the existence check is skipped, so every named procedure gets
		// generated.
		String procedure = ex ? sb.getExceptionProcedure() : sb.getEventProcedure();
		if (procedure == null || procedure.length() == 0 ||
				(!generateForScreenTest && searchParagraph(procedure, procedures))) {
			return;
		}
		EventProcBuffers buffers = proceduresGroupedM.get(procedure);
		if (buffers == null) {
			buffers = new EventProcBuffers();
			proceduresGroupedM.put(procedure, buffers);
		}
		buffers.controlIdBuffers.put(new Integer(sb.getId()), sb);
		if (ex) {
			// Controls sharing a procedure share one otherEx. The last one registered wins.
			buffers.otherEx = sb.getOtherEx();
		}		
	}	
	/**
	 * Groups the control under its procedure name. Editors are keyed by handle, other controls by
	 * id. A second control with the same id or handle replaces the first.
	 */
	private void getComponentEventProcedures(AbstractBeanControl c, String handle, Map<String, Boolean> procedures,
			Map<String, EventProcBuffers> proceduresGroupedM, boolean ex) {
		String procedure = null;
		if (ex) {
			if (c instanceof AbstractInputField) {
				procedure = getExceptionProcedure((AbstractInputField)c);
			}
		} else {
			procedure = getEventProcedure(c);
		}		
		if (procedure == null || procedure.length() == 0 ||
				(!generateForScreenTest && searchParagraph(procedure, procedures))) {
			return;
		}
		EventProcBuffers buffers = proceduresGroupedM.get(procedure);
		if (buffers == null) {
			buffers = new EventProcBuffers();
			proceduresGroupedM.put(procedure, buffers);
		}
		if (handle != null) {
			buffers.controlHandleBuffers.put(handle, c);
		} else {
			buffers.controlIdBuffers.put(new Integer(c.getId()), c);
		}		
		if (ex) {
			// The cast holds: in the exception pass a procedure is found only for
			// AbstractInputField, and any other control returned above.
			buffers.otherEx = ((AbstractInputField)c).getOtherEx();
		}
	}
	private void getComponentsEventCode(AbstractBeanControl components[], Map<String, Boolean> procedures,
			Map<String, EventProcBuffers> eventProcedures, Map<String, EventProcBuffers> exceptionProcedures,
			StringBuilder code) {
		for (int i = 0; i < components.length; i++) {
			if (hasEvents(components[i])) {
				AbstractBeanControl c = components[i];
				getComponentEventProcedures(c, null, procedures, eventProcedures, false);
				getComponentEventProcedures(c, null, procedures, exceptionProcedures, true);
				if (c instanceof AbstractInputField &&
					c.mustManageGotoEventOnToolbar() &&
					c.isOnToolbar()) {
					getComponentCmdGotoEventCode((AbstractInputField)c, code);
				}
				if (components[i] instanceof AbstractGrid) {
					AbstractGrid g = (AbstractGrid)components[i];
					GridColumnSettingList csl = g.getColumnSettings();
					if (csl.hasEditors()) {
						int nCol = csl.getSettingCount();
						for (int j = 0; j < nCol; j++) {
							GridColumnSetting setting = (GridColumnSetting)csl.getSettingAt(j);
							// An editor is registered only when it has a non-empty handle, because
							// editor branches are dispatched on event-control-handle.
							if (setting.getEditor() != null && hasEvents(setting.getEditor()) &&
									setting.getEditorHandle() != null && setting.getEditorHandle().length() > 0) {
								getComponentEventProcedures(setting.getEditor(), setting.getEditorHandle(), procedures, eventProcedures, false);
								if (setting.getEditor() instanceof AbstractInputField) {
									getComponentEventProcedures(setting.getEditor(), setting.getEditorHandle(), procedures, eventProcedures, true);
								}
							}
						}
					}
					GridCellSettingList cel = g.getCellSettings();
					if (cel.hasEditors()) {
						int nCell = cel.getSettingCount();
						for (int j = 0; j < nCell; j++) {
							GridCellSetting setting = (GridCellSetting)cel.getSettingAt(j);
							if (setting.getEditor() != null && hasEvents(setting.getEditor()) &&
									setting.getEditorHandle() != null && setting.getEditorHandle().length() > 0) {
								getComponentEventProcedures(setting.getEditor(), setting.getEditorHandle(), procedures, eventProcedures, false);
								if (setting.getEditor() instanceof AbstractInputField) {
									getComponentEventProcedures(setting.getEditor(), setting.getEditorHandle(), procedures, eventProcedures, true);
								}
							}
						}						
					}
				}				
			}
			// Containers are descended into whether or not the container itself has events.
			if (components[i] instanceof AbstractTabbedPane) {
				AbstractTabbedPane tabbedPane = (AbstractTabbedPane)components[i];
				TabPage[] pages = tabbedPane.getPages();
				for (int j = 0; j < pages.length; j++) {
					getComponentsEventCode(pages[j].getComponents(), procedures,
							eventProcedures, exceptionProcedures, code);
				}				
			} else if (components[i] instanceof AbstractSplitPane) {
				AbstractSplitPane splitPane = (AbstractSplitPane)components[i];
				SplitPaneComponent[] panels = splitPane.getPanels();
				for (SplitPaneComponent panel : panels) {
					getComponentsEventCode(panel.getComponents(), procedures,
							eventProcedures, exceptionProcedures, code);
				}
			} else if (components[i] instanceof ComponentsContainer) {
				getComponentsEventCode(((ComponentsContainer)components[i]).getComponents(),
						procedures, eventProcedures, exceptionProcedures, code);
			}
		}		
	}	
	private void getTabInitializationCode(Vector<AbstractTabbedPane> tabbedPanes,
			StringBuilder code) {
		for (Iterator<AbstractTabbedPane> it = tabbedPanes.iterator(); it.hasNext();) {
			AbstractTabbedPane tabbedPane = (AbstractTabbedPane)it.next();
			// Only top-level tabbed panes that are not containers are initialized.
			if (!tabbedPane.isAllowContainer() && getParentTab(tabbedPane) == null) {
				TabPage[] pages = tabbedPane.getPages();
				// Sorts the pages array in place by tab order, so the value below indexes pages in
				// tab order.
				Arrays.sort(pages, tabOrderComparator);
				if (pages.length > 0) {
					// The value is 1-based, and anything out of range falls back to the first
					// page. For example, value 0 gives n = -1 and becomes 0, and value 3 with 2
					// pages also becomes 0.
					int n = tabbedPane.getValue() - 1;
					if (n < 0 || n >= pages.length) {
						n = 0;
					}
					String visibleVar = pages[n].getVisibleVariable();
					if (visibleVar != null && visibleVar.length() > 0) {
						code.append(formatter.formatLine("    move 1 to " + visibleVar + "."));
					}
				}
			}
		}
	}	
	/**
	 * Toolbar components are collected before window components, which fixes the order of the
	 * returned list.
	 */
	private List<GridWithEditors> getGridEditors(AbstractBeanWindow w) {
		ArrayList<GridWithEditors> l = new ArrayList<GridWithEditors>();
		IToolbar[] toolbars = w.getToolbars();
		for (IToolbar toolbar : toolbars) {
			AbstractBeanControl[] tcc = toolbar.getToolbarComponents();
			for (AbstractBeanControl c : tcc) {
				getGridEditors(c, l);
			}
		}
		AbstractBeanControl[] componets = w.getComponents();
		for (AbstractBeanControl c : componets) {
			getGridEditors(c, l);
		}
		return l;
	}	
	private void getGridEditors(AbstractBeanControl c, List<GridWithEditors> grids) {
		// A grid is listed only when it has column editors. Its contents are not searched further.
		if (c instanceof AbstractGrid) {
			AbstractGrid g = (AbstractGrid)c;
			LinkedHashMap<Integer, ArrayList<SettingItem>[]> editors = g.getEditorsForColumns(true);
			if (editors != null && !editors.isEmpty()) {
				grids.add(new GridWithEditors(g, editors));
			}
		} else if (c instanceof AbstractTabbedPane) {
			AbstractTabbedPane tabbedPane = (AbstractTabbedPane)c;
			TabPage[] pages = tabbedPane.getPages();
			for (TabPage page : pages) {
				AbstractBeanControl[] tc = page.getComponents();
				for (AbstractBeanControl ct : tc) {
					getGridEditors(ct, grids);
				}
			}
		} else if (c instanceof AbstractSplitPane) {
			SplitPaneComponent[] panels = ((AbstractSplitPane)c).getPanels();
			for (SplitPaneComponent panel : panels) {
				AbstractBeanControl[] tc = panel.getComponents();
				for (AbstractBeanControl ct : tc) {
					getGridEditors(ct, grids);
				}
			}
		} else if (c instanceof ComponentsContainer) {
			AbstractBeanControl[] tc = ((ComponentsContainer)c).getComponents();
			for (AbstractBeanControl ct : tc) {
				getGridEditors(ct, grids);
			}
		}
	}	
	private void getComponentsProcedureCode(AbstractBeanControl components[],
			Vector<StringBuilder> addedProcedures, StringBuilder code) {
		for (int i = 0; i < components.length; i++) {
			getComponentProcedureCode(components[i], null, null, null, addedProcedures, code);
		}
	}	
	private static final Comparator<TabOrderable> tabOrderComparator =
		new Comparator<TabOrderable>() {
		public int compare(TabOrderable o1, TabOrderable o2) {
			return o1.getTabOrder() - o2.getTabOrder();
		}
	};	
	private ScreenProgram screenProgram;
	private CobolFormatter formatter;
	private boolean addQuotesToString;
	private boolean decPointComma;
	private boolean generateForScreenTest;
	private boolean excludeParsInProgram;
}
