/*
 * Shows a dialog for choosing an image, either as a file or, when font symbols are allowed, as
 * characters drawn in a font with a color, font handle and size. createDialogArea builds the
 * controls and fills them from the initial image or from defaults. Clicks on the property table go
 * through handleTableSelection, which opens an editor for the clicked row and writes the result
 * back into the fields. okPressed checks those fields or the file name and builds newImage.
 * openImageDialog returns newImage and marks the current screen program editor dirty if a checkbox
 * was toggled.
 */
package com.veltera.screenpainter.dialogs;

import com.veltera.plugins.editor.dialogs.ResourceDialog;
import com.veltera.plugins.editor.util.PropertyEditListener;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.ScreenProgramEditor;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.propertysheet.CellEditor;
import com.veltera.screenpainter.propertysheet.CellEditorValidators;
import com.veltera.screenpainter.propertysheet.ColorEditor;
import com.veltera.screenpainter.propertysheet.FontEditor;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.TextEditor;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ImageDialog extends ResourceDialog {
	private Button fileImageBtn;
	private Button copyResourceBtn;
	private Button genLoadDestroyBtn;
	private Button fontImageBtn;
	private Table fontImageTable;
	private TableEditor fontImageTableEditor;
	/**
	 * chars, size, fontHandle, font and color hold the font-symbol settings. They are seeded in
	 * createDialogArea, changed by the table cell editors and read by okPressed.
	 */
	private String chars;
	private int size;
	private VariableType fontHandle;
	private FontType font;
	/**
	 * DISABLED_COLOR is the starting value and also replaces a null color taken from the initial
	 * image.
	 */
	private ForegroundColorType color = ForegroundColorType.DISABLED_COLOR;
	private ImageType initImage;
	/**
	 * Only okPressed sets this, after its checks pass, so openImageDialog returns null when the
	 * dialog is cancelled.
	 */
	private ImageType newImage;
	private boolean allowLoadFontSymbols;
	/**
	 * Only toggling the Copy Resource or Generate Load/Destroy checkbox sets this. Edits made in
	 * the font table do not.
	 */
	private boolean makeDirty;
	private ScreenProgram screenProgram;
	
	public ImageDialog(Shell parentShell, ScreenProgram screenProgram,
			ImageType image, boolean allowLoadFontSymbols) {
		// A null program or image passes a null project or file name to the base dialog. The last
		// argument holds the file filters: common image types, then all files.
		super(parentShell,
				screenProgram != null ? screenProgram.getProject() : null,
					image != null ? image.getFileName() : null,
				"Select Image",
				"Image",
				new String[] { "*.jpg;*.jpeg;*.png;*.bmp;*.gif", "*.*" });
		this.initImage = image;
		this.allowLoadFontSymbols = allowLoadFontSymbols;
		this.screenProgram = screenProgram;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)baseCreateDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		area.setLayout(layout);
		// In font-symbol mode each radio button sits in the first of two grid columns, with its
		// group in the second. Otherwise only the inherited file controls are built, and
		// fileImageBtn, fontImageBtn and fontImageTable stay null.
		if (allowLoadFontSymbols) {
			fileImageBtn = new Button(area, SWT.RADIO);
			Group group = new Group(area, SWT.NONE);
			group.setLayoutData(new GridData(GridData.FILL_BOTH));
			group.setText("File Image");
			// Puts the inherited file-selection widgets inside the File Image group instead of
			// directly in the dialog area.
			super.intCreateDialogArea(group);
			copyResourceBtn = new Button(group, SWT.CHECK);
			copyResourceBtn.setText("Copy Resource");
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			copyResourceBtn.setLayoutData(gd);
			fontImageBtn = new Button(area, SWT.RADIO);
			group = new Group(area, SWT.NONE);
			group.setText("Font Symbols Image");
			group.setLayoutData(new GridData(GridData.FILL_BOTH));
			group.setLayout(new GridLayout());
			fontImageTable = new Table(group,
					SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
			fontImageTable.setLinesVisible(true);
			fontImageTable.setHeaderVisible(true);
			GridData data = new GridData(GridData.FILL_HORIZONTAL);
			fontImageTable.setLayoutData(data);
			fontImageTableEditor = new TableEditor(fontImageTable);
			fontImageTableEditor.grabHorizontal = true;
			TableColumn column = new TableColumn(fontImageTable, SWT.NONE);
			column.setText("Property");
			column.setWidth(100);
			column = new TableColumn(fontImageTable, SWT.NONE);
			column.setText("Value");
			column.setWidth(450);
			// handleTableSelection and this method address the rows by index, so the row order (0
			// Characters, 1 Color, 2 Font Handle, 3 Font Name, 4 Size) must match the switch
			// cases.
			TableItem tableItem = new TableItem(fontImageTable, SWT.NONE);
			tableItem.setText(0, "Characters");
			tableItem = new TableItem(fontImageTable, SWT.NONE);
			tableItem.setText(0, "Color");
			tableItem = new TableItem(fontImageTable, SWT.NONE);
			tableItem.setText(0, "Font Handle");
			tableItem = new TableItem(fontImageTable, SWT.NONE);
			tableItem.setText(0, "Font Name");
			tableItem = new TableItem(fontImageTable, SWT.NONE);
			tableItem.setText(0, "Size");
			data = new GridData();
			data.verticalAlignment = SWT.TOP;
			fileImageBtn.setLayoutData(data);
			fontImageBtn.setLayoutData(GridDataFactory.copyData(data));
			// An initial image that has a font selects font mode. Any other image, or no image,
			// selects file mode, with font defaults ready in case the user switches.
			if (initImage != null && initImage.getFont() != null) {
				fontImageBtn.setSelection(true);
				this.chars = initImage.getChars();
				fontImageTable.getItem(0).setText(1, this.chars != null ? this.chars : "");
				color = initImage.getColor();
				if(color == null) {
					color = ForegroundColorType.DISABLED_COLOR;
				}
				fontImageTable.getItem(1).setText(1, color.toString());
				font = initImage.getFont();
				// If the font has no handle object but has a handle name, the name is looked up as
				// a program variable and the result is stored back on the font. Without a program
				// the lookup is skipped.
				fontHandle = font.getHandle();
				if (fontHandle == null) {
					String handleName = font.getHandleName();
					if (handleName != null) {
						if (screenProgram != null) {							
							fontHandle = screenProgram.getProgramVariable(handleName);
						}
						font.setHandle(fontHandle);
					}
				}
				fontImageTable.getItem(2).setText(1, fontHandle != null ? fontHandle.toString() : "");
				fontImageTable.getItem(3).setText(1, font.toString());
				size = initImage.getSize();
				fontImageTable.getItem(4).setText(1, "" + size);
			} else {
				fileImageBtn.setSelection(true);
				chars = "A";
				fontImageTable.getItem(0).setText(1, chars);
				color = ForegroundColorType.DISABLED_COLOR;
				fontImageTable.getItem(1).setText(1, color.toString());
				font = FontType.getStandardFont("default-font");
				fontImageTable.getItem(3).setText(1, font.toString());
				size = 10;
				fontImageTable.getItem(4).setText(1, "" + size);
				// Pre-fills the file name. Copy Resource is checked only if the program's
				// copy-resource list already contains that file.
				if (initImage != null && initImage.getFileName() != null) {
					filenameTxt.setText(initImage.getFileName());
					if (screenProgram != null) {							
						copyResourceBtn.setSelection(
								screenProgram.getImagesCopyResource().contains(initImage.getFileName()));
					}
				}
			}
			// Called once after the initial radio selection so the side that is not chosen starts
			// disabled.
			updateEnabled();
			SelectionListener selListener = SelectionListener.widgetSelectedAdapter(e -> updateEnabled());
			fileImageBtn.addSelectionListener(selListener);
			fontImageBtn.addSelectionListener(selListener);
			// Only mouse events that PropertyEditListener.mouseEdit accepts reach
			// handleTableSelection.
			fontImageTable.addMouseListener(PropertyEditListener.mouseEdit(e -> handleTableSelection(e)));
		} else {
			intCreateDialogArea(area);
			copyResourceBtn = new Button(area, SWT.CHECK);
			copyResourceBtn.setText("Copy Resource");
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			copyResourceBtn.setLayoutData(gd);
		}
		genLoadDestroyBtn = new Button(area, SWT.CHECK);
		genLoadDestroyBtn.setText("Generate Load/Destroy code");
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		genLoadDestroyBtn.setLayoutData(gd);
		// For a new image, Generate Load/Destroy starts checked.
		if (initImage != null) {
			genLoadDestroyBtn.setSelection(initImage.isGenerateLoadDestroy());
		} else {
			genLoadDestroyBtn.setSelection(true);
		}
		genLoadDestroyBtn.addSelectionListener(
				SelectionListener.widgetSelectedAdapter(e -> makeDirty = true));
		if (copyResourceBtn != null) {
			copyResourceBtn.addSelectionListener(
					SelectionListener.widgetSelectedAdapter(e -> makeDirty = true));
		}
		return area;
	}

	/**
	 * Finds the clicked row and builds a cell editor for it. The editor's listener updates the
	 * matching field and the Value cell. The editor is always placed in column 1, whichever column
	 * was clicked.
	 */
	private void handleTableSelection(MouseEvent e) {
		int[] tableRowColIdx = getItemForLocation(e.x, e.y);
		if (tableRowColIdx == null) {
			return;
		}
		final TableItem item = fontImageTable.getItem(tableRowColIdx[0]);
		CellEditor cellEditor = null;
		// A null value from an editor leaves the field unchanged.
		switch (tableRowColIdx[0]) {
		case 0:
			cellEditor = new TextEditor();
			cellEditor.createEditor(fontImageTable);
			((TextEditor)cellEditor).setValue(chars);
			cellEditor.setListener((value) -> {
				if (value != null) {
					chars = (String)value;
					item.setText(1, chars);
				}
			});
			break;
		case 1:
			cellEditor = new ColorEditor(true, false, null, null);
			cellEditor.createEditor(fontImageTable);
			((ColorEditor)cellEditor).setValue(color);
			cellEditor.setListener((value) -> {
				if (value != null) {
					color = (ForegroundColorType)value;
					item.setText(1, color.toString());
				}
			});
			break;
		case 2:
			cellEditor = PropertyDescriptorRegistry
				.getVariableEditor(VariableType.HANDLE_TYPE, VariableUsage.HANDLE_OF_FONT, "fontHandle", null);
			cellEditor.createEditor(fontImageTable);
			cellEditor.setValue(fontHandle);
			cellEditor.setListener((value) -> {
				// The variable editor may return either a VariableType or a VariableName, and both
				// end up as a VariableType in fontHandle.
				if (value instanceof VariableType) {
					fontHandle = (VariableType)value;
					item.setText(1, fontHandle.toString());
				} else if (value instanceof VariableName) {
					fontHandle = ((VariableName)value).getVariable();
					item.setText(1, fontHandle.toString());
				}
			});
			break;
		case 3:
			cellEditor = new FontEditor();
			cellEditor.createEditor(fontImageTable);
			((FontEditor)cellEditor).setValue(font);
			cellEditor.setListener((value) -> {
				if (value != null) {
					font = (FontType)value;
					item.setText(1, font.toString());
					// A font that carries its own handle also replaces fontHandle and refreshes
					// the Font Handle row. A font without one keeps the earlier handle.
					if (font.getHandle() != null) {
						fontHandle = font.getHandle();
						fontImageTable.getItem(2).setText(1, fontHandle.toString());
					}
				}
			});
			break;
		case 4:
			// The positive validator guards the editor input. Accepted text is then parsed with
			// Integer.parseInt, for example "12" sets size to 12.
			cellEditor = new TextEditor(true);
			((TextEditor)cellEditor).setValidator(CellEditorValidators.positiveValidator);
			cellEditor.createEditor(fontImageTable);
			((TextEditor)cellEditor).setValue("" + size);
			cellEditor.setListener((value) -> {
				if (value != null) {
					size = Integer.parseInt((String)value);
					item.setText(1, "" + size);
				}
			});
			break;
		}
		fontImageTableEditor.setEditor(cellEditor.getEditor(), item, 1);
		cellEditor.selectAll();
		cellEditor.setFocus();
	}

	/**
	 * Returns {row, column} for the first cell whose bounds contain the point, or null when the
	 * click lands outside every cell, for example below the last row.
	 */
	private int[] getItemForLocation(int x, int y) {
		TableItem[] items = fontImageTable.getItems();
		for (int i = 0; i < items.length; i++) {
			for (int j = 0; j < fontImageTable.getColumnCount(); j++) {
				if (items[i].getBounds(j).contains(x, y)) {
					return new int[] { i, j };
				}
			}
		}
		return null;
	}

	/**
	 * Used only in font-symbol mode, because it dereferences the radio buttons and the table. The
	 * file widgets are enabled only when File Image is selected, and the table only when it is
	 * not.
	 */
	private void updateEnabled() {
		boolean selection = fileImageBtn.getSelection();
		selFromFsBtn.setEnabled(selection);
		selFromResBtn.setEnabled(selection);
		filenameTxt.setEnabled(selection);
		filenameLbl.setEnabled(selection);
		copyResourceBtn.setEnabled(selection);
		fontImageTable.setEnabled(!selection);
	}
	
	/**
	 * In font mode any file name is rejected. Otherwise the check falls to
	 * PluginUtilities.isValidImageExtension.
	 */
	public boolean isValidFileExtension(String filename) {
		if (allowLoadFontSymbols && !fileImageBtn.getSelection()) {
			return false;
		}
		return PluginUtilities.isValidImageExtension(filename);
	}
	
	/**
	 * Because newImage may be null, callers must handle null even when makeDirty triggered the
	 * dirty flag.
	 */
	public ImageType openImageDialog() {
		if (super.open() == Dialog.OK) {
			if (makeDirty) {
				ScreenProgramEditor spe = PluginUtilities.getCurrentScreenProgramEditor();
				if (spe != null) {
					spe.setDirty(true);
				}
			}
			
		}
		return newImage;
	}
	
	public void okPressed() {		
		// The allowLoadFontSymbols test comes first so that fileImageBtn, which is null without
		// font mode, is never read.
		if (allowLoadFontSymbols && !fileImageBtn.getSelection()) {
			// Checks run in order and stop at the first failure. The error is logged and
			// baseOkPressed is not called, so the dialog stays open. Standard fonts are the only
			// ones allowed without a handle.
			if (chars == null || chars.length() == 0) {
				PluginUtilities.logError("Please set 'Characters' property");
			} else if (font == null) {
				PluginUtilities.logError("Please set 'Font Name' property");
			} else if (!font.isStandardFont() &&
					fontHandle == null) {
				PluginUtilities.logError("Please set 'Font Handle' property");
			} else if (size <= 0) {
				PluginUtilities.logError("Please set 'Size' property");
			} else {
				// A handle chosen in the table is written onto the font object before the image is
				// built from it.
				if (fontHandle != null && fontHandle != font.getHandle()) {
					font.setHandle(fontHandle);
				}
				newImage = new ImageType(chars, font, size, color);
				newImage.setGenerateLoadDestroy(genLoadDestroyBtn.getSelection());
				baseOkPressed();
			}
		} else if (checkFileName()) {
			newImage = new ImageType(filename, null);
			newImage.setCopyResource(copyResourceBtn.getSelection());
			newImage.setGenerateLoadDestroy(genLoadDestroyBtn.getSelection());
			if (screenProgram != null) {
				if (copyResourceBtn.getSelection()) {
					screenProgram.addImageCopyResource(filename);
				} else {
					screenProgram.removeImageCopyResource(filename);
				}
			}
			baseOkPressed();
		}
	}
}
