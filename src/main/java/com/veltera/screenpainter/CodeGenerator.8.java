package com.veltera.screenpainter;

import com.veltera.plugins.editor.util.CobolFormatter;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractGrid;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.beans.AbstractTabbedPane;
import com.veltera.screenpainter.beans.IToolbar;
import com.veltera.screenpainter.beans.Menu;
import com.veltera.screenpainter.beans.TabOrderable;
import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.GridCellSetting;
import com.veltera.screenpainter.beans.types.GridColumnSetting;
import com.veltera.screenpainter.beans.types.SettingItem;
import com.veltera.screenpainter.util.PluginUtilities;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

public class CodeGenerator {
    private final String eol = PluginUtilities.getLineDelimiter();
    // Orders items by ascending tab order
    private static final Comparator<TabOrderable> tabOrderComparator = new Comparator<TabOrderable>() {
        @Override
        public int compare(TabOrderable first, TabOrderable second) {
            return first.getTabOrder() - second.getTabOrder();
        }
    };
    private ScreenProgram screenProgram;
    private boolean hasDockables;
    private boolean hasMDIChildren;
    private AbstractBeanWindow[] screenSections;
    private String keyStatusVar;
    private AbstractBeanWindow mainScreen;
    private CobolFormatter formatter;
    private boolean addQuotesToString;
    private boolean decPointComma;
    private boolean generateForScreenTest;

    private static class GridWithEditors {
        AbstractGrid grid;
        LinkedHashMap<Integer, ArrayList<SettingItem>[]> editors;

        GridWithEditors(AbstractGrid grid, LinkedHashMap<Integer, ArrayList<SettingItem>[]> editors) {
            this.grid = grid;
            this.editors = editors;
        }
    }

    private void getProcedureDivisionCode(AbstractBeanWindow window, StringBuilder builder,
                                          Vector<AbstractTabbedPane> tabbedPanes) {
        builder.append(formatter.formatLine(getScreenRoutineParName(window.getName()) + "."));
        if (!generateForScreenTest) {
            getPerformParagraphCode(window.getBeforeRoutine(), true, builder);
        }
        AbstractBeanWindow referencedWindow = null;
        // In screen-test mode the main screen never looks up a referenced window, so it is
        // displayed and accepted on its own.
        if (!generateForScreenTest || window != mainScreen) {
            if (window.getWindowType().getValue() == 5) {
                referencedWindow = screenProgram.getReferencedDockingWindow(window);
            } else if (hasMDIChildren && window.getWindowType().getValue() == 7) {
                referencedWindow = screenProgram.getReferencedMDIParentWindow(window);
            }
        }
        // When a referenced window was found, its scrn paragraph is performed instead of this
        // window's own, so this window is built through the referenced window's create code.
        getPerformParagraphCode(getScreenScrnParName((referencedWindow != null ? referencedWindow : window).getName()), false, builder);
        getPerformParagraphCode(getScreenProcParName(window.getName()), true, builder);
        if (!generateForScreenTest) {
            getPerformParagraphCode(window.getAfterRoutine(), true, builder);
        }
        builder.append(formatter.formatLine(getScreenScrnParName(window.getName()) + "."));
        getPerformParagraphCode(getScreenCreateParName(window.getName()), false, builder);
        getPerformParagraphCode(getScreenInitDataParName(window.getName()), true, builder);
        builder.append(formatter.formatLine(getScreenCreateParName(window.getName()) + "."));
        if (!generateForScreenTest) {
            getPerformParagraphCode(window.getBeforeCreate(), true, builder);
        }
        if (window.getGenerateDisplayStatement()) {
            builder.append(window.getProcedureDivisionCode(formatter, "    ", decPointComma, addQuotesToString,
                    generateForScreenTest, window == mainScreen));
            if (window.getPopUpMenu() != null && window.getPopUpMenu().length() > 0) {
                String popUpMenuHandle = findMenuHandle(window.getMenus(), window.getPopUpMenu());
                if (popUpMenuHandle != null) {
                    builder.append(formatter.formatLine("       pop-up menu " + popUpMenuHandle));
                }
            }
            // A usable referenced window handle wins over the window's own upon variable, so at
            // most one "upon" clause is written.
            if (referencedWindow != null && referencedWindow.getWindowHandle() != null && referencedWindow.getWindowHandle().length() > 0) {
                builder.append(formatter.formatLine("       upon " + referencedWindow.getWindowHandle()));
            } else if (window.getUponVariable() != null && window.getUponVariable().length() > 0) {
                builder.append(formatter.formatLine("       upon " + window.getUponVariable()));
            }
            builder.append(formatter.formatLine("    ."));
        } else {
            builder.append(formatter.formatComment("display window statement"));
        }
        Menu[] menus = window.getMenus();
        String mainMenu;
        if ((mainMenu = window.getMainMenu()) != null && mainMenu.length() > 0) {
            String mainMenuHandle = findMenuHandle(menus, mainMenu);
            if (mainMenuHandle != null) {
                getPerformParagraphCode(getCreateMenuParName(mainMenu), true, builder);
                builder.append(formatter.formatLine("    move menu-handle to " + mainMenuHandle + "."));
                builder.append(formatter.formatLine("    call \"w$menu\" using wmenu-show " + mainMenuHandle + "."));
            }
        }
        IToolbar[] toolbars = window.getToolbars();
        if (toolbars != null && toolbars.length > 0) {
            // Sorts the array in place; the same sorted array is later passed to the accept code,
            // so link-to code also follows tab order.
            Arrays.sort(toolbars, tabOrderComparator);
            for (IToolbar toolbar : toolbars) {
                builder.append(toolbar.getProcedureDivisionCode(formatter, "    ", decPointComma, addQuotesToString,
                        generateForScreenTest));
                if (toolbar.getPopUpMenu() != null && toolbar.getPopUpMenu().length() > 0) {
                    String toolbarMenuHandle = findMenuHandle(window.getMenus(), toolbar.getPopUpMenu());
                    if (toolbarMenuHandle != null) {
                        builder.append(formatter.formatLine("       pop-up menu " + toolbarMenuHandle));
                    }
                }
                builder.append(formatter.formatLine("    ."));
                if (toolbar instanceof AbstractBeanToolbar) {
                    AbstractBeanToolbar beanToolbar = (AbstractBeanToolbar) toolbar;
                    builder.append(formatter.formatLine("    display " + beanToolbar.getName() + " upon "
                            + beanToolbar.getToolbarHandle() + "."));
                } else {
                    // Anything that is not an AbstractBeanToolbar is cast to AbstractRibbon, so
                    // any other IToolbar implementation would throw ClassCastException here.
                    AbstractRibbon ribbon = (AbstractRibbon) toolbar;
                    if (ribbon.getHeaderComponentCount() > 0) {
                        // The ribbon header always takes slot 0, and pages take slots 1..n in tab
                        // order; for example, three pages are displayed upon handle(1), (2) and
                        // (3).
                        builder.append(formatter.formatLine("    display " + ribbon.getName() + "-header upon "
                                + ribbon.getRibbonHandle() + "(0)."));
                    }
                    TabPage[] pages = ribbon.getPages();
                    Arrays.sort(pages, tabOrderComparator);
                    for (int i = 0; i < pages.length; i++) {
                        builder.append(formatter.formatLine("    display " + pages[i].getName() + " upon "
                                + ribbon.getRibbonHandle() + "(" + String.valueOf(i + 1) + ")."));
                    }
                }
            }
        }
        if (window.getStatusbar() != null) {
            builder.append(window.getStatusbar()
                    .getProcedureDivisionCode(formatter, "    ", decPointComma, false, addQuotesToString,
                            generateForScreenTest));
            builder.append(eol);
        }
        // Tab initialization has to come before the window's display statement.
        getTabInitializationCode(tabbedPanes, builder);
        builder.append(formatter.formatLine("    display " + window.getName() + "."));
        if (!generateForScreenTest) {
            getPerformParagraphCode(window.getAfterCreate(), true, builder);
        }
        // Windows of type 4 and 6 perform the scrn paragraphs of their referenced windows only
        // after their own display and after-create routine.
        AbstractBeanWindow[] windows = null;
        if (window.getWindowType().getValue() == 4) {
            windows = screenProgram.getReferencedDockableWindows(window);
        } else if (window.getWindowType().getValue() == 6) {
            windows = screenProgram.getReferencedMDIChildWindows(window);
        }
        if (windows != null) {
            for (AbstractBeanWindow dockedWindow : windows) {
                builder.append(formatter.formatLine("    perform " + getScreenScrnParName(dockedWindow.getName()) + "."));
            }
        }
        builder.append(formatter.formatLine(getScreenInitDataParName(window.getName()) + "."));
        if (!generateForScreenTest) {
            getPerformParagraphCode(window.getBeforeInitData(), true, builder);
        }
        // Component code collected here is appended only after the after-init-data perform, not
        // where each component is visited.
        Vector componentsCode = new Vector<>();
        getComponentsProcedureCode(window.getComponents(), componentsCode, builder);
        if (window.getToolbarCount() > 0) {
            for (int i = 0; i < window.getToolbarCount(); i++) {
                getComponentsProcedureCode(window.getToolbarAt(i).getToolbarComponents(), componentsCode, builder);
            }
        }
        List gridEditors = getGridEditors(window);
        // Each column key maps to a two-element array: index 0 holds GridCellSetting items and
        // index 1 holds GridColumnSetting items; the casts rely on this.
        for (GridWithEditors editors : (List<GridWithEditors>) gridEditors) {
            for (Integer column : editors.editors.keySet()) {
                for (SettingItem item : editors.editors.get(column)[0]) {
                    GridCellSetting setting = (GridCellSetting) item;
                    editors.grid.getDisplayEditorCode(formatter, builder, setting.getEditor(),
                            setting.getEditorHandle(), getControlEditorInitDataParName(editors.grid.getName(), setting),
                            String.valueOf(setting.getY()), String.valueOf(setting.getX()), decPointComma,
                            addQuotesToString, menus, screenProgram, "    ", generateForScreenTest);
                    builder.append(formatter.formatLine("       ."));
                }
                for (SettingItem item : editors.editors.get(column)[1]) {
                    GridColumnSetting setting = (GridColumnSetting) item;
                    // Column-level editors pass "-1" as the row and the column key as the column,
                    // where cell editors pass their own Y and X.
                    editors.grid.getDisplayEditorCode(formatter, builder, setting.getEditor(),
                            setting.getEditorHandle(),
                            getControlEditorInitDataParName(editors.grid.getName(), column.intValue()), "-1",
                            String.valueOf(column.intValue()), decPointComma, addQuotesToString, menus, screenProgram,
                            "    ", generateForScreenTest);
                    builder.append(formatter.formatLine("       ."));
                }
            }
        }
        if (!generateForScreenTest) {
            getPerformParagraphCode(window.getAfterInitData(), true, builder);
        }
        for (int i = 0; i < componentsCode.size(); i++) {
            builder.append((CharSequence) componentsCode.elementAt(i));
        }
        if (window.getStatusbar() != null) {
            builder.append(formatter.formatLine(getScreenDisplayStatusMsgParName(window.getName()) + "."));
            builder.append(window.getStatusbar()
                    .getProcedureDivisionCode(formatter, "    ", decPointComma, true, addQuotesToString,
                            generateForScreenTest));
            builder.append(formatter.formatLine(getScreenClearStatusMsgParName(window.getName()) + "."));
            getPerformParagraphCode(getScreenDisplayStatusMsgParName(window.getName()), true, builder);
        }
        builder.append(formatter.formatLine(getScreenProcParName(window.getName()) + "."));
        // Type 8 windows get no accept loop; in screen-test mode only "accept omitted" is written,
        // otherwise the proc paragraph holds just the evaluate and exit code that follow.
        if ((window.getWindowType().getValue() == 8 ? 1 : 0) != 0) {
            if (generateForScreenTest) {
                builder.append(formatter.formatLine("    accept omitted."));
            }
        } else {
            // Set to 1 when the window is handed to the shared accept routine; it then gets no
            // loop of its own, no editor or window destroy and no key-status reset.
            int i = 0;
            // Same window-type test as the referenced-window lookup above, but it also needs a
            // non-empty handle because the handle is moved to curr-window-handle.
            if (window.getWindowHandle() != null && window.getWindowHandle().length() > 0
                    && (!generateForScreenTest || window != mainScreen) && (window.getWindowType().getValue() == 5
                    || hasMDIChildren && window.getWindowType().getValue() == 7)) {
                builder.append(formatter.formatLine("    move " + window.getWindowHandle() + " to curr-window-handle"));
                if (window.getWindowType().getValue() == 5) {
                    builder.append(formatter.formatLine("    perform " + getAcceptDockablesRoutineParName() + "."));
                } else {
                    builder.append(formatter.formatLine("    perform " + getAcceptMDIChildrenRoutineParName() + "."));
                }
                i = 1;
            }
            if (i == 0) {
                getStartPerformAcceptCode(builder);
                getAcceptCode(builder, window, toolbars);
                if (window.getAfterEndAccept() != null && window.getAfterEndAccept().length() > 0) {
                    getPerformParagraphCode(window.getAfterEndAccept(), false, builder);
                }
                builder.append(formatter.formatLine("    end-perform."));
                // Editor teardown, window destroy and the key-status reset are only written
                // outside screen-test mode and only when the program has no dockables.
                if (!generateForScreenTest && !hasDockables) {
                    for (GridWithEditors editors : (List<GridWithEditors>) gridEditors) {
                        for (Integer column : editors.editors.keySet()) {
                            for (SettingItem item : editors.editors.get(column)[0]) {
                                GridCellSetting setting = (GridCellSetting) item;
                                editors.grid.getDestroyEditorCode(formatter, setting.getEditorHandle(), builder, "    ");
                                builder.append(formatter.formatLine("       ."));
                            }
                            for (SettingItem item : editors.editors.get(column)[1]) {
                                GridColumnSetting setting = (GridColumnSetting) item;
                                editors.grid.getDestroyEditorCode(formatter, setting.getEditorHandle(), builder, "    ");
                                builder.append(formatter.formatLine("       ."));
                            }
                        }
                    }
                    String windowHandle;
                    if ((windowHandle = window.getWindowHandle()) != null && windowHandle.length() > 0) {
                        builder.append(formatter.formatLine("    destroy " + window.getWindowHandle() + "."));
                    }
                    builder.append(formatter.formatLine("    initialize " + keyStatusVar + "."));
                }
            }
        }
        getScreenEvaluateFuncCode(window, toolbars, tabbedPanes, builder);
        getScreenExitCode(window, builder);
    }

    private void getAcceptCode(StringBuilder builder, AbstractBeanWindow window, IToolbar[] toolbars) {
        StringBuilder acceptBuilder = new StringBuilder("    ");
        acceptBuilder.append("   accept ");
        // Without input fields the window name is not accepted and "accept omitted" is written
        // instead.
        if (hasInputFields(window)) {
            acceptBuilder.append(window.getName());
        } else {
            acceptBuilder.append("omitted");
        }
        if (!generateForScreenTest) {
            String allowingMessagesThread = window.getAllowingMessagesThread();
            String allowingMessagesText;
            // A thread variable overrides the allowing-messages choice; choices other than 1 and 2
            // write no "allowing messages" clause.
            if (allowingMessagesThread != null && allowingMessagesThread.length() != 0) {
                allowingMessagesText = "thread " + allowingMessagesThread;
            } else {
                switch (window.getAllowingMessages().getValue()) {
                    case 1:
                        allowingMessagesText = "any thread";
                        break;
                    case 2:
                        allowingMessagesText = "last thread";
                        break;
                    default:
                        allowingMessagesText = null;
                        break;
                }
            }
            if (allowingMessagesText != null) {
                acceptBuilder.append(" allowing messages from ");
                acceptBuilder.append(allowingMessagesText);
            }
            String beforeTimeText = null;
            if (window.getBeforeTimeVariable() != null && window.getBeforeTimeVariable().length() > 0) {
                beforeTimeText = window.getBeforeTimeVariable();
            } else {
                int beforeTimeAsInt = window.getBeforeTimeAsInt();
                // A before time of 0 is still written; only a negative value leaves the clause
                // out.
                if (beforeTimeAsInt >= 0) {
                    beforeTimeText = "" + beforeTimeAsInt;
                }
            }
            if (beforeTimeText != null) {
                acceptBuilder.append(" before time ");
                acceptBuilder.append(beforeTimeText);
            }
            String mouseFlagsText = null;
            if (window.getMouseFlagsVariable() != null && window.getMouseFlagsVariable().length() > 0) {
                mouseFlagsText = window.getMouseFlagsVariable();
            } else if (window.getMouseFlags() > 0) {
                mouseFlagsText = Integer.toString(window.getMouseFlags());
            }
            if (mouseFlagsText != null) {
                acceptBuilder.append(" mouse flags ");
                acceptBuilder.append(mouseFlagsText);
            }
        }
        // Clause order is fixed: allowing messages, before time, mouse flags, then "on exception".
        acceptBuilder.append(" on exception ");
        builder.append(formatter.formatLine(acceptBuilder.toString()));
        builder.append(formatter.formatLine("          perform " + getScreenEvaluateFuncParName(window.getName())));
        builder.append(formatter.formatLine("       end-accept"));
        if (!generateForScreenTest) {
            // The set exists only for naming convention 1 and is otherwise null; one set is shared
            // across all toolbar and window components.
            HashSet set = screenProgram.getProgramNamingConvention() == 1 ? new HashSet<>() : null;
            StringBuilder linkToBuilder = new StringBuilder();
            // toolbars must be non-null here; an empty array simply adds no toolbar link-to code.
            for (int i = 0; i < toolbars.length; i++) {
                getComponentsLinkToCode(toolbars[i].getToolbarComponents(), linkToBuilder, false, set);
            }
            getComponentsLinkToCode(window.getComponents(), linkToBuilder, false, set);
            // "evaluate true" is only written when some component produced link-to code, so an
            // empty evaluate is never emitted.
            if (linkToBuilder.length() > 0) {
                builder.append(formatter.formatLine("    evaluate true"));
                builder.append(linkToBuilder);
                builder.append(formatter.formatLine("    end-evaluate"));
            }
        }
    }

    /**
     * Opens a loop that runs until the exit-pushed condition; callers must close it with
     * "end-perform".
     */
    private void getStartPerformAcceptCode(StringBuilder builder) {
        StringBuilder performBuilder = new StringBuilder("    ");
        performBuilder.append("perform until ");
        performBuilder.append(getExitPushedCode());
        builder.append(formatter.formatLine(performBuilder.toString()));
    }

    private void getAcceptDockablesCode(StringBuilder builder) {
        builder.append(formatter.formatLine(getAcceptDockablesRoutineParName() + "."));
        List list = new ArrayList<>();
        // Windows without a handle are skipped because the shared loop switches on the handle; if
        // none qualify, only the paragraph header is written.
        for (AbstractBeanWindow window : screenSections) {
            if (window.getWindowType().getValue() == 5 && window.getWindowHandle() != null
                    && window.getWindowHandle().length() > 0) {
                list.add(window);
            }
        }
        if (list.size() > 0) {
            getAcceptMultiWindowsCode(list, builder);
        }
    }

    private void getAcceptMDIChildrenCode(StringBuilder builder) {
        builder.append(formatter.formatLine(getAcceptMDIChildrenRoutineParName() + "."));
        List list = new ArrayList<>();
        for (AbstractBeanWindow window : screenSections) {
            if (window.getWindowType().getValue() == 7 && window.getWindowHandle() != null
                    && window.getWindowHandle().length() > 0) {
                list.add(window);
            }
        }
        if (list.size() > 0) {
            getAcceptMultiWindowsCode(list, builder);
        }
    }

    // Generates one accept loop shared by several windows, switching on curr-window-handle
    private void getAcceptMultiWindowsCode(List<AbstractBeanWindow> list, StringBuilder builder) {
        // Falls back to "key-status" when no key status variable was set.
        String keyStatus = keyStatusVar != null ? keyStatusVar : "key-status";
        getStartPerformAcceptCode(builder);
        builder.append(formatter.formatLine("       evaluate curr-window-handle"));
        for (AbstractBeanWindow window : list) {
            builder.append(formatter.formatLine("       when " + window.getWindowHandle()));
            getAcceptCode(builder, window, window.getToolbars());
        }
        builder.append(formatter.formatLine("       end-evaluate"));
        builder.append(formatter.formatLine("       evaluate " + keyStatus));
        builder.append(formatter.formatLine("       when 27 continue"));
        builder.append(formatter.formatLine("       when 96"));
        builder.append(formatter.formatLine("          evaluate event-type"));
        builder.append(formatter.formatLine("          when cmd-activate"));
        StringBuilder activateBuilder = new StringBuilder("    ");
        activateBuilder.append("         if ");
        // Joins the handles with " or "; for windows h1 and h2 this gives "if event-window-handle
        // = h1 or event-window-handle = h2".
        int first = 1;
        for (AbstractBeanWindow window : list) {
            if (first != 0) {
                first = 0;
            } else {
                activateBuilder.append(" or ");
            }
            activateBuilder.append("event-window-handle = " + window.getWindowHandle());
        }
        builder.append(formatter.formatLine(activateBuilder.toString()));
        builder.append(formatter.formatLine("                set input window to event-window-handle"));
        builder.append(formatter.formatLine("                move event-window-handle to curr-window-handle"));
        builder.append(formatter.formatLine("             end-if"));
        builder.append(formatter.formatLine("          when cmd-close"));
        builder.append(formatter.formatLine("             evaluate event-window-handle"));
        for (int index = 0; index < list.size(); index++) {
            builder.append(formatter.formatLine("             when " + list.get(index).getWindowHandle()));
            // With one window, closing it always moves 27 to the key status, with no if/else.
            if (list.size() > 1) {
                StringBuilder closeBuilder = new StringBuilder("    ");
                closeBuilder.append("            if ");
                int firstOther = 1;
                // Only the closing window itself is skipped; for windows A, B and C, closing A
                // tests "if B = 0 and C = 0".
                for (int other = 0; other < list.size(); other++) {
                    if (list.get(other) != list.get(index)) {
                        if (firstOther != 0) {
                            firstOther = 0;
                        } else {
                            closeBuilder.append(" and ");
                        }
                        closeBuilder.append(list.get(other).getWindowHandle() + " = 0");
                    }
                }
                builder.append(formatter.formatLine(closeBuilder.toString()));
            }
            // Moved only when every other window is already closed (or when there is just one
            // window); the 27 branch of the key-status evaluate then continues.
            builder.append(formatter.formatLine("                   move 27 to " + keyStatus));
            if (list.size() > 1) {
                builder.append(formatter.formatLine("                else"));
                // Otherwise only the closing window is destroyed and its handle is zeroed, which
                // is what the "= 0" tests of later closes check.
                builder.append(formatter.formatLine("                   destroy " + list.get(index).getWindowHandle()));
                builder.append(formatter.formatLine("                   move 0 to " + list.get(index).getWindowHandle()));
                for (int other = 0; other < list.size(); other++) {
                    if (list.get(other) != list.get(index)) {
                        // Input moves to the first other window in the list, so the loop keeps a
                        // current handle after the close.
                        builder.append(formatter.formatLine("                   move " + list.get(other).getWindowHandle()
                                + " to curr-window-handle"));
                        break;
                    }
                }
                builder.append(formatter.formatLine("                end-if"));
            }
        }
        builder.append(formatter.formatLine("             end-evaluate"));
        builder.append(formatter.formatLine("          end-evaluate"));
        builder.append(formatter.formatLine("       when other continue"));
        builder.append(formatter.formatLine("       end-evaluate"));
        builder.append(formatter.formatLine("    end-perform."));
        // The key status is reset after the shared loop ends, so a leftover 27 does not carry into
        // later accepts.
        builder.append(formatter.formatLine("    initialize " + keyStatus + "."));
    }
}
