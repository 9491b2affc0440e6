/*
 * Shows a modal editor for a screen's layout manager: a type combo, a single-line configuration
 * text and a handle variable picker, all pre-filled from the LayoutManager passed in. Picking a
 * type enables or disables the configuration text and tells the handle editor which handle usage
 * to expect. Picking a handle pulls its stored text into the configuration box and infers the type
 * from the handle's usage. On OK, okPressed validates the input, builds the result, creates or
 * checks the handle variable, and moves the resource registry link from the old handle to the new
 * one. openDialog then returns that result.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.LayoutManager;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.VariableFieldEditor;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LayoutManagerDialog 
	extends Dialog {
	
	private static final String CMO_LM_TYPE_RESIZE = "lm-resize";
	private static final String CMO_LM_TYPE_SCALE = "lm-scale";
	private static final String CMO_LM_TYPE_RESPONSIVE = "lm-responsive";
	private static final String CMO_LM_TYPE_ZOOM = "lm-zoom";
    private static final String CMO_LM_WRAP = "lm-wrap";
	
	private Combo typeCmb;
	private Label confLbl;
	private Text confTxt;
	private LayoutManager value;
	/**
	 * Stays null until okPressed builds it; openDialog returns it only when the dialog closes
	 * with OK.
	 */
	private LayoutManager Return; 
	/**
	 * When false, the wrap entry is left out, so the combo has only five items (indices 0 to 4).
	 */
	private boolean showWrapType;
	private VariableFieldEditor handleEd;

	// layout manager type -> combo index (combo lists zoom before wrap)
	private static final int value2selection[]={
		0,
		1,
		2,
		3,
		5,
		4,
	};
	
	// combo index -> layout manager type
	private static final int selection2value[]={
		0,
		1,
		2,
		3,
		5,
		4,
	};
	
	/**
	 * The value may be null, meaning no layout manager is set; it is only read, to fill the
	 * initial widgets and to find the old handle to unregister.
	 */
	public LayoutManagerDialog(Shell parentShell, LayoutManager value, boolean showWrapType) {
		super(parentShell);
		this.value=value;
		this.showWrapType = showWrapType;
	}

  	protected void configureShell(Shell shell) {
  		super.configureShell(shell);
  		shell.setText("Layout Manager settings");
  	}
  	
  	protected Control createDialogArea(Composite parent) {
		Composite comp=(Composite)super.createDialogArea(parent);
		GridLayout layout=new GridLayout();
		layout.numColumns=2;
		comp.setLayout(layout);
		
		Label lbl = new Label(comp, SWT.NONE);
		lbl.setText("Type: ");
		
		typeCmb = new Combo(comp, SWT.BORDER | SWT.READ_ONLY);
		
		List items = new ArrayList();
		items.add("none");
		items.add(CMO_LM_TYPE_RESIZE);
		items.add(CMO_LM_TYPE_SCALE);
		items.add(CMO_LM_TYPE_RESPONSIVE);
		items.add(CMO_LM_TYPE_ZOOM);
        if (showWrapType) {
            items.add(CMO_LM_WRAP);
        }
    
		// Combo order is none, resize, scale, responsive, zoom, wrap, so indices 1 to 3 equal the
		// type numbers and only zoom and wrap are swapped.
		typeCmb.setItems((String[]) items.toArray(new String[items.size()]));
		
		confLbl = new Label(comp, SWT.NONE);
		confLbl.setText("Configuration string: ");
		
		GridData gData = new GridData();
		gData.horizontalSpan = 2;
		confLbl.setLayoutData(gData);
		confTxt = new Text(comp, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		gData = new GridData();
		gData.widthHint = 400;
		gData.heightHint = 100;
		gData.horizontalSpan = 2;
		confTxt.setLayoutData(gData);

		// The program is dereferenced below without a null check, both here and for the variable
		// list.
		ScreenProgram sp=PropertyDescriptorRegistry.getCurrentScreenProgram();
		// A stored configuration string wins; the handle variable's value2 is used only when the
		// configuration is null.
		if (value!=null){
			typeCmb.select(value2selection[value.getType()]);
			if(value.getConfiguration()!=null){
				confTxt.setText(value.getConfiguration());
			} else if(value.getHandleName()!=null){
				VariableType var = sp.getProgramVariable(value.getHandleName());
				if(var!=null&&var.getValue2()!=null){
					confTxt.setText(var.getValue2());
				}
			}
		} else {
			typeCmb.select(0);
		}
		
		VariableType[] vars = sp.getProgramVariables();  
		// The initial expected usage 29 is the same default getHandleUsage returns for index 0.
		handleEd = new VariableFieldEditor(comp, "Handle:", "lm", VariableType.HANDLE_TYPE, 
				VariableUsage.HANDLE_OF_LAYOUT_MANAGER, null, true, vars,  
				(value!=null?value.getHandleName():null)); 
		
		gData = new GridData();
		gData.horizontalSpan = 2;
		handleEd.getControl().setLayoutData(gData);

		// Applies the enabled state for the preselected type before any user event arrives.
		setConfEnabled();
		typeCmb.addSelectionListener(SelectionListener.widgetSelectedAdapter((e)->{
			setConfEnabled();
			handleEd.setHandleUsage(getHandleUsage());
		}));		
		
		// no carriage return in multiline text
		confTxt.addVerifyListener((ve) -> {
			char[] chars = ve.text.toCharArray();
			for (char cc : chars) {
				if (cc == '\n') {
					ve.doit = false;
					break;
				}
			}
		});
		
		handleEd.setSelectionListener(SelectionListener.widgetSelectedAdapter((e)-> {
			VariableType var=handleEd.getSelectedVariable();
			if (var!=null){
				if (var.getValue2()!=null&&var.getValue2().length()>0){
					confTxt.setText(var.getValue2());
				}
				VariableUsage usage=var.getUsage();
				int type=0;
				// Maps the handle's usage to a type and then to a combo index; for example, usage
				// 66 gives type 5 and value2selection[5] is 4 (zoom). Any other usage leaves type
				// 0 and the combo unchanged.
				switch (usage.getValue()) {
					case VariableUsage.HANDLE_OF_LM_RESIZE:
						type=LayoutManager.LM_RESIZE;
						break;
					case VariableUsage.HANDLE_OF_LM_SCALE:
						type=LayoutManager.LM_SCALE;
						break;
					case VariableUsage.HANDLE_OF_LM_RESPONSIVE:
						type=LayoutManager.LM_RESPONSIVE;
						break;
					case VariableUsage.HANDLE_OF_LM_WRAP:
						type=LayoutManager.LM_WRAP;
						break;
                    case VariableUsage.HANDLE_OF_LM_ZOOM:
                        type=LayoutManager.LM_ZOOM;
                        break;
				}
				if (type>0){
					typeCmb.select(value2selection[type]);
					setConfEnabled();
				}
			}
		}));

		return comp;
  	}

	/**
	 * Only indices 2 to 4 (scale, responsive, zoom) take a configuration string; none, resize and
	 * wrap disable it.
	 */
	private void setConfEnabled() {
		boolean enabled=typeCmb.getSelectionIndex()>=2&&
				typeCmb.getSelectionIndex()<= 4; 
		confTxt.setEnabled(enabled);
		confLbl.setEnabled(enabled);
	}
	
	/**
	 * Every validation failure logs an error and returns before super.okPressed, so the dialog
	 * stays open for correction.
	 */
	public void okPressed(){
		String conf=null;
		// A disabled or empty text both yield a null configuration.
		if (!confTxt.isEnabled()||confTxt.getText().length()==0){
			conf=null;
		} else {
			conf=confTxt.getText();
		}
		VariableName vName=handleEd.getValue();
		// A configuration string cannot be kept without a handle to hold it.
		if (vName==null&&conf!=null){
			PluginUtilities.logError("Set the handle");
			return;
		}
		ScreenProgram sp=PropertyDescriptorRegistry.getCurrentScreenProgram();
		try {
			VariableFieldEditor.validateVariable(vName, "handle", sp);
		} catch (IllegalArgumentException e){
			PluginUtilities.logError(e.getMessage());
			return;
		}
		// Index to type goes through selection2value; for example, index 5 (wrap) gives type 4.
		Return=new LayoutManager(selection2value[typeCmb.getSelectionIndex()], conf);
		VariableType var=null;
		if (vName!=null){
			int usage = getHandleUsage();
			// A typed handle name with no matching variable gets a new handle variable with the
			// usage for the chosen type.
			if (vName.getVariable()==null){
				var=sp.createHandleVariable(vName.getFullString(), usage);
			} else {
				var=vName.getVariable();
				// An existing variable is accepted only when its usage equals the one the chosen
				// type requires.
				if (var.getUsage().getValue()!=usage){
					PluginUtilities.logError("wrong handle usage");
					return;
				}
			}
		}
		try {
			String oldVarHandle = value != null ? value.getHandleName() : null;
			VariableType oldVar = null;
			// The old handle's registry link is removed before the new one is added, so swapping
			// handles does not leave the old variable registered.
			if (oldVarHandle!=null && oldVarHandle.length()>0){
				oldVar = sp.getProgramVariable(oldVarHandle);
			}
			if (oldVar!=null){
				sp.getResourceRegistry().unregisterVariable(oldVar, Return, "handleName");
			}
			if (var!=null){
				Return.setHandleName(vName.getFullString());
				// These are the types whose configuration is enabled; the text is written into the
				// handle's value2, wrapped in double quotes unless it already starts with a quote.
				// For example, x=1 becomes "x=1", 'x=1' stays as is, and empty text becomes "".
				if (Return.getType()==LayoutManager.LM_RESPONSIVE||
						Return.getType()==LayoutManager.LM_SCALE||
						Return.getType()==LayoutManager.LM_ZOOM){
					String value2 = confTxt.getText();
					if (!value2.startsWith("\"")&&!value2.startsWith("'")) {
						value2 = "\"" + value2 + "\"";
					} 
					var.setValue2(value2);
				}
				sp.getResourceRegistry().registerVariable(var, Return, "handleName");
			} else {
				Return.setHandleName(null);
			}
		} catch (Exception e) {
			// Failures in the registry step are only printed; the dialog still closes with the
			// result already built.
			e.printStackTrace();
		}
		super.okPressed();
	}

	/**
	 * Index 4 (zoom) maps to 66 and index 5 (wrap) to 65, mirroring the usage switch in the handle
	 * listener.
	 */
	private int getHandleUsage() {
		int usage = VariableUsage.HANDLE_OF_LAYOUT_MANAGER;
		switch (typeCmb.getSelectionIndex())
		{
			case 1: usage = VariableUsage.HANDLE_OF_LM_RESIZE; break; 
			case 2: usage = VariableUsage.HANDLE_OF_LM_SCALE; break;
			case 3: usage = VariableUsage.HANDLE_OF_LM_RESPONSIVE; break;
			case 4: usage = VariableUsage.HANDLE_OF_LM_ZOOM; break;
			case 5: usage = VariableUsage.HANDLE_OF_LM_WRAP; break;
		}
		return usage;
	}

	/**
	 * open blocks until the dialog closes, so the result is read only after OK or cancel.
	 */
	public LayoutManager openDialog() {
		return open()==OK ? Return : null;
	}
}
