package com.veltera.screenpainter.preferences;

import static org.eclipse.swt.events.SelectionListener.widgetSelectedAdapter;

import com.veltera.plugins.editor.IsresourceBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.util.PluginUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public abstract class ISPTemplatesPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	
	private static final String DESCRIPTION = "description";
	private static final String PATH = "path";
	private Tree templatesTree;
	private String label, propertyName, extension, imageFile;
	private int oldPropertyCount;
	
	public ISPTemplatesPreferencePage(String label, String propertyName, String extension, String imageFile) {
		this.label = label;
		this.propertyName = propertyName;
		this.extension = extension;
		this.imageFile = imageFile;
		this.noDefaultAndApplyButton();
	}
	
	protected Control createContents(Composite parent) {		
		List oldTemplatesNames = new ArrayList();
		String formList = VelteraScreenPainterPlugin.getStringFromStore(propertyName);
		if(formList != null && formList.length() > 0) {
			String[] values = formList.split("\\u0001");
			for (String value : values) {
				oldTemplatesNames.add(value.split("\\u0002"));
			}
		}
		oldPropertyCount = oldTemplatesNames.size();
		
		Composite parentComposite = new Composite(parent, SWT.NULL);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		parentComposite.setLayout(gridLayout);

		Label label = new Label(parentComposite,SWT.NONE);
		label.setText(this.label);
		GridData laBelLayoutData = new GridData();
		laBelLayoutData.horizontalSpan = 2;
		label.setLayoutData(laBelLayoutData);
		
		templatesTree = new Tree(parentComposite, SWT.BORDER);
		GridData treeData = new GridData(GridData.FILL_BOTH);
		treeData.widthHint = 400;
		treeData.verticalSpan = 3;
		templatesTree.setLayoutData(treeData);

		for (Iterator iterator = oldTemplatesNames.iterator(); iterator.hasNext();) {
			String[] value = (String[]) iterator.next();
			TreeItem item = new TreeItem(templatesTree, SWT.NULL);
			item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage(imageFile));
			item.setText(value[0]);
			item.setData(PATH, value[1]);
			if(value.length > 2) {
				item.setData(DESCRIPTION, value[2]);
			}
		}

		GridData btnLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		btnLayoutData.verticalAlignment = SWT.TOP;		
		Button addButton = new Button(parentComposite, SWT.PUSH);
		addButton.setText("Add");
		addButton.setLayoutData(btnLayoutData);
		addButton.addSelectionListener(widgetSelectedAdapter(e -> {
			AddTemplateDialog dialog = new AddTemplateDialog(getShell(), null, templatesTree.getItems(), extension);
			if(dialog.open() == Dialog.OK){
				setTemplateValues(dialog.name, dialog.path, dialog.descr, null);
			}
		}));
		
		Button remBtn = new Button(parentComposite, SWT.PUSH);
		remBtn.setText("Remove");
		remBtn.setLayoutData(GridDataFactory.copyData(btnLayoutData));
		remBtn.addSelectionListener(widgetSelectedAdapter(e -> {
			TreeItem[] selection = templatesTree.getSelection();
			for (TreeItem item: selection) {
				item.dispose();
			}
		}));
		
		Button modBtn = new Button(parentComposite, SWT.PUSH);
		modBtn.setText("Modify");
		modBtn.setLayoutData(GridDataFactory.copyData(btnLayoutData));
		modBtn.addSelectionListener(widgetSelectedAdapter(e -> {
			if(templatesTree.getSelectionCount() > 0){				
				TreeItem selected = templatesTree.getSelection()[0];
				AddTemplateDialog dialog = new AddTemplateDialog(getShell(), selected, templatesTree.getItems(), extension);
				if(dialog.open() == Dialog.OK){
					setTemplateValues(dialog.name, dialog.path, dialog.descr, selected);
				}
			}
		}));

		return parentComposite;
	}
	
	private void setTemplateValues(String name, String path, String descr, TreeItem item){
		if(item == null) {
			item = new TreeItem(templatesTree, SWT.NULL);
			item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage(imageFile));
		}
		item.setText(name);
		item.setData(PATH, path);
		if(descr != null) {
			item.setData(DESCRIPTION, descr);			
		}
	}
	
	public void init(IWorkbench workbench) {
		this.setPreferenceStore(VelteraScreenPainterPlugin.getDefault().getPreferenceStore());
	}

	public boolean performOk() {
		IPreferenceStore ps = this.getPreferenceStore();
		for(int i = templatesTree.getItemCount() + 1; i <= oldPropertyCount; i++) {
			ps.setValue(propertyName + i, "");
		}
		StringBuilder values = new StringBuilder();
		
		for(int i = 0; i < templatesTree.getItemCount(); i++) {
			TreeItem item = templatesTree.getItem(i);
			values.append(item.getText());
			values.append("\u0002");
			values.append(item.getData(PATH));
			Object descr = item.getData(DESCRIPTION);
			if(descr != null) {
				values.append("\u0002");
				values.append(descr);				
			}
			if(i < templatesTree.getItemCount() - 1) {
				values.append("\u0001");
			}
		}
		
		ps.setValue(propertyName, values.toString());
		return super.performOk();
	}
	
	private static class AddTemplateDialog extends Dialog{
		Text nameTxt;
		Text pathTxt;
		Text descrTxt;
		TreeItem item;
		TreeItem[] allItems;
		String name = "", path = "", descr = "";
		String extension;

		AddTemplateDialog(Shell parent, TreeItem item, TreeItem[] allItems, String extension) {
			super(parent);
			this.item = item;
			this.allItems = allItems;
			if(item != null) {
				this.name = item.getText();
				this.path = (String) item.getData(PATH);
				if(item.getData(DESCRIPTION) != null) {
					this.descr = (String) item.getData(DESCRIPTION);					
				}
			}
			this.extension = extension;
		}
		@Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText("Add Template");
		}

		protected Control createDialogArea(Composite parent) {
			Composite c = (Composite) super.createDialogArea(parent);
			GridLayout gl = new GridLayout();
			gl.numColumns = 3;
			c.setLayout(gl);
			
			Label label = new Label(c, SWT.NONE);
			label.setText("Template title:");

	        nameTxt = new Text(c, SWT.BORDER);
	        nameTxt.setText(name);
	        GridData gd = new GridData();
	        gd.widthHint = 200;
	        gd.horizontalSpan = 2;
	        nameTxt.setLayoutData(gd);

	        Label label2 = new Label(c, SWT.NONE);
			label2.setText("Template file:");

	        pathTxt = new Text(c, SWT.BORDER);
	        pathTxt.setText(path);
	        gd = new GridData();
	        gd.widthHint = 400;
	        pathTxt.setLayoutData(gd);

			Button dSelBtn = new Button(c, SWT.PUSH);
			dSelBtn.setText(IsresourceBundle.getString("browse_lbl"));
			
			label = new Label(c, SWT.NONE);
			label.setText("Description");
	        gd = new GridData();
	        gd.horizontalSpan = 3;
			label.setLayoutData(gd);
			
			descrTxt = new Text(c, SWT.BORDER | SWT.MULTI);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 3;
			gd.heightHint = 100;
			descrTxt.setLayoutData(gd);
			descrTxt.setText(descr);
			
			dSelBtn.addSelectionListener(widgetSelectedAdapter(e -> {	
					FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);	
					dialog.setFilterExtensions(new String[]{"*." + extension});	
					String file = dialog.open();
					if (file != null) {
						pathTxt.setText(file);						
					}
			}));
			
			return c;
		}

		@Override
		protected void okPressed() {
			if(nameTxt.getText().trim().length() == 0){
				PluginUtilities.logError("Please insert the title");
				return;
			}
			for(TreeItem otherTemplate : allItems) {
				if(otherTemplate != item) {
					if(otherTemplate.getText().trim().equalsIgnoreCase(nameTxt.getText().trim())){				
						PluginUtilities.logError("The name is already in use");
						return;
					}					
				}
			}
			if(pathTxt.getText().trim().length() == 0){
				PluginUtilities.logError("Please insert the file name");
				return;
			}		
			File f = new File(pathTxt.getText());
			if(f.exists() && f.isFile() && f.getName().endsWith(extension)){						
				name = nameTxt.getText();
				path = pathTxt.getText();
				descr = descrTxt.getText();
				super.okPressed();
			} else {		
				PluginUtilities.logError("Invalid file name");
				return;
			}
		}
	}

}
