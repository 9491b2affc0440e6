package com.veltera.screenpainter;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.fileimport.Fd;
import com.veltera.filedesigner.fileimport.Select;
import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractBitmap;
import com.veltera.screenpainter.beans.AbstractInputField;
import com.veltera.screenpainter.beans.AbstractScrollPane;
import com.veltera.screenpainter.beans.AbstractSplitPane;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.ColumnSettingsProvider;
import com.veltera.screenpainter.beans.ComponentsContainer;
import com.veltera.screenpainter.beans.ExceptionTerminationValueProvider;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.SplitPaneComponent;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.FileEntry;
import com.veltera.screenpainter.beans.types.MenuItemSetting;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.util.PluginUtilities;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class CodeGenerator {
	
	private final String eol  = PluginUtilities.getLineDelimiter();

	/**
	 * Orders tab pages ascending by tab order.
	 */
	private final static Comparator<TabOrderable> tabOrderComparator = new Comparator<TabOrderable>() {
		@Override
		public int compare(TabOrderable o1, TabOrderable o2) {
			return ((TabOrderable) o1).getTabOrder() - ((TabOrderable) o2).getTabOrder();
		}
	};
	
	private ScreenProgram screenProgram;
	
	private boolean hasDockables;
	private boolean hasMDIChildren;

	private String exitPushedVar;
	private String keyStatusVar;
	
	private boolean ansiFormat = true;
	
	private CobolFormatter formatter;
	
	private boolean addQuotesToString;
	private boolean decPointComma;
	
	private boolean promptWhenProgramExits;
	
	private boolean generateForScreenTest;
	/**
	 * Writes the paragraph that dispatches on the accepted key status and events. For window type
	 * 8 only the paragraph header is written, so performs of it still resolve.
	 */
	private void getScreenEvaluateFuncCode(AbstractBeanWindow window,
			IToolbar[] toolbars, Vector<AbstractTabbedPane> tabs, StringBuilder step2) 
	{
		final int type = window.getWindowType().getValue();
		// For window type 8 generate a paragraph which does nothing
		step2.append(formatter.formatLine(getScreenEvaluateFuncParName(window.getName()) + "."));
		if (type == 8)
			return;

		// Handle the exit pushbutton
		step2.append(formatter.formatLine("    evaluate true"));
		StringBuilder sb = new StringBuilder("    ");
		sb.append("when ");
		sb.append(getExitPushedCode());
		step2.append(formatter.formatLine(sb.toString()));
		step2.append(formatter.formatLine("       perform " +
				getScreenExitParName(window.getName())));
		
		sb = new StringBuilder("    ");
		sb.append("when ");
		sb.append(getEventOccurredCode());
		step2.append(formatter.formatLine(sb.toString()));
		
		String cmdClose;
		// With dockables or MDI children present, the event branch only continues, and no close or
		// resize handling is emitted for this window.
		if (hasDockables || hasMDIChildren) {
			step2.append(formatter.formatLine("       continue"));
		} else {
			// Types 0 and 1 test msg-close; every other type tests cmd-close.
			if (type == 1 || type == 0) {
				cmdClose = "msg-close";
			} else {
				cmdClose = "cmd-close";
			}
			step2.append(formatter.formatLine("       if event-type = " + cmdClose));
			step2.append(formatter.formatLine("          perform " +
					getScreenExitParName(window.getName())));
			step2.append(formatter.formatLine("       end-if"));
			String backgroundImageName = getBackgroundImageHandleName(window);
			String winHandle = window.getWindowHandle();
			// Resize handling needs both a background image handle name and a non-empty window
			// handle. Size and lines are inquired before the image is redisplayed so it is drawn
			// at the new dimensions.
			if (backgroundImageName != null && winHandle != null 
					&& winHandle.length() > 0) {
				step2.append(formatter.formatLine("       if event-type = ntf-resized"));
				step2.append(formatter.formatLine("          inquire " + winHandle + 
						" size in " + getScreenBackgroundImageSizeVarName(window.getName())));
				step2.append(formatter.formatLine("          inquire " + winHandle + 
						" lines in " + getScreenBackgroundImageLinesVarName(window.getName())));
				step2.append(formatter.formatLine("          display " + 
						getScreenBackgroundImageName(window.getName())));
				step2.append(formatter.formatLine("       end-if"));
			}
		}
		int size = tabs.size();
		AbstractTabbedPane tp;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				tp = tabs.get(i);
				// The tabs vector is filled by getComponentsScreenCode, so that walk must already
				// have run for any cmd-tabchanged checks to appear here. Panes that allow
				// containers get no check because their pages are selected through tab-group
				// values.
				if (!tp.isAllowContainer()) {
					step2.append(formatter.formatLine("       if event-type = cmd-tabchanged"));
					step2.append(formatter.formatLine("          and event-control-id = " + tp.getId()));
					step2.append(formatter.formatLine("          perform " + getTabchangedParName(tp.getName())));
					step2.append(formatter.formatLine("       end-if"));
				}
			}
		}
		if (!generateForScreenTest) {
			// keysInUse stays null unless the naming convention is 1. When it is null, every
			// link-to gets its own when branch. Otherwise one set is shared across the toolbar,
			// component and menu walks, so the first item that claims a key value keeps it and
			// later items with the same value are dropped. Changing the walk order changes which
			// item wins.
			HashSet<String> keysInUse = null;
			if (screenProgram.getProgramNamingConvention() == 1)
				keysInUse = new HashSet<String>();
			// Handles Link To from Components and Toolbars placed on the program.
			for (int i = 0; i < toolbars.length; i++) {
				// Link To from Toolbar level
				getComponentsLinkToCode(toolbars[i].getToolbarComponents(), step2, true, keysInUse);
			}
			// Link To from components level
			getComponentsLinkToCode(window.getComponents(), step2, true, keysInUse);
			getMenusLinkToCode(window.getMenus(), step2, keysInUse);
		}
		// End Evaluate 
		step2.append(formatter.formatLine("    end-evaluate."));
		// Generate Link To from Window
		if (!generateForScreenTest && window.getLinkTo() != null && window.getLinkTo().length() > 0)
			step2.append(formatter.formatLine("    perform " + window.getLinkTo() + "."));
		// A negative value emits nothing, while 0 and above are written as a move.
		int acceptControl = screenProgram.getAcceptControl();
		if (acceptControl >= 0) 
			step2.append(formatter.formatLine("    move " + acceptControl + " to accept-control."));
	}

	/**
	 * Generate Screen Exit Code
	 */
	private void getScreenExitCode(AbstractBeanWindow window, StringBuilder step2) {
		step2.append(formatter.formatLine(getScreenExitParName(window.getName()) + "."));
		if (window.getWindowType().getValue() == 8)
			return;

		if (generateForScreenTest) {
			step2.append(formatter.formatLine("    stop run."));
		} else if (promptWhenProgramExits) {
			// Exit is taken only when is-return-value is 1; any other answer initializes
			// keyStatusVar instead.
			step2.append(formatter.formatLine("    move 101 to is-msg-id"));
			step2.append(formatter.formatLine("    perform is-show-msg"));
			step2.append(formatter.formatLine("    if is-return-value = 1"));
			// Four spaces plus "  set" put the statement two columns inside the if.
			StringBuilder sb = new StringBuilder("    ");
			sb.append("  set ");
			if (exitPushedVar != null) {
				sb.append(exitPushedVar);
				sb.append(" to true");
			} else {
				sb.append(keyStatusVar);
				sb.append(" to 27");
			}
			step2.append(formatter.formatLine(sb.toString()));
			step2.append(formatter.formatLine("    else"));
			step2.append(formatter.formatLine("       initialize " + keyStatusVar));
			step2.append(formatter.formatLine("    end-if."));
		} else {
			StringBuilder sb = new StringBuilder("    ");
			sb.append("set ");
			if (exitPushedVar != null) {
				sb.append(exitPushedVar);
				sb.append(" to true");
			} else {
				sb.append(keyStatusVar);
				sb.append(" to 27");
			}
			// Only this branch adds the period itself; the prompt branch ends the sentence with
			// "end-if.".
			sb.append(".");
			step2.append(formatter.formatLine(sb.toString()));
		}
	}
	
	public static String getExceptionValue(ExceptionTerminationValueProvider tv, ScreenProgram program) {
		return getValue(program, tv.getExceptionValueVariable(), tv.getExceptionValue());
	}
	
	public static String getTerminationValue(ExceptionTerminationValueProvider tv, ScreenProgram program) {
		return getValue(program, tv.getTerminationValueVariable(), tv.getTerminationValue());
	}
	
	/**
	 * return the exception-value or the termination-value of the object
	 */
	private String getLinkToValue(ExceptionTerminationValueProvider tv, boolean isAcceptLevel) {
		String value = null; 
		if (isAcceptLevel) {
			value = getExceptionValue(tv, screenProgram);
		} else {
			if ((tv.getExceptionValueVariable() == null || tv.getExceptionValueVariable().length() == 0)
					&& tv.getExceptionValue() == 0) {
				value = getTerminationValue(tv, screenProgram);
			}
		}
		return value;
	}
	
	/**
	 * A non-empty variable name takes precedence over the number. If that name is a level-88
	 * program variable, its value is emitted instead of the name; for example, an 88 item declared
	 * with value 1001 yields "1001". A numeric value of 0 or less means no value, and null is
	 * returned.
	 */
	private static String getValue(ScreenProgram screenProgram, String variable, int value) {
		String ret = null;
		if (variable != null && variable.length() > 0) {
			ret = variable;
			VariableType vt = screenProgram.getProgramVariable(ret);
			if (vt != null && vt.getLevelAsInt() == 88) {
				ret = vt.getValue();
			}
		} else if (value > 0) {
			ret = Integer.toString(value);
		}
		return ret;
	}

	/**
	 * Recursion is depth-first, so nested components register their key values before later
	 * siblings. A tabbed pane or split pane is walked only through its pages or panels, never as a
	 * plain ComponentsContainer.
	 */
	private void getComponentsLinkToCode(AbstractBeanControl[] comps,
			StringBuilder step2, boolean isAcceptLevel, Set<String> keysInUse) 
	{
		Object obj = null;
		ExceptionTerminationValueProvider exTrVa;
		String value;
		String linkTo;
		AbstractBeanControl comp;
		for (int i = 0; i < comps.length; i++) {
			comp = (AbstractBeanControl) comps[i];
			if (comp instanceof ExceptionTerminationValueProvider) {
				// Generate link To Code
				exTrVa = (ExceptionTerminationValueProvider) comp;
				linkTo = exTrVa.getLinkTo();
				if (linkTo != null && linkTo.length() > 0) {
					value = getLinkToValue(exTrVa, isAcceptLevel);
					if (value != null && (keysInUse == null || !keysInUse.contains(value))) {
						step2.append(formatter.formatLine("    when " + keyStatusVar + " = " + value));
						step2.append(formatter.formatLine("       perform " + linkTo));
						if (keysInUse != null)
							keysInUse.add(value);
					}
				}
			}
			if (comp instanceof AbstractTabbedPane) {
				TabPage[] tabPages = ((AbstractTabbedPane) comp).getPages();
				for (int k = 0; k < tabPages.length; k++) {
					getComponentsLinkToCode(tabPages[k].getComponents(), step2, isAcceptLevel, keysInUse);
				}
			} else if (comp instanceof AbstractSplitPane) {
				SplitPaneComponent[] panels = ((AbstractSplitPane) comp).getPanels();
				for (int k = 0; k < panels.length; k++) {
					getComponentsLinkToCode(panels[k].getComponents(), step2, isAcceptLevel, keysInUse);
				}
			} else if (comp instanceof ComponentsContainer) {
				ComponentsContainer container = (ComponentsContainer) comp;
				getComponentsLinkToCode(container.getComponents(), step2, isAcceptLevel,
						keysInUse);
			}
		}
	}

	/**
	 * generate the link to code for the menu elements
	 */
	private void getMenusLinkToCode(MenuItemSetting[] mbs, StringBuilder step2,
			Set<String> keysInUse) 
	{
		String value;
		String linkTo;
		for (int i = 0; i < mbs.length; i++) {
			// Generate Link To code
			linkTo = mbs[i].getLinkTo();
			if (linkTo != null && linkTo.length() > 0) {
				value = getValue(screenProgram, mbs[i].getExceptionValueVariable(),
						mbs[i].getExceptionValue());
				if (value != null && (keysInUse == null || !keysInUse.contains(value))) {
					step2.append(formatter.formatLine("    when " + keyStatusVar + " = " + value));
					step2.append(formatter.formatLine("       perform " + linkTo));
					if (keysInUse != null)
						keysInUse.add(value);
				}
			}
			if (mbs[i].getChildCount() > 0) {
				MenuItemSetting[] children = mbs[i].getSubItems();
				getMenusLinkToCode(children, step2, keysInUse);
			}
		}
	}

	/**
	 * Generate the link to code for Menu and Popup Menu Elements
	 */
	private void getMenusLinkToCode(Menu[] menus, StringBuilder step2,
			Set<String> keysInUse) 
	{
		String value;
		String linkTo;
		String linkTo2;
		for (int i = 0; i < menus.length; i++) {
			// Only menus of style 2 contribute their own two link-to entries, but sub-item
			// settings are walked for every style.
			if (menus[i].getMenuStyle().getValue() == 2) {
				// get linkTo code
				linkTo = menus[i].getLinkTo();
				if (linkTo != null && linkTo.length() > 0) {
					value = getValue(screenProgram, menus[i].getExceptionValueVariable(), 
							menus[i].getExceptionValue());
					if (value != null && (keysInUse == null || !keysInUse.contains(value))) {
						step2.append(formatter.formatLine("    when " + keyStatusVar + " = " + value));
						step2.append(formatter.formatLine("       perform " + linkTo));
						if (keysInUse != null)
							keysInUse.add(value);
					}
				}
				// get LinkTo 2 code
				linkTo2 = menus[i].getLinkTo2();
				if (linkTo2 != null && linkTo2.length() > 0) {
					value = getValue(screenProgram, menus[i].getExceptionValue2Variable(), 
							menus[i].getExceptionValue2());
					if (value != null && (keysInUse == null || !keysInUse.contains(value))) {
						step2.append(formatter.formatLine("    when " + keyStatusVar + " = " + value));
						step2.append(formatter.formatLine("       perform " + linkTo2));
						if (keysInUse != null)
							keysInUse.add(value);
					}
				}
			}
			// get sub menus 
			if (menus[i].getItemSettings().getSettingCount() > 0) {
				MenuItemSetting[] menuSettings = menus[i].getItemSettings().getItems();
				getMenusLinkToCode(menuSettings, step2, keysInUse);
			}
		}
	}

	/**
	 * Generate Screen Section code from An array of Components
	 */
	private void getComponentsScreenCode(AbstractBeanControl[] comps,
			Menu[] menus, StringBuilder step2, int pad,
			Vector<AbstractTabbedPane> tabs) 
	{
		String pd = VelteraBeanConstants.getSpaces(pad);
		int level = 0;
		String s1;
		StringBuilder sb;
		boolean group;
		ExceptionTerminationValueProvider tv;
		AbstractBeanControl comp;
		ColumnSettingsProvider columnSettingsProvider;
		String popUp = null;
		for (int i = 0; i < comps.length; i++) {
			comp = (AbstractBeanControl) comps[i];
			level = comp.getLevel();
			group = (comp instanceof GroupBeanControl);
			sb = new StringBuilder(pd);
			if (level < 10) {
				sb.append("0");
			}
			sb.append(level);
			sb.append(" " + comp.getName());
			if (!group) {
				// Some control types are written with the type name of another one
				switch(comp.getType()) {
				case 14:
					sb.append(" " + VelteraBeanConstants.getTypeName(109));
					break;
				case 120:
					sb.append(" " + VelteraBeanConstants.getTypeName(107));
					break;
				case 121:
					sb.append(" " + VelteraBeanConstants.getTypeName(115));
					break;
				default:
					sb.append(" " + VelteraBeanConstants.getTypeName(comp.getType()));
					break;
				}
			}
			
			step2.append(formatter.formatLine(sb.toString()));
			// Write Pop-up menu
			popUp = null;
			if (comp instanceof AbstractInputField) {
				popUp = ((AbstractInputField) comp).getPopUpMenu();
			} else if (comp instanceof AbstractBitmap) {
				popUp = ((AbstractBitmap) comp).getPopUpMenu();
			} else if (comp instanceof AbstractScrollPane) {
				popUp = ((AbstractScrollPane) comp).getPopUpMenu();
			}
			if (popUp != null && popUp.length() > 0) {
				// The pop-up name is resolved to a menu handle. If no match is found, the clause
				// is left out.
				popUp = findMenuHandle(menus, popUp);
				if (popUp != null)
					step2.append(formatter.formatLine(pd + "   pop-up menu " + popUp));
			}
			// In screen test mode, exception and termination values are omitted. This matches the
			// evaluate paragraph, which also writes no link-to branches in that mode.
			if (!generateForScreenTest) {
				if (comp instanceof ExceptionTerminationValueProvider) {
					tv = (ExceptionTerminationValueProvider) comp;
					// Exception Value
					s1 = getExceptionValue(tv, screenProgram);
					if (s1 != null && s1.length() > 0) {
						step2.append(formatter.formatLine(pd + "   exception-value " + s1));
					}
					// Termination value
					s1 = getTerminationValue(tv, screenProgram);
					if (s1 != null && s1.length() > 0) {
						step2.append(formatter.formatLine(pd + "   termination-value " + s1));
					}
				}
			}
			if (comp instanceof ColumnSettingsProvider) {
				columnSettingsProvider = (ColumnSettingsProvider) comp;
				step2.append(columnSettingsProvider.getScreenSectionCode(formatter, pad + 3, decPointComma,
						addQuotesToString, generateForScreenTest, screenProgram.isImported(), screenProgram.getGenerateColumnSettingsInScreenSection()));
			} else {
				step2.append(comp.getScreenSectionCode(formatter, pad + 3, decPointComma,
						addQuotesToString, generateForScreenTest, screenProgram.isImported()));
			}
			
			if (comp instanceof AbstractTabbedPane) {
				AbstractTabbedPane tabbedPane = (AbstractTabbedPane) comp;
				tabs.add(tabbedPane);
				TabPage[] tabPages = tabbedPane.getPages();

				// Pages are sorted by tab order before numbering, so the page with the lowest tab
				// order gets tab-group-value 1.
				java.util.Arrays.sort(tabPages, tabOrderComparator);
				for (int k = 0; k < tabPages.length; k++) {
					sb = new StringBuilder(pd);
					if (level < 10) {
						sb.append("0");
					}
					sb.append(level);
					sb.append(" ");
					sb.append(tabPages[k].getName());
					// Container-style panes bind each page to a 1-based tab-group value. Other
					// panes bind page visibility to the page's visible variable.
					if (tabbedPane.isAllowContainer()) {
						sb.append(" tab-group ");
						sb.append(tabbedPane.getName());
						sb.append(" tab-group-value ");
						sb.append(k + 1);
					} else {
						sb.append(" visible ");
						sb.append(tabPages[k].getVisibleVariable());
					}
					sb.append(".");
					step2.append(formatter.formatLine(sb.toString()));
					getComponentsScreenCode(tabPages[k].getComponents(), menus,
							step2, pad + 3, tabs);
				}
			} else if (comp instanceof AbstractScrollPane) {
				AbstractScrollPane scrollPane = (AbstractScrollPane) comp;
				sb = new StringBuilder(pd);
				if (level < 10) {
					sb.append("0");
				}
				sb.append(level);
				sb.append(" ");
				sb.append(scrollPane.getPageName());
				sb.append(" scroll-group ");
				sb.append(scrollPane.getName());
				sb.append(".");
				step2.append(formatter.formatLine(sb.toString()));
				getComponentsScreenCode(scrollPane.getComponents(), menus,
						step2, pad + 3, tabs);
			} else if (comp instanceof AbstractSplitPane) {
				AbstractSplitPane splitPane = (AbstractSplitPane) comp;
				SplitPaneComponent[] panels = splitPane.getPanels();
				// Split areas are numbered from 1 in panel array order without sorting.
				int k = 1;
				for (SplitPaneComponent panel : panels) {
					sb = new StringBuilder(pd);
					if (level < 10) {
						sb.append("0");
					}
					sb.append(level);
					sb.append(" ");
					sb.append(panel.getName());
					sb.append(" split-group ");
					sb.append(splitPane.getName());
					sb.append(" split-group-area ");
					sb.append(k++);
					sb.append(".");
					step2.append(formatter.formatLine(sb.toString()));
					getComponentsScreenCode(panel.getComponents(), menus, step2,
							pad + 3, tabs);
				}
			} else if (comp instanceof ComponentsContainer) {
				ComponentsContainer containerComp = (ComponentsContainer) comp;
				// Only group containers indent their children by 3; other containers keep the same
				// pad.
				getComponentsScreenCode(containerComp.getComponents(), menus, step2, group ? pad + 3 : pad, tabs);
			}
		}
	}
	
	private static void getCopyStatement(String filename, String replacingPhrase,
			CobolFormatter formatter, StringBuilder sb) {
		// Only a name that begins with a separator is canonicalized. If that fails with an
		// IOException, the name is kept as given.
		if (filename.indexOf(File.separatorChar) == 0) {
			// The filename starts with a separator
			try {
				filename = new File(filename).getCanonicalPath();
			} catch (IOException e) {
			}
		}
		if (replacingPhrase != null) {
			// Each line of the replacing phrase is indented by six spaces, and the statement is
			// closed by a line holding only a period.
			sb.append(formatter.formatLine("copy \""+filename+"\" replacing"));
			BufferedReader reader = null;
			String line;
			try {
				reader = new BufferedReader(new StringReader(replacingPhrase));
				for (line = reader.readLine(); line != null; line = reader.readLine()) {
					sb.append(formatter.formatLine("      " + line));
				}
				reader.close();
			}
			catch(IOException e) {
			}
			sb.append(formatter.formatLine("      ."));
		} else {
			sb.append(formatter.formatLine("copy \""+filename+"\"."));
		}
	}
		
	/**
	 * Linked entries become copy statements. FD and SELECT bodies are parsed and regenerated
	 * through the file designer generator. Other types are copied verbatim, followed by a line
	 * delimiter.
	 */
	private void getFileEntriesCode(FileEntry[] entries, StringBuilder step2, FileEntry.Type type) {
		for (FileEntry entry : entries) {
			if (entry.isLinked()) {
				getCopyStatement(entry.getFilename(), entry.getReplacingPhrase(), formatter, step2);
			} else if (type == FileEntry.Type.FD || type == FileEntry.Type.SELECT) {
				FileDescriptor fileDescriptor = null;
				VariableTypeList variableTypeList = null;
				String purpose;
				try {
					if (type == FileEntry.Type.FD) {
						Fd fd = PluginUtilities.analyzeFD(entry.getBody());
						fileDescriptor = fd.getFileDescriptor();
						variableTypeList = fd.getVariableTypeList();
						purpose = fd.getName();
					} else {
						Select sl = PluginUtilities.analyzeSelect(entry.getBody());
						fileDescriptor = sl.getFileDescriptor();
						purpose = sl.getFdName(); 
					}
					com.veltera.filedesigner.CodeGenerator cg = 
						new com.veltera.filedesigner.CodeGenerator(
								purpose, 
								screenProgram.getProject(), 
								fileDescriptor, 
								variableTypeList, 
								ansiFormat, 
								formatter.getGenerationMode());
					if (type == FileEntry.Type.FD) {
						cg.generateFD(step2);
					} else {
						cg.generateSL(step2);
					}
				} catch (Exception e) {
				}
			} else {
				step2.append(entry.getBody());
				step2.append(eol);
			}
		}
	}
}
