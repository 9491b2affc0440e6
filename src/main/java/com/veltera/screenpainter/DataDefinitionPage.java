/*
 * A form page of the screen program editor for editing the data items of one data section. It
 * hosts a VariableEditorGroup whose variable pane owns the selection and the command stack. It
 * registers cut, copy, paste, delete, select-all, undo and redo in its own action registry.
 * Selection changes refresh the selection and update actions, and command stack changes refresh
 * undo and redo. The pane's dirty flag is forwarded to the page. Most members assume
 * createFormContent has already run, because varEditorGrp and varContentPane are only assigned
 * there.
 */
package com.veltera.screenpainter;

import com.veltera.screenpainter.actions.CopyBeanAction;
import com.veltera.screenpainter.actions.CutBeanAction;
import com.veltera.screenpainter.actions.DeleteBeanAction;
import com.veltera.screenpainter.actions.PasteBeanAction;
import com.veltera.screenpainter.actions.SelectAllBeansAction;
import com.veltera.screenpainter.propertysheet.SettingsContentPane;
import com.veltera.screenpainter.propertysheet.VariableEditorGroup;
import com.veltera.screenpainter.propertysheet.VariableSettingsContentPane;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.texteditor.IUpdate;

public class DataDefinitionPage
extends ScreenProgramPage
implements ISelectionChangedListener, CommandStackListener, ISettingItemListPage {
	
	/**
	 * Both the group and its content pane are null until createFormContent runs.
	 */
	private VariableEditorGroup varEditorGrp;
	private VariableSettingsContentPane varContentPane;
    private String title;
    /**
     * Selects the data section being edited and therefore the default item prefix: 2, 3, 4, or
     * anything else.
     */
    private int type;
    private Image image;    
    /**
     * Each list is refreshed on a different trigger. Selection actions and update actions are
     * refreshed in updateActions, and stack actions in commandStackChanged.
     */
    private List selectionActions = new ArrayList();
    private List updateActions = new ArrayList();
    private List stackActions = new ArrayList();
    private ActionRegistry actionRegistry;

	DataDefinitionPage(ScreenProgramEditor editor, String title, Image image, int type) {
		super(editor, "iscobolscreenpainter.MultipageScreenSectionEditor.Page2", title);
        this.title = title;
        this.image = image;        
        this.type = type;
	}

    /**
     * The registry is created lazily on first use, so getAdapter and createActions share the same
     * instance.
     */
    protected ActionRegistry getActionRegistry() {
        if (actionRegistry == null)
            actionRegistry = new ActionRegistry();
        return actionRegistry;
    }    

    public List getSelectionActions() {
        return this.selectionActions;
    }

    public List getUpdateActions() {
        return updateActions;
    }    

    public List getStackActions() {
        return this.stackActions;
    }
   
    /**
     * Stack actions are deliberately left out here; commandStackChanged refreshes them on their
     * own.
     */
    public void updateActions() {
        Iterator selectionIter = selectionActions.iterator();
        while (selectionIter.hasNext()) {
            SelectionAction action = (SelectionAction)selectionIter.next();
            action.update();
        }
        Iterator stackIter = updateActions.iterator();
        while (stackIter.hasNext()) {
            IUpdate action = (IUpdate)stackIter.next();
            action.update();
        }
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event) {
        updateActions(); 
    }    
    
    /**
     * @see org.eclipse.ui.IWorkbenchPart#getAdapter(Class)
     */
    public Object getAdapter(Class type) {

        // Asking for the CommandStack before createFormContent has run throws a
        // NullPointerException, because varContentPane is still null at that point.
        if (type == ActionRegistry.class) { 
            return getActionRegistry();
        } else if (type == CommandStack.class) {
        	return varContentPane.getCommandStack();
        }
        return super.getAdapter(type);
	}
    
    /**
     * The parent editor's command stack wins. The page's own variable-pane stack is used only when
     * the parent returns null.
     */
    private CommandStack myGetCommandStack() {
    	CommandStack cs = (CommandStack)getParent().getAdapter(CommandStack.class);
    	if(cs == null) {
            cs = (CommandStack)getAdapter(CommandStack.class);
    	}
    	return cs;
    }
    
    /**
     * The action lists decide how each action is refreshed. Cut, copy, paste and delete follow
     * selection changes, undo and redo follow command stack changes, and select-all is refreshed
     * with the update actions.
     */
    protected void createActions() {
    	
    	ActionRegistry registry = getActionRegistry();
    	
		CutBeanAction cutBean =
			new CutBeanAction( getParent());
		registry.registerAction(cutBean);
		getSelectionActions().add(cutBean);

		CopyBeanAction copyBeans =
			new CopyBeanAction( getParent());
		registry.registerAction(copyBeans);
		getSelectionActions().add(copyBeans);
		
        PasteBeanAction pasteAction = new PasteBeanAction(getParent());
        registry.registerAction(pasteAction);	
        getSelectionActions().add(pasteAction);	        
    	
        // Undo and redo resolve their stack on every call through myGetCommandStack, rather than
        // relying on the base class lookup, so they follow whichever stack is current.
        UndoAction undoAction = new UndoAction(this) {
            protected CommandStack getCommandStack() {
                return myGetCommandStack();
            }
        };
        registry.registerAction(undoAction);
        getStackActions().add(undoAction);
        undoAction.setLazyEnablementCalculation(true);

        RedoAction redoAction = new RedoAction(this) {
            protected CommandStack getCommandStack() {
                return myGetCommandStack();
            }
        };
        registry.registerAction(redoAction);
        getStackActions().add(redoAction);
        redoAction.setLazyEnablementCalculation(true);
                
        SelectAllBeansAction selectAllBeans =
            new SelectAllBeansAction(getParent());
		getUpdateActions().add(selectAllBeans);
        registry.registerAction(selectAllBeans);   
        
        DeleteBeanAction deleteBean = new DeleteBeanAction(getParent());
        registry.registerAction(deleteBean);	
        getSelectionActions().add(deleteBean);	        
    	
    }      
	
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		ScrolledForm form = managedForm.getForm();
		form.setText(title);
		form.setImage(image);
		
        FormToolkit toolkit = managedForm.getToolkit();
        
        ScreenProgram screenProgram = editor.getScreenProgram(); 
        
        Composite composite = form.getBody();
        composite.setLayout(new GridLayout());

		varEditorGrp = new VariableEditorGroup(
			editor,
			composite, 
			toolkit, 
			screenProgram.getResourceRegistry().getVariableTypeList(), 
            400,                    
            type,
            getScreenProgram(),
			200,
			250);

		// The graphical component has to be created first, because getVarContentPane is read from
		// the group right afterwards.
		varEditorGrp.createGraphicalComponent(); 
		
		varContentPane = varEditorGrp.getVarContentPane();
		varContentPane.setDefaultVarPicture("x(10)");				
		// Example: type 2 gives lks-item, 3 gives lcs-item, 4 gives tlcs-item, and any other type,
		// such as 1, keeps wrk-item.
		String defaultItemPrefix = "wrk-item";
		// item prefix depends on the data section being edited
		switch (type) {
			case 2 :
				defaultItemPrefix = "lks-item";
				break;
			case 3 :
				defaultItemPrefix = "lcs-item";
				break;
			case 4 :
				defaultItemPrefix = "tlcs-item";
				break;
		}
        
        varContentPane.setDefaultItemPrefix(defaultItemPrefix);
        varContentPane.setDefaultCondPrefix("cond-item");
        varContentPane.setDefaultConstPrefix("const-item");
        varContentPane.setDefaultRenamePrefix("ren-item");
	

		toolkit.adapt(varEditorGrp);
		GridData gd = new GridData(GridData.FILL_BOTH);
		varEditorGrp.setLayoutData(gd);

		// The page listens to both selection and command stack events, which drives updateActions
		// and commandStackChanged.
		varContentPane.addSelectionChangedListener(this);       
        varContentPane.getCommandStack().addCommandStackListener(this);
        varContentPane.setEditorPart(this);
        
        createActions();
        
        initData();
        
		addListeners(form);
		setContentPane(composite);
	}
	
    /**
     * An empty hook, run once after the actions are created.
     */
    void initData() {
	}	
	
	public void refreshData() {
		refreshData(false);
	}
	
	/**
	 * Before createFormContent has run there is no pane, so the refresh does nothing.
	 */
	public void refreshData(boolean testDirty) {
		if(varContentPane != null) {
			varContentPane.refreshData(testDirty);
		}
	}
	
	/**
	 * Clears only the pane's dirty flag; package-private callers invoke it.
	 */
	void cleanDirtyState(){
		if(varContentPane != null) {
			varContentPane.setDirty(false);
		}
	}
	
	void addListeners(ScrolledForm form) {
      	// Only the change to dirty is forwarded to makeDirty. When the pane becomes clean again,
      	// the page is not notified.
      	varContentPane.addDirtyStateChangeListener(dirty -> {
      		if(dirty) {
      			makeDirty();
       		}
		});
	}	
	
	public VariableSettingsContentPane getVarContentPane() {
		return varContentPane;
	}
	
	/**
	 * Each stack action must be an UpdateAction, or the cast throws.
	 */
	public void commandStackChanged(EventObject event) {
		Iterator it = stackActions.iterator();
		while(it.hasNext()) {
			((UpdateAction)it.next()).update();
		}
	}
	
	public SettingsContentPane getSettingsContentPane() {
		return getVarContentPane();
	}
	
	/**
	 * Unlike getDataDefinitionEditor, this has no null guard, so the form content must already
	 * have been created.
	 */
	public boolean isVelteraEditorActive() {
		return varEditorGrp.getDataDefinitionEditor().
				getViewer().getTextWidget().isFocusControl();
	}
	
	public DataDefinitionEditor getDataDefinitionEditor() {
		return varEditorGrp != null ? varEditorGrp.getDataDefinitionEditor() : null;
	}
	
	public void activateDataDefinitionEditor() {
		if(varEditorGrp != null) {
			varEditorGrp.activateEditor();
		}
	}
}
