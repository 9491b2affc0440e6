/*
 * Lets the user pick a font family, a point size and effects, shows a live preview, and returns
 * the choice as a new FontType. createDialogArea builds the widgets and fills the name list from
 * three sources: the screen program's created fonts, the installed file-based fonts and the system
 * families. It then restores the initial value and attaches listeners. These listeners keep the
 * fields name, size, fileName, copyResource and the four style flags in step with the widgets, and
 * each change calls updatePreview. File-based fonts appear with a "* " prefix, and their FontType
 * is stored as list data under that exact item text. openDialog is the entry point: it opens the
 * dialog and, on OK, builds the result from those fields.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.plugins.editor.dialogs.GUIResourcesSelectionDialog;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.UIFontManager;
import com.veltera.screenpainter.util.PluginUtilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JLabel;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FontDialog extends Dialog {	
	/**
	 * Static, so the array is filled once on the first createDialogArea and then shared by every
	 * dialog instance.
	 */
	private static String [] fontSizes;
	private Text fontSizeTxt;
	private List fontNameLst;	
	private List fontSizeLst;	
	private Button boldBtn;
	private Button italicBtn;
	private Button underlineBtn;
	private Button strikethroughBtn;

	private JLabel previewLbl;
	
	private Button loadFromFsBtn;
	private Button loadFromPrjBtn;
	private Button removeBtn;
	private Button copyResourceBtn;
	
	/**
	 * The constructor always overwrites this default, possibly with null, and a null value skips
	 * the restore step in createDialogArea.
	 */
	private FontType initValue = FontType.getStandardFont("Default-Font");
	/**
	 * Holds the list item text of the current family, including the "* " prefix for file-based
	 * fonts, and doubles as the key for fontNameLst.getData.
	 */
	private String name;
	private String fileName;
	private float size;
	private boolean isBold;
	private boolean isUnderline;
	private boolean isStrikethrough;
	private boolean isItalic;
	private boolean copyResource;
	
	/**
	 * Set when a font is added or removed or its copy flag changes; openDialog marks the editor
	 * dirty only when this is set and the dialog is not on the preference page.
	 */
	private boolean makeDirty;
	
	private boolean isOnPreferencePage;
	
	private Set<FontType> workspaceFonts = new HashSet<FontType>();
	/**
	 * Fonts already listed from the screen program, kept so the installed-font loop does not add
	 * them a second time.
	 */
	private Set<FontType> screenProgramFonts = new HashSet<FontType>();
	private ScreenProgram screenProgram;
	
	
	/**
	 * The screen program is looked up only outside the preference page; when it is null the
	 * project-resources button is not created and new fonts are not registered with a program.
	 */
	public FontDialog(Shell parent,FontType initValue,boolean isOnPreferencePage) {
		super(parent);
		this.initValue = initValue;
		this.isOnPreferencePage = isOnPreferencePage;
		if(!this.isOnPreferencePage){
			this.screenProgram = PropertyDescriptorRegistry.getCurrentScreenProgram();
		}
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(ISPBundle.getString("choose_font_title"));
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		area.setLayout(layout);
		
		// Top Buttons 
		Composite topButtonsComp = new Composite(area,SWT.NONE);
		layout = new GridLayout();
		// Three columns when the project-resources button exists, two otherwise.
		layout.numColumns = screenProgram != null?3:2;
		topButtonsComp.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		topButtonsComp.setLayoutData(gd);
		
		loadFromFsBtn = new Button(topButtonsComp,SWT.PUSH);
		loadFromFsBtn.setText("Load from filesystem");
		loadFromFsBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
		if(screenProgram != null){
			loadFromPrjBtn = new Button(topButtonsComp,SWT.PUSH);
			loadFromPrjBtn.setText("Load from project's resources");
			loadFromPrjBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		
		removeBtn = new Button(topButtonsComp,SWT.PUSH);
		removeBtn.setText("Remove");
		removeBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Starts disabled and is enabled only while a "* " item is selected.
		removeBtn.setEnabled(false);
		
		//Font
		Group fontGrp = new Group(area,SWT.NONE);
		fontGrp.setText("Font");
		layout = new GridLayout();
		layout.numColumns = 2;
		fontGrp.setLayout(layout);
		gd = new GridData();
		gd.heightHint = 200;
		gd.verticalSpan = 2;
		fontGrp.setLayoutData(gd);
		
		fontNameLst = new List(fontGrp,SWT.BORDER | SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_VERTICAL);
		gd.widthHint = 200;
		fontNameLst.setLayoutData(gd);
		FontType type;
		String key;
		// Ordering ignores case, so names differing only in case collapse into one entry, and
		// because '*' sorts before letters and digits, prefixed fonts usually come first.
		TreeSet<String> sortedNames = new TreeSet<String>((a,b)->a.compareToIgnoreCase(b));
		//Load font from screen program
		if(screenProgram != null){
			for(Iterator<FontType> it = Arrays.asList(screenProgram.getCreatedFonts()).iterator();it.hasNext();){
				type = it.next();
				key = "* "+type.getName();
				sortedNames.add(key);
				fontNameLst.setData(key, type);
				screenProgramFonts.add(type);
			}
		}
		//Load fonts from workspace 
		for(Iterator<FontType> it = Arrays.asList(UIFontManager.getInstance().getInstalledFonts()).iterator();it.hasNext();){
			type = it.next();
			// Only installed fonts that come from a file are listed, and the contains check relies
			// on FontType equality to skip ones the program already supplied.
			if(type.getFileName() != null && !screenProgramFonts.contains(type)){
				key = "* "+type.getName();
				sortedNames.add(key);
				fontNameLst.setData(key, type);
				workspaceFonts.add(type);
			}	
		}	
		// System families are added without a prefix and have no list data, so getData returns
		// null for them.
		String [] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for(int i = 0;i < fontNames.length;i++)
			sortedNames.add(fontNames[i]);
		for(Iterator<String> it = sortedNames.iterator();it.hasNext();){
			fontNameLst.add(it.next());	
		}

		Composite sizeComp = new Composite(fontGrp,SWT.NONE);
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.verticalSpacing = 1;
		layout.numColumns = 1;
		sizeComp.setLayout(layout);
		sizeComp.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		
		fontSizeTxt = new Text(sizeComp,SWT.BORDER | SWT.TRAIL);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fontSizeTxt.setLayoutData(gd);
		
		fontSizeLst = new List(sizeComp,SWT.BORDER | SWT.TRAIL | SWT.V_SCROLL);
		gd = new GridData(GridData.FILL_VERTICAL);
		gd.widthHint = 50;
		fontSizeLst.setLayoutData(gd);

		if(fontSizes == null){
			fontSizes = new String[]{"8","9","10","11","12","13","14","15","16","18","20","22","24","26","28","36","48","72"};
		}
		for(int i = 0;i < fontSizes.length;i++){
			fontSizeLst.add(fontSizes[i]);
		}
		
		//Effects
		Group effectsGrp = new Group(area,SWT.NONE);
		effectsGrp.setText("Effects");
		effectsGrp.setLayout(new GridLayout());
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalAlignment = SWT.TOP;
		effectsGrp.setLayoutData(gd);
		
		boldBtn = new Button(effectsGrp,SWT.CHECK);
		boldBtn.setText("Bold");
		
		italicBtn = new Button(effectsGrp,SWT.CHECK);
		italicBtn.setText("Italic");
		
		underlineBtn = new Button(effectsGrp,SWT.CHECK);
		underlineBtn.setText("Underline");
		
		strikethroughBtn = new Button(effectsGrp,SWT.CHECK);
		strikethroughBtn.setText("Strikethrough");
		
		Group copyRes = new Group(area,SWT.NONE);
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		copyRes.setLayoutData(gd);
		copyRes.setLayout(new GridLayout());
		
		copyResourceBtn = new Button(copyRes,SWT.CHECK);
		copyResourceBtn.setText("Copy Resource");
		copyResourceBtn.setEnabled(false);
		
		Group previewGrp = new Group(area,SWT.NONE);
		previewGrp.setText("Preview");
		layout = new GridLayout();
		layout.numColumns = 1;
		previewGrp.setLayout(layout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		previewGrp.setLayoutData(gd);
		
		Composite compContainer = new Composite(previewGrp,SWT.EMBEDDED | SWT.BORDER);
		// SWT_AWT embeds an AWT frame in the composite so that a Swing JLabel can render a
		// java.awt.Font carrying TextAttribute effects.
		Frame frame = SWT_AWT.new_Frame(compContainer);
		frame.setLayout(new java.awt.GridLayout(1,0));
		previewLbl = new JLabel("Preview Font");
		previewLbl.setHorizontalAlignment(JLabel.CENTER);
		previewLbl.setOpaque(true);
		previewLbl.setBackground(Color.white);
		frame.add(previewLbl);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 70;
		compContainer.setLayoutData(gd);
	
		
		boolean familyFound = false;
		boolean sizeFound = false;
		if(initValue != null){
			String[] items = fontNameLst.getItems();
			// A file-based initial font gets the "* " prefix so that it matches its list item and
			// data key.
			name = initValue.getFont().getName();
			if(initValue.getFileName() != null){
				name = "* "+name;
				removeBtn.setEnabled(true);
				copyResourceBtn.setEnabled(true);
			}				
			fileName = initValue.getFileName();
			copyResource = initValue.isCopyResource();
			copyResourceBtn.setSelection(copyResource);		
			// Matching ignores case, like the sorted set that built the list.
			for(int i = 0;i < items.length;i++){
				if(items[i].equalsIgnoreCase(name)){
					fontNameLst.select(i);	
					fontNameLst.showSelection();
					familyFound = true;
					break;
				}
			}				
						
			size = initValue.getSize();
			// The size is truncated only for display and matching: 10.5 shows "10" and selects the
			// "10" item, while the size field keeps 10.5 because the modify listener is not
			// attached yet.
			String sizeStr = Integer.toString((int)size);
			fontSizeTxt.setText(sizeStr);		

			items = fontSizeLst.getItems();
			for(int i = 0;i < items.length;i++){
				if(items[i].equals(sizeStr)){
					fontSizeLst.select(i);	
					fontSizeLst.showSelection();
					sizeFound = true;
					break;
				}
			}
			isBold = initValue.isBold();
			boldBtn.setSelection(isBold);			
			isItalic = initValue.isItalic();
			italicBtn.setSelection(isItalic);
			isUnderline = initValue.isUnderline();
			underlineBtn.setSelection(isUnderline);
			isStrikethrough = initValue.isStrikethrough();
			strikethroughBtn.setSelection(isStrikethrough);
		}
		// Falls back to the first item, which is the first prefixed font when any exist.
		if(!familyFound){
			fontNameLst.select(0);
			name = fontNameLst.getItem(0);
		}
		
		// Takes the file and copy flag from the stored FontType; this is skipped for system
		// families.
		FontType temp = (FontType)fontNameLst.getData(name);
		if(temp != null){
			fileName = temp.getFileName();			
			copyResource = temp.isCopyResource();
			copyResourceBtn.setSelection(copyResource);
		}
		if(!sizeFound && initValue == null){
			fontSizeLst.select(0);
			fontSizeTxt.setText(fontSizeLst.getItem(0));		
			size = Float.parseFloat(fontSizeLst.getItem(0));
		}		
		// Runs once before any listener exists, so the preview matches the restored state.
		updatePreview();
		
		// The flag is written both to the field and to the stored FontType of the selected item.
		copyResourceBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			copyResource = copyResourceBtn.getSelection();
			FontType font = (FontType)fontNameLst.getData(name);
			if(font != null)
				font.setCopyResource(copyResource);
			makeDirty = true;
		}));
		
		loadFromFsBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e ->{
			FileDialog fd = new FileDialog(getShell(),SWT.OPEN);
			fd.setFilterExtensions(new String[]{"*.otf","*.ttf"});
			String file = fd.open();
			// The file dialog returns null when cancelled.
			if(file != null && file.length() > 0){
				createAndAddFont(file,file);
				makeDirty = true;
			}
		}));
		
		if(screenProgram != null){
			loadFromPrjBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e ->{
				IFolder folder = null;
				try {
					folder = PluginUtilities.getResourcesFolder(screenProgram.getProject());
				} catch (CoreException e1) {}
				if(folder == null){
					MessageBox mb = new MessageBox(getShell(),SWT.ICON_ERROR | SWT.OK);
					mb.setText(getShell().getText());
					mb.setMessage("The Resources Directory has not been set correctly for this project. Please set it in the project's options");
					mb.open();
				}else{
					String file = new GUIResourcesSelectionDialog(getShell(),folder,"Font",new String[]{"*.otf","*.ttf"},null).openDialog();
					if(file != null && file.length() > 0){
						// The absolute path is used to read the file, while the path relative to
						// the resources folder is what the FontType stores.
						createAndAddFont(folder.getLocation().toString()+"/"+file,file);
						makeDirty = true;
					}
				}
			}));
		}
		
		removeBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e ->{
			// The item is looked up before removal; its data stays retrievable by name afterwards,
			// which is how the FontType is found for unregistering.
			String name = fontNameLst.getItem(fontNameLst.getSelectionIndex());
			fontNameLst.remove(fontNameLst.getSelectionIndex());
			removeBtn.setEnabled(false);
			FontType font = (FontType)fontNameLst.getData(name);
			if(font != null){
				if(isOnPreferencePage){
					UIFontManager.getInstance().removeFont(font);
				}else if(screenProgram != null){
					screenProgram.removeCreatedFont(font);
				}
				makeDirty = true;
			}				
		}));
		
		// Text that is not a number, or is below 1, leaves size and the preview unchanged.
		fontSizeTxt.addModifyListener(e -> {
			try{
				float value = Float.parseFloat(fontSizeTxt.getText().trim());
				if(value >= 1){
					size = value;
					updatePreview();	
				}						
			}catch(NumberFormatException ne){}
		});
	
		fontNameLst.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {	
			name = fontNameLst.getItem(fontNameLst.getSelectionIndex());
			boolean isCustom = name.startsWith("* ");
			removeBtn.setEnabled(isCustom);
			copyResourceBtn.setEnabled(isCustom);
			FontType font = (FontType)fontNameLst.getData(name);
			if(font != null){
				fileName = font.getFileName();
				copyResource = font.isCopyResource();
				copyResourceBtn.setSelection(copyResource);
			}else{
				fileName = null;
				copyResource = false;
				copyResourceBtn.setSelection(false);
			}
			updatePreview();				
		}));
	  
		fontSizeLst.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {	
			String val = fontSizeLst.getItem(fontSizeLst.getSelectionIndex()).trim();
			size = Float.parseFloat(val);
			fontSizeTxt.setText(val);
			updatePreview();					
		}));
		
		boldBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {	
			isBold = boldBtn.getSelection();
			updatePreview();
		}));
		
		italicBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {	
			isItalic = italicBtn.getSelection();
			updatePreview();
		}));
		
		underlineBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {	
			isUnderline = underlineBtn.getSelection();
			updatePreview();
		}));
		
		strikethroughBtn.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {	
			isStrikethrough = strikethroughBtn.getSelection();
			updatePreview();
		}));
		return area;
	}
	
	/**
	 * Reads path to create the font but stores filename in the FontType. Unreadable files, parse
	 * failures and a name that is already listed all return without any change. A new item is
	 * inserted at the first position whose text compares greater ignoring case: for the list ["*
	 * Alpha","Arial"], "* Beta" is after "* Alpha" and before "Arial", so it lands at index 1.
	 */
	private void createAndAddFont(String path,String filename){
		FileInputStream fis = null;
		try{
			fis = new FileInputStream(path);
			Font font = null;
			try{
				// TRUETYPE_FONT is used for both .ttf and .otf files.
				font = Font.createFont(Font.TRUETYPE_FONT, fis);
			}catch(Exception e){}
			if(font != null){
				String name = "* "+font.getName();
				// insert keeping the list sorted, skip if already present
				int i = 0;
				for(;i < fontNameLst.getItemCount();i++){
					String fontName = fontNameLst.getItem(i);
					int comp = name.compareToIgnoreCase(fontName);
					if(comp == 0){
						return;
					}else if(comp < 0){
						fontNameLst.add(name,i);
						break;
					}
				}
				// Reached when the name sorts after every existing item, so it is appended at the
				// end.
				if(i == fontNameLst.getItemCount())
					fontNameLst.add(name);
				fontNameLst.select(i);
				// Builds the id by replacing spaces and dots with '-', the same way openDialog
				// builds its id.
				String fontId = font.getName().replace(' ','-').replace('.','-');
				// New fonts start at 12 with no style bits and copyResource off.
				FontType temp = new FontType(fontId,font.getName(),12f,0,null,filename,false);
				if(screenProgram != null)
					temp.setProject(screenProgram.getProject());
				fontNameLst.setData(name, temp);
				this.name = name;
				fileName = filename;
				copyResource = false;
				copyResourceBtn.setSelection(false);
				removeBtn.setEnabled(true);
				copyResourceBtn.setEnabled(true);
				updatePreview();
				if(isOnPreferencePage)
					UIFontManager.getInstance().addFont(temp);
				else if(screenProgram != null)
					screenProgram.addCreatedFont(temp);
		
			}
		}catch(IOException e){}
		finally{
			if(fis != null)
				try{
					fis.close();
				}catch(IOException e){}
		}
	}
	
	/**
	 * Rebuilds the preview font from the current fields. Points are scaled to pixels by screen dpi
	 * / 72, so 12 pt at 96 dpi becomes 16. A listed FontType is derived with the attributes; any
	 * other name is applied as the family of a new Font.
	 */
	private void updatePreview(){
		HashMap<TextAttribute,Object> attributes = new HashMap<TextAttribute,Object>();
		if(size > 0){
			attributes.put(TextAttribute.SIZE,size * Toolkit.getDefaultToolkit().getScreenResolution() / 72f);
		}
		if(isBold){
			attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
		}
		if(isItalic){
			attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
		}
		if(isUnderline){
			attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		}
		if(isStrikethrough){
			attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
		}	
		Font font;
		FontType fontType;
		if(name != null && (fontType = (FontType)fontNameLst.getData(name)) != null){
			font = fontType.getFont().deriveFont(attributes);
		}else{
			// An empty or null name leaves the family unset, so the attribute map's default family
			// is used.
			if(name != null && name.length() > 0)
				attributes.put(TextAttribute.FAMILY, name);
			font = new Font(attributes);
		}
		previewLbl.setFont(font);
	}
	
	/**
	 * Returns null unless OK was pressed. The id is the name without its prefix, with spaces and
	 * dots as '-', then '-', then the size with '.' turned into 'v', then flag suffixes. For
	 * example "* Open Sans" at 12 with bold and italic gives "Open-Sans-12v0-b-i" and style 2+4=6.
	 */
	public FontType openDialog(){
		if(open() != OK){
			ScreenProgramEditor cancelEditor;
			if(!isOnPreferencePage && makeDirty && ((cancelEditor = PluginUtilities.getCurrentScreenProgramEditor()) != null))
				cancelEditor.setDirty(true);
			return null;
		}
		StringBuilder builder = new StringBuilder();
		if(name != null){
			if(name.startsWith("* "))
				name = name.substring(2);
			builder.append(name.replace(' ','-').replace('.','-'));
		}
		builder.append("-");
		builder.append(Float.toString(size).replace('.','v'));
		if(isBold)
			builder.append("-b");
		if(isItalic)
			builder.append("-i");
		if(isUnderline)
			builder.append("-u");
		if(isStrikethrough)
			builder.append("-s");
		
		// style bits: 2 bold, 4 italic, 8 underline, 16 strikethrough
		int style = 0;
		if(isBold){
			style += 2;
		}
		if(isUnderline){
			style += 8;
		}
		if(isItalic){
			style += 4;
		}
		if(isStrikethrough){
			style += 16;
		}
		FontType type = new FontType(builder.toString(),name,size,style,null,fileName, copyResource);
		// On the preference page the result is registered with the font manager; inside a screen
		// program it gets a handle variable and the project instead.
		if(isOnPreferencePage){
			UIFontManager.getInstance().addFont(type);
		}else if(screenProgram != null){
			type.setHandle(screenProgram.createHandleVariable(type.getDefaultHandleName(), VariableUsage.HANDLE_OF_FONT));
			type.setProject(screenProgram.getProject());
		}
		ScreenProgramEditor editor;
		// The editor is marked dirty only for changes made to the font lists, not for choosing a
		// font.
		if(!isOnPreferencePage && makeDirty && ((editor = PluginUtilities.getCurrentScreenProgramEditor()) != null)){
			editor.setDirty(true);
		}
		return type;
	}
	
}
