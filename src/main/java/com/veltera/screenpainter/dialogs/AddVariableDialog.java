/*
 * Shows a modal picker for choosing a program variable. It gathers variables from every source the
 * screen program exposes, such as file descriptions, data layouts, storage sections, def files and
 * copy files. Each source gets its own tree, stacked in one panel and chosen by the category
 * combo, with a synthetic "All" tree at index 0. A type combo filters every tree through accept().
 * The user can pick a tree node, search by substring, or type a name. On OK, the text is resolved
 * to an existing variable, a subscripted OCCURS item, or a newly built VariableName.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.types.FileEntry;
import com.veltera.screenpainter.beans.types.FileSection;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.propertysheet.DataDefinition;
import com.veltera.screenpainter.propertysheet.VariableSettingsContentPane;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class AddVariableDialog extends Dialog {

	
	/**
	 * Each constant is an index into varTypes and into typeCmb, so the order here, the order of
	 * varTypes and the switch in accept() must stay aligned.
	 */
	private static final int ALL                                = 0;
	private static final int TYPE_CONSTANT                      = 1;
	private static final int TYPE_OBJECT_REFERENCE              = 2;
	private static final int TYPE_HANDLE_OF_WINDOW              = 3;
	private static final int TYPE_HANDLE_OF_FONT                = 4;
	private static final int TYPE_HANDLE_OF_MENU                = 5;
	private static final int TYPE_HANDLE_OF_STATUS_BAR          = 6;
	private static final int TYPE_HANDLE_OF_LAYOUT_MANAGER      = 7;
	private static final int TYPE_HANDLE_OF_THREAD              = 8;
	private static final int TYPE_HANDLE_OF_LABEL               = 9;
	private static final int TYPE_HANDLE_OF_ENTRY_FIELD         = 10;
	private static final int TYPE_HANDLE_OF_PUSH_BUTTON         = 11;
	private static final int TYPE_HANDLE_OF_CHECK_BOX           = 12;
	private static final int TYPE_HANDLE_OF_RADIO_BUTTON        = 13;
	private static final int TYPE_HANDLE_OF_LIST_BOX            = 14;
	private static final int TYPE_HANDLE_OF_COMBO_BOX           = 15;
	private static final int TYPE_HANDLE_OF_FRAME               = 16;
	private static final int TYPE_HANDLE_OF_SCROLL_BAR          = 17;
	private static final int TYPE_HANDLE_OF_TAB_CONTROL         = 18;
	private static final int TYPE_HANDLE_OF_BAR                 = 19;
	private static final int TYPE_HANDLE_OF_GRID                = 20;
	private static final int TYPE_HANDLE_OF_BITMAP              = 21;
	private static final int TYPE_HANDLE_OF_TREE_VIEW           = 22;
	private static final int TYPE_HANDLE_OF_WEB_BROWSER         = 23;
	private static final int TYPE_HANDLE_OF_DATE_ENTRY          = 24;
	private static final int TYPE_HANDLE_OF_SLIDER              = 25;
	private static final int TYPE_HANDLE_OF_JAVA_BEAN           = 26;
	private static final int TYPE_HANDLE                        = 27;

	/**
	 * Labels loaded into typeCmb in this order, so a combo selection index equals the matching
	 * TYPE_ constant.
	 */
	private static final String[] varTypes = {
			"All",
			"Constant",
			"Object Reference",
			"Handle of Window",
			"Handle of Font",
			"Handle of Menu",
			"Handle of Status-Bar",
			"Handle of Layout-Manager",
			"Handle of Thread",
			"Handle of Label",
			"Handle of Entry-Field",
			"Handle of Push-Button",
			"Handle of Check-Box",
			"Handle of Radio-Button",
			"Handle of List-Box",
			"Handle of Combo-Box",
			"Handle of Frame",
			"Handle of Scroll-Bar",
			"Handle of Tab-Control",
			"Handle of Bar",
			"Handle of Grid",
			"Handle of Bitmap",
			"Handle of Tree-View",
			"Handle of Web-Browser",
			"Handle of Date-Entry",
			"Handle of Slider",
			"Handle of Java-Bean",
			"Handle",
			};

	private CCombo categoryCmb;
	private CCombo typeCmb;
	private Button findBtn;
	/**
	 * One tree per category, in the same order as the entries of categoryCmb, so a combo selection
	 * index picks the tree directly.
	 */
	private Tree[] varTree;
	private Composite treePanel;
	private StackLayout stackLayout;
	private Text varTxt;
	
    private String defaultName;
    private String picture;
	/**
	 * These three values are kept only to build a brand-new VariableName when the typed text
	 * matches no existing variable.
	 */
	private int deftype;
	private int handleUsage;
	private ScreenProgram screenProgram;
	/**
	 * Computed once in the constructor and later turned into one category tree per layout by
	 * initData().
	 */
	private ScreenFD_SL[] usedDataLayouts;
	/**
	 * The dialog's result, updated by tree selection, by typing and by okPressed(); a null value
	 * at OK means the text has not yet been resolved.
	 */
	private VariableName selectedVariable;
	/**
	 * The search string and the item it last matched; together they let a repeated find continue
	 * after the previous hit instead of restarting from the top.
	 */
	private String lastFind;
	private TreeItem findItemFrom;
	
	/**
	 * Keeps selectedVariable in step with typed text, using only the last space-separated word:
	 * "abc def" is looked up as "def". Only top-level items of each tree are compared,
	 * case-insensitively, and only those that passed the current type filter. A name with
	 * duplicates is stored as its qualified name. When nothing matches, the selection is cleared
	 * so that okPressed() resolves the text itself.
	 */
	private ModifyListener listener = new ModifyListener() {

		public void modifyText(ModifyEvent e) {
			String varname = varTxt.getText().trim();
			if (varname.length()>0) { 
				int ndx = varname.lastIndexOf(' ');
				if (ndx>=0) {
					varname = varname.substring(ndx+1);
				}	
				for (int i = 0; i < varTree.length; i++) {
					TreeItem[] tis = varTree[i].getItems(); 			
					for (int j = 0; j < tis.length; j++) {
						VariableType vt = (VariableType) tis[j].getData();
						if (vt.getName().equalsIgnoreCase(varname)) {
							if (vt.hasDuplicates()) {
								varname = vt.getQName();
							} else {
								varname = vt.getName();
							}
							selectedVariable = new VariableName(vt,varname);
							return;
						}
					}
				}
			}
			selectedVariable = null;
		}
	};
	
	/**
	 * Data layouts are resolved here, before the dialog area exists, because initData() needs them
	 * to build one category per layout.
	 */
	public AddVariableDialog(Shell parentShell, ScreenProgram screenProgram, VariableName selectedVariable, String deflt, int deftype, int handleUsage, String picture) {
        super(parentShell);
        this.defaultName = deflt;
        this.deftype = deftype;
        this.handleUsage = handleUsage;
        this.picture = picture;
        this.screenProgram = screenProgram;
        this.selectedVariable = selectedVariable;
        this.usedDataLayouts = PluginUtilities.getUsedDataLayouts(screenProgram.getProject(), screenProgram.getFileSection().getDataSets());
	}
    
    protected void configureShell(Shell newShell) {
    	super.configureShell(newShell);
    	newShell.setText("Select variable");
    }
	
    /**
     * Walks backward from the last hit (or from the deepest last item on a fresh search) to the
     * nearest VariableType whose lowercased name contains the search string. Nodes without
     * VariableType data are skipped. Wrap-around to the end happens only when continuing from a
     * previous hit; a fresh search that runs off the start returns null.
     */
    private TreeItem findPrev(Tree tree, String lastFind) {
		if (tree.getItemCount()==0) {
			return null;
		}    	
		TreeItem r;
		if (findItemFrom!=null) {
			r = VariableSettingsContentPane.getPrevious(tree, findItemFrom);
			if (r==null) {
	    		// wrap around 
				TreeItem last = tree.getItem(tree.getItemCount()-1);
	    		r = VariableSettingsContentPane.getLast(tree, last);
			}
		} else {
			TreeItem last = tree.getItem(tree.getItemCount()-1);
    		r = VariableSettingsContentPane.getLast(tree, last);
		}
        
    	while (!(r.getData() instanceof VariableType) || 
    			(((VariableType) r.getData()).getName().toLowerCase().indexOf(lastFind)<0)) {
    		// move to the previous item
    		r = VariableSettingsContentPane.getPrevious(tree, r);
    		if (r==null) {
    			if (findItemFrom==null) return null;
    			// wrap around 
    			TreeItem last = tree.getItem(tree.getItemCount()-1);
        		r = VariableSettingsContentPane.getLast(tree, last);
    		}
    	}
		return r;
	}
    

	/**
	 * Forward counterpart of findPrev: it starts after the last hit, or at the first item, and
	 * visits nodes through getNext. It wraps to the first item only when a previous hit exists;
	 * otherwise reaching the end means no match.
	 */
	private TreeItem findNext(Tree tree, String lastFind) {
		if (tree.getItemCount()==0) {
			return null;
		}    	
		TreeItem r;
		if (findItemFrom!=null) {
			r = VariableSettingsContentPane.getNext(tree, findItemFrom, true);
			if (r==null) {
	    		// wrap around 
	    		r = tree.getItem(0);
			}
		} else {
    		r = tree.getItem(0);
		}
        
    	while (!(r.getData() instanceof VariableType) || 
    			(((VariableType) r.getData()).getName().toLowerCase().indexOf(lastFind)<0)) {
    		// move to the next item
    		r = VariableSettingsContentPane.getNext(tree, r, true);
    		if (r==null) {
    			if (findItemFrom==null) return null;
    			// wrap around 
        		r = tree.getItem(0);
    		}
    	}
		return r;
	}

	/**
	 * Builds a three-column grid: the category combo and find button, the stacked tree panel
	 * spanning all columns, then the type combo and variable text. initData() must run before the
	 * listeners are attached, because the category listener indexes varTree, which initData()
	 * creates.
	 */
	protected Control createDialogArea(Composite parent) {
    	Composite composite = (Composite)super.createDialogArea(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns=3;
        composite.setLayout(layout);
        
        Label dls = new Label(composite, SWT.NONE);
        dls.setText("Category");     
		categoryCmb = new CCombo(composite, SWT.BORDER | SWT.READ_ONLY);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		categoryCmb.setLayoutData(gd);
		
		findBtn = new Button(composite, SWT.PUSH);
		findBtn.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage("/find.gif"));
		findBtn.setToolTipText(ISPBundle.getString("find_var_lbl"));
		findBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			Shell shell = getShell();
			// Places the find dialog near the top-right corner of this shell: 50 pixels left of
			// its right edge and 50 pixels below its top.
			Point location = new Point(shell.getLocation().x+shell.getSize().x-50, shell.getLocation().y+50);
            FindVariableDialog dialog = new FindVariableDialog(getShell(), (lastFind, backward)-> {
        		// Restart from the top when the search string changes, or when the remembered item
        		// was disposed, for example after the type filter rebuilt the trees.
        		if (!lastFind.equalsIgnoreCase(this.lastFind) || (findItemFrom!=null && findItemFrom.isDisposed())) {
        			findItemFrom = null;
        		}
        		// Only the tree currently shown in the stack is searched, not every category.
        		Tree tree = (Tree) stackLayout.topControl;
        		TreeItem sel;
        		if (backward) {
        			sel = findPrev(tree, lastFind);
        		} else {
        			sel = findNext(tree, lastFind);
        		}
        		if (sel!=null) {
					tree.setFocus();
					tree.setSelection(sel);
					// Updating the text through treeSelectionChanged keeps selectedVariable
					// consistent with the highlighted node.
					treeSelectionChanged(sel);
					findItemFrom = sel;
					this.lastFind = lastFind;
				} else {
					findItemFrom = null;
					this.lastFind = null;
					MessageBox mb = new MessageBox(getShell(), SWT.ICON_ERROR|SWT.OK);
					mb.setText(ISPBundle.getString("find_var_lbl"));
					mb.setMessage("Variable '"+lastFind+"' not found");	
					mb.open();
				}
        	}, () -> {
        		// Second callback: clears the search state, so the next find starts fresh.
        		findItemFrom = null;
				lastFind = null;
        	}, location);
            dialog.open();    		
			
		}));
		
		treePanel = new Composite(composite, SWT.NONE);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan=3;
		gd.heightHint=350;
		treePanel.setLayoutData(gd);
		stackLayout = new StackLayout();
		treePanel.setLayout(stackLayout);
		
        dls = new Label(composite, SWT.NONE);
        dls.setText("Type");     
		typeCmb = new CCombo(composite, SWT.BORDER | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan=2;
		typeCmb.setLayoutData(gd);

		dls = new Label(composite, SWT.NONE);
        dls.setText("Variable");     
		varTxt = new Text(composite, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan=2;
		varTxt.setLayoutData(gd);

		initData();

		categoryCmb.addSelectionListener(SelectionListener.widgetSelectedAdapter(e->{
			// This works only because "All" was inserted at index 0 in both categoryCmb and the
			// tree list, keeping the two index sequences identical.
			stackLayout.topControl = varTree[categoryCmb.getSelectionIndex()];
			treePanel.layout();
		}));
		
		typeCmb.addSelectionListener(SelectionListener.widgetSelectedAdapter(e->{
			rearrangeVariables();
		}));
		
		// Registered after initData(), so the initial setText there does not run the lookup and
		// overwrite a selectedVariable given to the constructor.
		varTxt.addModifyListener(listener);
		
		return composite;
	}
	
	/**
	 * Rebuilds every tree from the unfiltered list stored as its data, applying the current type
	 * filter. It runs after the type combo changes and once at the end of initData(). All previous
	 * items are disposed, so any remembered find item becomes invalid.
	 */
	private void rearrangeVariables() {
		for (int i = 0; i < varTree.length; i++) {
			Tree tree = varTree[i];
			tree.removeAll();
			List varType = (List) tree.getData();
			for (int j = 0; j < varType.size(); j++) {
				addVariable((VariableType)varType.get(j), tree, null);
			}
		}
		
	}

	/**
	 * Level 88 entries are never listed. Level 78 entries are listed only for "Constant". The
	 * handle types compare the usage code with a fixed value per type. "All" (index 0), and any
	 * index not in the switch, accept everything. A rejected group also hides all of its children,
	 * because addVariable() stops before recursing.
	 */
	private boolean accept(VariableType vt) {
		if (vt.getLevelAsInt()==88) {
			return false;
		}
		switch (typeCmb.getSelectionIndex()) {
		case TYPE_CONSTANT: return vt.getLevelAsInt()==78;
		case TYPE_OBJECT_REFERENCE: return vt.getUsage().getValue()==VariableUsage.OBJECT_REFERENCE;	
		case TYPE_HANDLE_OF_WINDOW: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_WINDOW;	
		case TYPE_HANDLE_OF_FONT: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_FONT;	
		case TYPE_HANDLE_OF_MENU: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_MENU;	
		case TYPE_HANDLE_OF_STATUS_BAR: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_STATUS_BAR;	
		case TYPE_HANDLE_OF_LAYOUT_MANAGER: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_LAYOUT_MANAGER;	
		case TYPE_HANDLE_OF_THREAD: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_THREAD;	
		case TYPE_HANDLE_OF_LABEL: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_LABEL;	
		case TYPE_HANDLE_OF_ENTRY_FIELD: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_ENTRY_FIELD;	
		case TYPE_HANDLE_OF_PUSH_BUTTON: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_PUSH_BUTTON;	
		case TYPE_HANDLE_OF_CHECK_BOX: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_CHECK_BOX;
		case TYPE_HANDLE_OF_RADIO_BUTTON: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_RADIO_BUTTON;
		case TYPE_HANDLE_OF_LIST_BOX: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_LIST_BOX;
		case TYPE_HANDLE_OF_COMBO_BOX: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_COMBO_BOX;
		case TYPE_HANDLE_OF_FRAME: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_FRAME;
		case TYPE_HANDLE_OF_SCROLL_BAR: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_SCROLL_BAR;
		case TYPE_HANDLE_OF_TAB_CONTROL: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_TAB_CONTROL;
		case TYPE_HANDLE_OF_BAR: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_BAR;
		case TYPE_HANDLE_OF_GRID: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_GRID;
		case TYPE_HANDLE_OF_BITMAP: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_BITMAP;
		case TYPE_HANDLE_OF_TREE_VIEW: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_TREE_VIEW;
		case TYPE_HANDLE_OF_WEB_BROWSER: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_WEB_BROWSER;
		case TYPE_HANDLE_OF_DATE_ENTRY: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_DATE_ENTRY;
		case TYPE_HANDLE_OF_SLIDER: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_SLIDER;
		case TYPE_HANDLE_OF_JAVA_BEAN: return vt.getUsage().getValue()==VariableUsage.HANDLE_OF_JAVA_BEAN;
		case TYPE_HANDLE: return vt.isHandle();
		}
		return true;
	}

	/**
	 * Builds the categories in display order: Acubench forward variables (only if any exist), FD
	 * entries and FD definitions, tagged-area FDs, each used data layout, then the four storage
	 * sections, def files and external working copy files. Finally "All" is prepended. varTypes
	 * and titles here are pending batches that addCategories() turns into trees and then empties.
	 */
	private void initData() {
   		for (int i = 0; i < varTypes.length; i++) {
   			typeCmb.add(varTypes[i]);
		}
       	List<Tree> trees = new ArrayList<>();
	    List<VariableTypeList> varTypes = new ArrayList<>();
	    List<String>  titles = new ArrayList<>();
	    
	    List<VariableType> allVars = new ArrayList<>();

	    List<VariableType> wsVars = new ArrayList<>();
	    List<VariableType> lsVars = new ArrayList<>();
	    List<VariableType> tlsVars = new ArrayList<>();
	    List<VariableType> linkVars = new ArrayList<>();
	    
        VariableTypeList vtl = screenProgram.getAcuForwardVariables();
        if (vtl.getSettingCount()>0) {
        	varTypes.add(vtl);
        	titles.add("Acubench forward variables");
        	addCategories(varTypes, allVars, titles, trees);
        }
	    
		FileSection fs = screenProgram.getFileSection();
		IProject project = screenProgram.getProject();
		FileEntry[] fentries = fs.getFDEntries();
		VariableTypeList[] fdVars = fs.getFDEntryVariables(project);
		for (int i = 0; i < fdVars.length; i++) {
			String nm = new File(fentries[i].getFilename()).getName();
			// Drops the last three characters; for a file named "cust.fd" the category title
			// becomes "cust".
			nm = nm.substring(0, nm.length() - 3); // remove .fd
			varTypes.add(fdVars[i]);
			titles.add(nm);
		}
		DataDefinition fds = fs.getFdDefinitions();
		if (fds != null && fds.getBody().length() > 0) {
			VariableTypeList[] vars = fs.getFDDefinitionsVariables(project);
			for (int i = 0; i < vars.length; i++) {
				titles.add(vars[i].getFdName());
				varTypes.add(vars[i]);
			}
		}
		// One flush covers both the FD entries and the FD definition lists gathered above.
		addCategories(varTypes, allVars, titles, trees);

		VariableTypeList[] list = screenProgram.getTaggedAreaFDs();
		for (int i = 0; i < list.length; i++) {
			varTypes.add(list[i]);
			titles.add(list[i].getFdName());
		}
		addCategories(varTypes, allVars, titles, trees);

		for (int i = 0; i < usedDataLayouts.length; i++) {
			VariableTypeList vtype = new VariableTypeList();
			VariableType[] vts = usedDataLayouts[i].getFdItems().getAllVariables();
			for (VariableType vt : vts) {
				vtype.addVariable(vt);
			}
			DataDefinition datadef = usedDataLayouts[i].getFdDefinitions();
			// A layout's category merges its FD items with the variables parsed from its
			// definition body; only the first list that analyzeCopy produces is used.
			List varv = new ArrayList();
			PluginUtilities.analyzeCopy(datadef.getBody(), false, false, false,
					null, varv, null, project);
			if (varv.size() > 0) {
				vts = ((VariableTypeList) varv.get(0)).getAllVariables();
				for (VariableType vt : vts) {
					vtype.addVariable(vt);
				}
			}
			varTypes.add(vtype);
			titles.add(usedDataLayouts[i].getFdName());
			addCategories(varTypes, allVars, titles, trees);
		}
		
		VariableTypeList allVFields = screenProgram.getResourceRegistry().getVariableTypeList();
		for (int i = 0; i < allVFields.getSettingCount(); i++) {
			VariableType vth = (VariableType) allVFields.getSettingAt(i);
			
			// Registry variables go to exactly one section list. Linkage is checked first, then
			// local, then thread-local, and working storage takes the rest. Every one also goes
			// into the All list.
			if (vth.isInLinkage()) {
				linkVars.add(vth);
			} else if (vth.isInLocal()) {
				lsVars.add(vth);
			} else if (vth.isInThreadLocal()) {
				tlsVars.add(vth);
			} else {
				wsVars.add(vth);
			}
			allVars.add(vth);
		}
		
		DataDefinition wsDef = screenProgram.getWorkingStorageDefinitions();
		List wsVariables = new ArrayList();
		// The three boolean flags differ per section parsed: all false for working storage here,
		// the second set for local, the third for thread-local, and the first for linkage.
		PluginUtilities.analyzeCopy(
                wsDef.getBody(),
                false, false, false,
                null, wsVariables, null, project);
		if (wsVariables.size()>0) {
			VariableTypeList vtl2 = (VariableTypeList) wsVariables.get(0);
			VariableType[] vts = vtl2.getAllVariables();
			for (int i = 0; i < vts.length; i++) {
				wsVars.add(vts[i]);
				allVars.add(vts[i]);
			}
		}

		DataDefinition lsDef = screenProgram.getLocalStorageDefinitions();
		List lsVariables = new ArrayList();
		PluginUtilities.analyzeCopy(
                lsDef.getBody(),
                false, true, false,
                null, lsVariables, null, project);
		if (lsVariables.size()>0) {
			VariableTypeList vtl2 = (VariableTypeList) lsVariables.get(0);
			VariableType[] vts = vtl2.getAllVariables();
			for (int i = 0; i < vts.length; i++) {
				lsVars.add(vts[i]);
				allVars.add(vts[i]);
			}
		}
		
		DataDefinition tlsDef = screenProgram.getThreadLocalStorageDefinitions();
		List tlsVariables = new ArrayList();
		PluginUtilities.analyzeCopy(
                tlsDef.getBody(),
                false, false, true,
                null, tlsVariables, null, project);
		if (tlsVariables.size()>0) {
			VariableTypeList vtl2 = (VariableTypeList) tlsVariables.get(0);
			VariableType[] vts = vtl2.getAllVariables();
			for (int i = 0; i < vts.length; i++) {
				tlsVars.add(vts[i]);
				allVars.add(vts[i]);
			}
		}
		
		DataDefinition lsDef2 = screenProgram.getLinkageDefinitions();
		List linkVariables = new ArrayList();
		PluginUtilities.analyzeCopy(
                lsDef2.getBody(),
                true, false, false,
                null, linkVariables, null, project);
		if (linkVariables.size()>0) {
			VariableTypeList vtl2 = (VariableTypeList) linkVariables.get(0);
			VariableType[] vts = vtl2.getAllVariables();
			for (int i = 0; i < vts.length; i++) {
				linkVars.add(vts[i]);
				allVars.add(vts[i]);
			}
		}
		
		
		// Computed before the Working Storage tree is added, so it equals that tree's index plus
		// one. The extra one accounts for "All" being inserted at position 0 later. Example: with
		// 3 earlier trees, Working Storage lands at index 3, then at 4 after the insert, and
		// firstIndex is 4.
		final int firstIndex = trees.size()+1;
		
		categoryCmb.add("Working Storage"); 
		Tree wTree = createTree(treePanel);
		trees.add(wTree);
		// Each section tree holds the same list object that was filled above, so the tagged-area
		// variables appended later still reach the tree.
		wTree.setData(wsVars);

		categoryCmb.add("Local Storage"); 
		Tree lTree = createTree(treePanel);
		trees.add(lTree);
		lTree.setData(lsVars);

		categoryCmb.add("Thread-Local Storage"); 
		Tree tlTree = createTree(treePanel);
		trees.add(tlTree);
		tlTree.setData(tlsVars);

		categoryCmb.add("Linkage Section"); 
		Tree linkTree = createTree(treePanel);
		trees.add(linkTree);
		linkTree.setData(linkVars);

		
		VariableTypeList[] tagareas = screenProgram.getDefVariables();
		for (int i = 0; i < tagareas.length; i++) {
			varTypes.add(tagareas[i]);
			// Def-file titles are taken by position from DEF_FILES, so getDefVariables() must
			// return its lists in that same order.
			titles.add(VelteraScreenPainterPlugin.DEF_FILES[i]);
		}
		addCategories(varTypes, allVars, titles, trees);
		
		VariableTypeList[] workingStorageVariables = screenProgram.getExternalWorkingVariables();
		String[] copyFiles = screenProgram.getExternalWorkingCopyFiles();
		for (int i = 0; i < workingStorageVariables.length; i++) {
			varTypes.add(workingStorageVariables[i]);
			// copyFiles is read in parallel with workingStorageVariables and must be at least as
			// long.
			titles.add(copyFiles[i]);
		}
		addCategories(varTypes, allVars, titles, trees);
		
		
		
		tagareas = screenProgram.getTaggedAreaVariables();
		for (VariableTypeList v : tagareas) {
			List l = null;
			// Tagged-area lists join a storage section by name; a list whose name is none of these
			// four is left out entirely, including from All.
			if (v.getName().equals("linkage")) {
				l = (List) linkTree.getData();
			} else if (v.getName().equals("working")) {
				l = (List) wTree.getData();
			} else if (v.getName().equals("local")) {
				l = (List) lTree.getData();
			} else if (v.getName().equals("thread-local")) {
				l = (List) tlTree.getData();
			}  
			if (l!=null) {
				for (int j = 0; j < v.getSettingCount(); j++) {
					VariableType vt = (VariableType) v.getSettingAt(j);
					l.add(vt);
					allVars.add(vt);
				}				
			}
		}
		
		// Inserted after every other category, so "All" shows its variables first in the combo and
		// in varTree.
		categoryCmb.add("All", 0);
		Tree allTree = createTree(treePanel);
		trees.add(0, allTree);
		allTree.setData(allVars);
		
		if (selectedVariable!=null) {
	        // An existing selection wins over the default name; with neither, the text starts
	        // empty.
	        varTxt.setText(selectedVariable.getFullString());
		} else if (defaultName!=null) {
	        varTxt.setText(defaultName);
		}
		varTree = trees.toArray(new Tree[trees.size()]);
		stackLayout.topControl = varTree[firstIndex];
        categoryCmb.select(firstIndex);
        
  		typeCmb.select(0);

  		rearrangeVariables();
	}

	/**
	 * Creates one category entry and tree for each pending list, in order, and copies each list's
	 * variables into the tree's data and into allVars. It then empties both pending lists, so
	 * every call consumes only what was added since the previous call.
	 */
	private void addCategories(List<VariableTypeList> varTypes, List<VariableType> allVars,  List<String> titles, List<Tree> trees) {
		Tree[] tlist = new Tree[varTypes.size()];
		for (int i = 0; i < tlist.length; i++) {
			categoryCmb.add(titles.get(i)); 
			tlist[i] = createTree(treePanel);
			trees.add(tlist[i]);
			List vtl = new ArrayList();
			VariableTypeList vl = varTypes.get(i);
			for (int j = 0; j < vl.getSettingCount(); j++) {
				VariableType vt = (VariableType) vl.getSettingAt(j);
				vtl.add(vt);
				if (allVars!=null) {
					allVars.add(vt);
				}
			}
			tlist[i].setData(vtl);
		}
		varTypes.clear();
		titles.clear();
	}

	/**
	 * Adds the variable under the given parent item, or at top level when pi is null, and then
	 * recurses into its children. Rejected variables return early, so their whole subtree is
	 * skipped.
	 */
	private void addVariable(VariableType vt, Tree tree, TreeItem pi) {
		if (!accept(vt)) {
			return;
		}
		TreeItem ppi = pi!=null ? new TreeItem(pi, SWT.NONE) : new TreeItem(tree, SWT.NONE);
		ppi.setText(vt.toString());
		ppi.setData(vt);
		
		int n = vt.getChildCount();
		for (int i = 0; i < n; i++) {
			addVariable((VariableType)vt.getChildAt(i), null, ppi);
		}		
	}

	/**
	 * Every category tree is single-select with one 500-pixel "Field Name" column, and any
	 * selection is routed to treeSelectionChanged.
	 */
	private Tree createTree(Composite parent) {
		Tree ct = new Tree(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE) ;
		ct.setHeaderVisible(true);
		ct.setLinesVisible(true);
		
		TreeColumn column = new TreeColumn(ct, SWT.NONE);
		column.setWidth(500);
		column.setText("Field Name");

		ct.addSelectionListener(SelectionListener.widgetSelectedAdapter(e->{
			treeSelectionChanged(ct.getSelection()[0]);
		}));
		return ct;
	}

	/**
	 * Detaching the listener while setting the text matters: the listener only scans top-level
	 * items, so for a nested node it would reset selectedVariable to null. Filler entries clear
	 * both the text and the selection.
	 */
	private void treeSelectionChanged(TreeItem ti) {
		VariableType tr = (VariableType) ti.getData();
		varTxt.removeModifyListener(listener);
		if (tr.isFiller()) {
			varTxt.setText("");
			selectedVariable = null;
		} else {
			String varname = tr.hasDuplicates() ? tr.getQName() : tr.getName();
			varTxt.setText(varname);
			selectedVariable = new VariableName(tr,varname);
		}
		varTxt.addModifyListener(listener);
	}

   	/**
   	 * Returns the resolved variable only when the dialog closes with OK; Cancel or closing the
   	 * window yields null.
   	 */
   	public VariableName openDialog() {
        if (open() == OK) {
        	return selectedVariable;
        }
        return null;
    }

   	/**
   	 * Depth-first search of the visible tree that stops once selectedVariable is set. A name match
   	 * counts only when the item has OCCURS. The stored name is the full text including its
   	 * subscripts, so "ITEM (3)" matches an OCCURS item named ITEM and keeps "ITEM (3)". Children
   	 * are searched even when the parent matched but had no OCCURS.
   	 */
   	private void setSelectedVariable(String vtext, TreeItem[] tis) {
		for (int i = 0; i < tis.length && selectedVariable==null; i++) {
			VariableType vt = (VariableType) tis[i].getData();
			if (vt.getName().equalsIgnoreCase(vtext)) {
				// selectedVariable is VariableName - set it only if it has occurs 
				if (vt.getOccurs().isOccurs()) {
					selectedVariable = new VariableName((VariableType) tis[i].getData(),varTxt.getText());						
				}
				// otherwise search the children for an occurs item with the same name
			} 
			if (tis[i].getItemCount()>0) {
				setSelectedVariable(vtext, tis[i].getItems());
			}
		}
   	}

    /**
     * Runs only when typing or tree selection has not already resolved a variable. Text with a
     * parenthesis must name an OCCURS item in the visible tree. Other text must be a valid
     * identifier and becomes a new VariableName. Each early return shows an error and keeps the
     * dialog open.
     */
    protected void okPressed() {
    	if (selectedVariable==null) {
    		String s = varTxt.getText();
    		// check if there is variable(subscripts)
    		int ndx = s.indexOf('(');
    		if (ndx>=0) {
    			String vtext = s.substring(0,ndx).trim();
    			setSelectedVariable(vtext, ((Tree)stackLayout.topControl).getItems());
    			if (selectedVariable==null) {
        			error("'"+vtext+"' "+ISPBundle.getString("invalid_identifier_msg"));
        			return;
    			}
    		} else {
    			if (!PluginUtilities.isValidIdentifier(s)) {
        			error("'"+s+"' "+ISPBundle.getString("invalid_identifier_msg"));
        			return;
    			}
            	selectedVariable = VariableType.getVariableName(s, picture, handleUsage, deftype);
    		}
    	}
   	   		
    	super.okPressed();
    }
    
    /**
     * Builds a new VariableName from the stored picture, handle usage and default type, without
     * opening the dialog or validating the name.
     */
    public VariableName createNewVariable(String s) {
       	return VariableType.getVariableName(s, picture, handleUsage, deftype);
    }
    
    /**
     * The error box reuses the shell title, which configureShell sets to "Select variable".
     */
    private void error(String message) {
		MessageBox mb = new MessageBox(getShell(), SWT.ICON_ERROR|SWT.OK);
		mb.setText(getShell().getText());
		mb.setMessage(message);	
		mb.open();
	}
}
