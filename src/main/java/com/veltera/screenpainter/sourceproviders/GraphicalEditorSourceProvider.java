/*
 * Tracks which page of a multi-page ScreenProgramEditor is in front and sets two Boolean source
 * variables: one true while a ScreenSectionEditor page is active, one true while a ReportEditor
 * page is active. Selection changes and part activation both go through selectionChanged. Part
 * activation arrives through the part listener added in windowOpened. selectionChanged registers
 * this object as page listener of the most recent ScreenProgramEditor, and pageChanged then
 * recomputes both flags when the user switches pages inside that editor. Each recompute also turns
 * the screen designer context on or off, so it is active exactly while the SCREEN SECTION page
 * shows.
 */
package com.veltera.screenpainter.sourceproviders;

import com.veltera.plugins.editor.sourceproviders.SelectionSourceProvider;
import com.veltera.reportdesigner.ReportEditor;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.ScreenSectionEditor;

import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.services.IServiceLocator;

public class GraphicalEditorSourceProvider extends SelectionSourceProvider
        implements IPageChangedListener, IPartListener {

    public static final String SCREEN_SECTION_EDITOR_ACTIVE = "com.veltera.screenpainter.variables.ScreenSectionEditorActive"; //$NON-NLS-1$
    public static final String REPORT_EDITOR_ACTIVE = "com.veltera.screenpainter.variables.ReportEditorActive"; //$NON-NLS-1$

    /**
     * The last ScreenProgramEditor seen. It is only replaced when another one is selected and is
     * not cleared when a different kind of part becomes active, so this object stays its page
     * listener until then.
     */
    private ScreenProgramEditor mpEditor;

    /**
     * Non-null exactly while the screen designer context is active. It is the handle needed to
     * deactivate the context, and the null check keeps a second activation from being stacked on
     * the first.
     */
    private IContextActivation screenDesignerCtxActivation;

    @Override
    public void initialize(IServiceLocator locator) {
        super.initialize(locator);

        // Both variables start false, as if no graphical editor page were in front.
        setInitialState(new String[] {
                SCREEN_SECTION_EDITOR_ACTIVE,
                REPORT_EDITOR_ACTIVE },
                new Object[] { Boolean.FALSE, Boolean.FALSE });
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        Boolean screenSectionEditorActive;
        Boolean reportEditorActive;

        if (part instanceof ScreenProgramEditor) {
            // Removing the listener from the previous editor before adding it to the new one keeps
            // page events from arriving from two editors. When the same editor is selected again,
            // remove then add leaves a single registration.
            if (mpEditor != null) {
                mpEditor.removePageChangedListener(this);
            }
            this.mpEditor = (ScreenProgramEditor) part;
            this.mpEditor.addPageChangedListener(this);
            screenSectionEditorActive = (this.mpEditor.getActiveEditor()
                    instanceof ScreenSectionEditor);
            reportEditorActive = (this.mpEditor.getActiveEditor()
                    instanceof ReportEditor);
        } else {
            // Any other part, such as a view or a non-graphical editor, sets both flags false.
            screenSectionEditorActive = false;
            reportEditorActive = false;
        }

        toggleScreenDesignerContextActivation(screenSectionEditorActive);

        setCurrentState(new String[] { SCREEN_SECTION_EDITOR_ACTIVE,
                REPORT_EDITOR_ACTIVE },
                new Object[] { screenSectionEditorActive, reportEditorActive });
    }

    /**
     * Create/remove context activation for screen designer when SCREEN SECTION
     * editor is activated/deactivated
     */
    private void toggleScreenDesignerContextActivation(boolean enable) {
        IContextService service = null;

        // If the locator or the context service is missing, nothing is activated or deactivated
        // and the handle keeps its current value.
        if (getServiceLocator() != null) {
            service = getServiceLocator()
                    .getService(IContextService.class);
        }

        if (service != null) {
            if (enable) {
                if (screenDesignerCtxActivation == null) {
                    screenDesignerCtxActivation = service
                            .activateContext("com.veltera.screenpainter.screenDesignerScope"); //$NON-NLS-1$
                }
            } else {
                if (screenDesignerCtxActivation != null) {
                    service.deactivateContext(screenDesignerCtxActivation);
                    screenDesignerCtxActivation = null;
                }
            }
        }
    }

    @Override
    public void pageChanged(PageChangedEvent event) {
        // Relies on mpEditor having been set by selectionChanged, which is also where this object
        // registers as page listener.
        Boolean screenSectionEditorActive = (this.mpEditor
                .getActiveEditor() instanceof ScreenSectionEditor);
        Boolean reportEditorActive = (this.mpEditor
                .getActiveEditor() instanceof ReportEditor);

        toggleScreenDesignerContextActivation(screenSectionEditorActive);

        setCurrentState(new String[] { SCREEN_SECTION_EDITOR_ACTIVE,
                REPORT_EDITOR_ACTIVE },
                new Object[] { screenSectionEditorActive, reportEditorActive });
    }

    @Override
    public void partActivated(IWorkbenchPart part) {
        // Activation is routed through selectionChanged so both paths share one update.
        // selectionChanged does not read the selection passed here.
        selectionChanged(part, part.getSite().getPage().getSelection());
    }

    @Override
    public void partBroughtToTop(IWorkbenchPart part) {
        // noop
    }

    @Override
    public void partClosed(IWorkbenchPart part) {
        // noop
    }

    @Override
    public void partDeactivated(IWorkbenchPart part) {
        // noop
    }

    @Override
    public void partOpened(IWorkbenchPart part) {
        // noop
    }

    @Override
    public void windowOpened(IWorkbenchWindow window) {
        super.windowOpened(window);
        // Registering here is what makes partActivated fire for parts of this window. windowClosed
        // removes the listener only when the window still has an active page.
        window.getActivePage().addPartListener(this);
    }

    @Override
    public void windowClosed(IWorkbenchWindow window) {
        super.windowClosed(window);
        if (window.getActivePage() != null)
            window.getActivePage().removePartListener(this);
    }

    protected int getPriority() {
        return 65536;
    }
}
