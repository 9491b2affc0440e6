package com.veltera.screenpainter.wizards;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Wizard page that lets choose a template, or a blank element, to create a screen program element from.
 */
public abstract class ScreenProgramElementTemplateCreationPage extends
		WizardPage {
	private Text prefixTxt;
	private Text descrTxt;
	private Tree templatesTree; 
	private String templatesProperty;
	private String templateImageFile;
	private String blankElementTitle;
	private String blankElementDescription;
	private String prefix;

	public ScreenProgramElementTemplateCreationPage(String name,String title,String description,
			String templatesProperty,String templateImageFile,String blankElementTitle,String blankElementDescription) {
		super(name);
		setTitle(title);
		setDescription(description);
		this.templatesProperty = templatesProperty;
		this.templateImageFile= templateImageFile;
		this.blankElementTitle = blankElementTitle;
		this.blankElementDescription = blankElementDescription;
	}


	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		container.setLayout(gl);

        Group files = new Group(container, SWT.NONE);
        files.setText("Templates");
        GridData data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan=2;
        files.setLayoutData(data);
        files.setLayout(new GridLayout());

        templatesTree = new Tree (files, SWT.BORDER|SWT.SINGLE);
        data = new GridData(GridData.FILL_BOTH);
        templatesTree.setLayoutData(data);
		
        descrTxt = new Text (files, SWT.BORDER|SWT.MULTI);
		descrTxt.setEditable(false);
        data = new GridData(GridData.FILL_HORIZONTAL);
        data.heightHint = 50;
        descrTxt.setLayoutData(data);
		
        Label labelPrefix= new Label(container, SWT.NONE);
        labelPrefix.setText("Prefix:");
		prefixTxt = new Text(container, SWT.BORDER);
        data = new GridData();
        data.widthHint = 100;
        prefixTxt.setLayoutData(data);
        if (prefix!=null)
        	prefixTxt.setText(prefix);
        
        TreeItem item = new TreeItem (templatesTree, SWT.NONE);
        item.setText(blankElementTitle);
        item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage(templateImageFile));
        item.setData(new String[]{null,blankElementDescription});

		String value = VelteraScreenPainterPlugin.getStringFromStore(templatesProperty);
		if (value != null && value.length()>0) {
	        //read each value
	        String[] vv = value.split("\\u0001");
	        for (int i = 0; i < vv.length; i++) {
		        item = new TreeItem (templatesTree, SWT.NONE);
		        item.setImage(VelteraScreenPainterPlugin.getDefault().getImageProvider().getImage(templateImageFile));
	            // each row holds the label shown in the list, the template file name and an optional description
	            String[] vvv = vv[i].split("\\u0002");
		        item.setText(vvv[0]);
		        item.setData(vvv.length>2 ? new String[]{vvv[1],vvv[2]} : new String[]{vvv[1],null});
	        } 
		}
		TreeItem first = templatesTree.getItem(0);
		templatesTree.select(first);
		descrTxt.setText(((String[])first.getData())[1]);
        
		templatesTree.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
            String[] data1 = (String[]) templatesTree.getSelection()[0].getData();
            descrTxt.setText(data1[1]!=null?data1[1]:"");
        }));

		setControl(container);
	}

	public String getFileName() {
		String[] data = (String[]) templatesTree.getSelection()[0].getData();
		return data[0];
	}
	
	public String getPrefix() {
		prefix = prefixTxt.getText();
		return prefix;
	}
	
	public void setPrefix(String prefix) {
		this.prefix = prefix;
		if (prefixTxt != null)
			prefixTxt.setText(prefix != null ? prefix : "");
	}
}
