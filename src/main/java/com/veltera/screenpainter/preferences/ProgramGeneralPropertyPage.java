/*
 * Edits a screen program's general settings. The program's file name without extension and its
 * release are shown read-only. The user can choose the main screen from the program's screen
 * sections, edit remarks and compiler directives, pick the Program-Id clause with three radio
 * buttons, and toggle prompt-on-exit. Each widget's listener copies its value into a field as it
 * changes. performOk writes those fields back to the program, skipping main screen, remarks and
 * directives when they are null, then marks the editor dirty or saves.
 */
package com.veltera.screenpainter.preferences;

import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.util.PluginUtilities;
import com.veltera.screenpainter.util.adapters.ScreenProgramAdapter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

public class ProgramGeneralPropertyPage extends PropertyPage {
	
    private Text prognameTxt;
    private Text releaseTxt;
    private Combo screenCmb;
	private String mainScreen;
	private Text remarksTxt;
	private String remarks;
	private Text compDirTxt;
	private String compilerDirectives;
	
	private int programIdClause;
	private Button progIdNormalBtn;
	private Button progIdResidentBtn;
	private Button progIdInitialBtn;
	
	private boolean promptWhenProgramExits;
	private Button promptWPEBtn;

	@Override
	protected Control createContents(Composite parent) {
		Composite parentComp = new Composite(parent, SWT.NONE);
		ScreenProgram program=((ScreenProgramAdapter)getElement()).getScreenProgram();
		String name=program.getFile().getName();
		// Drops everything from the last dot, e.g. "orders.src" becomes "orders"; a name without a
		// dot is shown whole.
		int pos;
		if((pos=name.lastIndexOf('.'))>=0) {
			name=name.substring(0,pos);
		}
		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		layout.verticalSpacing=10;
		parentComp.setLayout(layout);
		Label progLbl= new Label(parentComp, SWT.NONE);
		progLbl.setText("Program name:");
		prognameTxt= new Text(parentComp, SWT.BORDER);
		prognameTxt.setText(name);
		GridData gd = new GridData();
		gd.widthHint=150;
		prognameTxt.setLayoutData(gd);
		prognameTxt.setEditable(false);

		progLbl= new Label(parentComp, SWT.NONE);
		progLbl.setText("velteRa Release:");
		releaseTxt= new Text(parentComp, SWT.BORDER);
		releaseTxt.setText(program.getVelteraRelease());
		gd = new GridData();
		gd.widthHint=150;
		releaseTxt.setLayoutData(gd);
		releaseTxt.setEditable(false);

		progLbl= new Label(parentComp, SWT.NONE);
		progLbl.setText(ISPBundle.getString("main_screen_lbl")+":");
		screenCmb= new Combo(parentComp, SWT.BORDER|SWT.READ_ONLY);
		AbstractBeanWindow screens[]=program.getScreenSections();
		String ms=program.getMainScreen();
		// The stored main screen name is matched case-insensitively, and mainScreen takes the
		// section's own spelling; if several sections match, the last one wins.
		int index_ms=-1;
		for(int i=0;i<screens.length;i++) {
			String sname=screens[i].getName();
			screenCmb.add(sname);
			if(ms!=null && ms.equalsIgnoreCase(sname)) {
				mainScreen=sname;
				index_ms=i;
			}
		}
		// The combo is read-only, so a selection always names one of the listed sections.
		screenCmb.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> mainScreen=screenCmb.getItem(screenCmb.getSelectionIndex())));
		gd = new GridData();
		gd.widthHint=200;
		gd.horizontalSpan=3;
		screenCmb.setLayoutData(gd);
		// With no match, the first section is selected and recorded so performOk stores it. With
		// no sections at all, mainScreen stays null and performOk leaves the program's main screen
		// unchanged.
		if(index_ms>=0) {
			screenCmb.select(index_ms);
		}else if(screens.length>0) {
			screenCmb.select(0);
			mainScreen=screens[0].getName();
		}
		progLbl= new Label(parentComp, SWT.NONE);
		progLbl.setText("Description (Generated under Remarks as comment)");
		gd = new GridData();
		gd.horizontalSpan=4;			
		progLbl.setLayoutData(gd);
		remarks=program.getRemarks();
		remarksTxt= new Text(parentComp, SWT.BORDER|SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan=4;
		gd.heightHint=100;
		remarksTxt.setLayoutData(gd);		
		// When the program has no remarks, the field stays null until the user types, so performOk
		// does not replace the remarks with an empty string.
		if(remarks!=null) {
			remarksTxt.setText(remarks);		
		}
		remarksTxt.addModifyListener(event -> remarks=remarksTxt.getText());
		
		progLbl= new Label(parentComp, SWT.NONE);
		progLbl.setText("Compiler Directives (Generated at the beginning of the program)");
		gd = new GridData();
		gd.horizontalSpan=4;			
		progLbl.setLayoutData(gd);
		compilerDirectives=program.getCompilerDirectives();
		compDirTxt= new Text(parentComp, SWT.BORDER|SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan=4;
		gd.heightHint=100;
		compDirTxt.setLayoutData(gd);		
		// Same null handling as the remarks: untouched, absent directives are not written back in
		// performOk.
		if(compilerDirectives!=null) {
			compDirTxt.setText(compilerDirectives);		
		}
		compDirTxt.addModifyListener(event -> compilerDirectives=compDirTxt.getText());
		
		Group progidGrp = new Group(parentComp, SWT.NONE);
		progidGrp.setText("Program-Id");
		layout = new GridLayout();
		layout.numColumns = 3;			
		progidGrp.setLayout(layout);
		gd = new GridData();
		gd.horizontalSpan=4;			
		progidGrp.setLayoutData(gd);			
		// 0 = none, 1 = initial, 2 = resident
		programIdClause=program.getProgramIdClause();			
		progIdNormalBtn=new Button(progidGrp,SWT.RADIO);
		progIdNormalBtn.setText("None");
		progIdInitialBtn=new Button(progidGrp,SWT.RADIO);				
		progIdInitialBtn.setText("Is Initial Program");			
		progIdResidentBtn=new Button(progidGrp,SWT.RADIO);				
		progIdResidentBtn.setText("Is Resident Program");
		// Any value other than the initial or resident constant selects the None button.
		switch(programIdClause) {
		case ISPPreferenceInitializer.PROGRAM_ID_INITIAL:
			progIdInitialBtn.setSelection(true);
			break;
		case ISPPreferenceInitializer.PROGRAM_ID_RESIDENT:
			progIdResidentBtn.setSelection(true);
			break;
		default:
			progIdNormalBtn.setSelection(true);
			break;	
		}
		// Each radio button sets programIdClause to its own constant, which performOk stores as
		// is.
		progIdNormalBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> programIdClause=ISPPreferenceInitializer.PROGRAM_ID_NORMAL));
		progIdInitialBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> programIdClause=ISPPreferenceInitializer.PROGRAM_ID_INITIAL));			
		progIdResidentBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> programIdClause=ISPPreferenceInitializer.PROGRAM_ID_RESIDENT));
		
		// The checkbox starts from the program's setting and its listener keeps the field equal to
		// the checkbox state.
		promptWhenProgramExits=program.getPromptWhenProgramExits();
		promptWPEBtn=new Button(parentComp,SWT.CHECK);
		gd = new GridData();
		gd.horizontalSpan=4;
		promptWPEBtn.setLayoutData(gd);
		promptWPEBtn.setText("Prompt when program exits");
		promptWPEBtn.setSelection(promptWhenProgramExits);		
		promptWPEBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> promptWhenProgramExits=promptWPEBtn.getSelection()));
		// Hides the Restore Defaults and Apply buttons, so the settings reach the program only
		// through performOk.
		noDefaultAndApplyButton();
		return parentComp;
	}

	@Override
	public void setValid(boolean b) {
		super.setValid(b);
	}

	@Override
	public boolean isValid() {
		return super.isValid();
	}

	@Override
	public boolean performOk() {
		ScreenProgram program=((ScreenProgramAdapter)getElement()).getScreenProgram();
		if(mainScreen!=null) {
			program.setMainScreen(mainScreen);
		}
		if(remarks!=null) {
			program.setRemarks(remarks);
		}
		if(compilerDirectives!=null) {
			program.setCompilerDirectives(compilerDirectives);
		}
		program.setProgramIdClause(programIdClause);
		program.setPromptWhenProgramExits(promptWhenProgramExits);	
		PluginUtilities.markEditorDirtyOrSave(program);
		return super.performOk();
	}

	@Override
	protected void performDefaults() {
		super.performDefaults();
	}

}
