/*
 * Shows and edits the release, FD name and unique prefix of the data layout behind an FDAdapter
 * element. createContents builds a two-column grid of labels and text fields, fills them from the
 * layout, and attaches modify listeners that validate each identifier and keep the accepted value
 * in a field. While the prefix has never been set or edited, valid FD name edits are copied into
 * the prefix field. performOk then writes the kept name and prefix back to the layout, refreshes
 * the data navigator after a rename, and hands the layout to
 * PluginUtilities.markEditorDirtyOrSave.
 */
package com.veltera.filedesigner.preferences;

import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.plugins.editor.views.IVelteraNavigator;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.FDAdapter;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

public class FDGeneralPropertyPage extends PropertyPage {
	
	private Text fdnameTxt = null;
	private Text releaseTxt = null;
	private Text uniquePrefixTxt = null;
	
	/**
	 * Last FD name that passed validation; it stays null until the user edits the name field, so
	 * performOk leaves the name alone when it was never touched.
	 */
	private String fdname;
	/**
	 * Last unique prefix typed by the user that passed validation; null when the prefix was never
	 * edited by hand.
	 */
	private String uniquePrefix;
	/**
	 * True once the layout already had a non-empty prefix or the user entered a valid one; while
	 * false, each valid FD name edit overwrites the prefix field.
	 */
	private boolean uniquePrefixChanged;
	/**
	 * Held in a field so the FD name listener can detach and reattach it around its automatic
	 * copy.
	 */
	private ModifyListener uniquePrefixListener;


    public FDGeneralPropertyPage() {
        super();
    }

    /**
     * @see org.eclipse.jface.preference.IPreferencePage#createContents(Composite)
     */
    protected Control createContents(Composite parent) {
    	// The page element is cast to FDAdapter; the layout read here supplies every initial field
    	// value.
    	final ScreenFD_SL fdDataLayout = ((FDAdapter)getElement()).getDataLayout();
    	
    	Composite fdProperty = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
  		layout.verticalSpacing = 10;
        fdProperty.setLayout(layout);
        
        Label releaseLabel = new Label(fdProperty, SWT.NONE);
        releaseLabel.setText("velteRa Release:");
        releaseTxt = new Text(fdProperty, SWT.BORDER);
        GridData gdreleaseTxt = new GridData();
        gdreleaseTxt.widthHint = 150;
        releaseTxt.setLayoutData(gdreleaseTxt);
        releaseTxt.setText(fdDataLayout.getVelteraRelease());
        // The release is display-only and is never written back in performOk.
        releaseTxt.setEditable(false);
        
        Label fdnameLabel = new Label(fdProperty, SWT.NONE);
        fdnameLabel.setText("FD Name:");
        fdnameTxt = new Text(fdProperty, SWT.BORDER);
        final GridData gdfdnameTxt = new GridData();
        gdfdnameTxt.widthHint = 150;
        fdnameTxt.setLayoutData(gdfdnameTxt);
        
        Label uniquePrefixLabel = new Label(fdProperty, SWT.NONE);
        uniquePrefixLabel.setText("Unique Prefix:");
        uniquePrefixTxt = new Text(fdProperty, SWT.BORDER);
        final GridData gduniquePrefixTxt = new GridData();
        gduniquePrefixTxt.widthHint = 150;
        uniquePrefixTxt.setLayoutData(gduniquePrefixTxt);
        
        
        fdnameTxt.setText(fdDataLayout.getFdName());
	    
        String uniquePrefix = fdDataLayout.getUniquePrefix();
        // A stored non-empty prefix counts as chosen by the user, so later FD name edits will not
        // overwrite it.
        if(uniquePrefix != null && uniquePrefix.length() > 0){
          uniquePrefixTxt.setText(uniquePrefix);
	    	uniquePrefixChanged = true;
        }else {
          // no unique prefix yet: default to the FD name
          uniquePrefixTxt.setText(fdnameTxt.getText());
        }
        
        // An invalid name shows an error and disables OK through setValid(false); a valid one
        // clears the error and is remembered for performOk.
        fdnameTxt.addModifyListener(e-> {
        	  String fdnameStr = fdnameTxt.getText();
        	  if(PluginUtilities.isValidIdentifier(fdnameStr) == false) {
        		  setErrorMessage("Invalid FD name '"
              			  +fdnameStr+"'");
        		  setValid(false);
        	  }else {
        		  setErrorMessage(null);
        		  fdname = fdnameStr;
              if(!uniquePrefixChanged) {
                // Without removing the listener, this setText would fire it, set
                // uniquePrefixChanged and stop all syncing after the first keystroke in the name
                // field.
                uniquePrefixTxt.removeModifyListener(uniquePrefixListener);
                uniquePrefixTxt.setText(fdname);
                uniquePrefixTxt.addModifyListener(uniquePrefixListener);
              }
        		  setValid(true);
        	  }
        	  updateApplyButton();
          }
        );
        
        // Prefix edits are validated the same way but never call setValid, so an invalid prefix
        // only shows an error message; a valid one also sets uniquePrefixChanged, ending the
        // copying from the FD name.
        uniquePrefixTxt.addModifyListener(uniquePrefixListener = e-> {
        	  String uniquePrefixStr = uniquePrefixTxt.getText();
        	  if(PluginUtilities.isValidIdentifier(uniquePrefixStr) == false) {
        		  setErrorMessage("Invalid Unique Prefix '"
              			  +uniquePrefixStr+"'");
        	  }else {
        		  setErrorMessage(null);
        		  this.uniquePrefix = uniquePrefixStr;
        		  uniquePrefixChanged = true;
        	  }
          }
        );

		// The page offers neither Restore Defaults nor Apply.
		noDefaultAndApplyButton();
        return fdProperty;
    }
    
	/**
	 * Applies only values that passed validation during this session; a null or empty field means
	 * no valid edit was made, and that property is left as it is.
	 */
	public boolean performOk(){
		
		boolean modified = false;
		ScreenFD_SL fdDataLayout = ((FDAdapter)getElement()).getDataLayout();
		IFile f = fdDataLayout.getFile();
		if(fdname != null && fdname.length() > 0){
			fdDataLayout.setFdName(fdname);
			modified = true;
			// update the label tree
			IVelteraNavigator nav = PluginUtilities.findDataNavigator();
			if(nav != null)
				nav.refresh(f.getProject());
		}
		if(uniquePrefix != null && uniquePrefix.length() > 0){
		  fdDataLayout.setUniquePrefix(uniquePrefix);
			modified = true;
		}
		// The layout is handed on only when something was written to it.
		if(modified)
			PluginUtilities.markEditorDirtyOrSave(fdDataLayout);

		return super.performOk();
	}
	

     protected void performDefaults() {
    	 super.performDefaults();
     }

}
