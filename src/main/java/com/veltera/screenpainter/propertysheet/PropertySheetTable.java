/*
 * Shows the properties of the selected objects in a two-column SWT tree ("Property" and "Value")
 * and edits them in place. loadTable stores the targets, builds a sorted and filtered list of
 * descriptors from the first target's class, and adds one row per descriptor with a matching array
 * of cell editors; font and bitmap rows get two child rows ("handle" and the resource itself). A
 * mouse or key edit on the selected row looks up the editor by row and child index, seeds it from
 * the first target's value and places it over the value column. When the editor reports a value,
 * one command per target is grouped in a CompoundCommand and run through the container's command
 * stack, or directly when there is none. Each command stores the value in a way chosen by editor
 * kind, updates the row text and notifies the container. The descriptors, editors and targets
 * arrays are shared by all these steps, so loadTable must run before any edit.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.plugins.editor.util.PropertyEditListener;
import com.veltera.reportdesigner.beans.ReportElement;
import com.veltera.screenpainter.ComponentFactory;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractGrid;
import com.veltera.screenpainter.beans.AbstractJavaBean;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.types.Choice;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.EditableItem;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.beans.types.ResourceWithHandleType;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.beans.types.StatusPanelSetting;
import com.veltera.screenpainter.beans.types.TreeTableColumnSetting;
import com.veltera.screenpainter.beans.types.TreeViewItemSetting;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.dialogs.ComponentDialog;
import com.veltera.screenpainter.dialogs.FontDialog;
import com.veltera.screenpainter.dialogs.SettingsDialog;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.util.ColorPalette;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/* Classe che gestisce la Table del property sheet */
public class PropertySheetTable extends Composite implements CellEditorValidators {

	/**
	 * Descriptors shown as top-level rows; index i here is tree row i and editors[i]. Set by
	 * loadTable, and null when it is given null targets.
	 */
	protected PropertyDescriptor[] descriptors;
	/**
	 * One editor array per descriptor row, indexed by the child index of the edited cell: element
	 * 0 edits a plain row or the "handle" child of a font or bitmap row, and element 1 edits that
	 * row's second child. loadTable allocates two slots per row but then replaces each row's array
	 * with one of length one or two.
	 */
	protected CellEditor[][] editors;
	/**
	 * Places the active editor control over column 1 of the edited row; grabHorizontal makes it
	 * take the full cell width.
	 */
	private TreeEditor tableEditor;
	protected Tree tree;
	/**
	 * Objects being edited. Row values are read only from the first element, while each edit is
	 * applied to every element.
	 */
	protected Object[] targets;
	/* Puo' contenere i riferimenti ai TreeItem dell'oggetto selezionato nel tree */
	private TreeItem[] treeItems;
	/**
	 * May be null; in that case resReg stays null and variable names are not resolved to program
	 * variables.
	 */
	protected ScreenProgram screenProgram;
	/**
	 * Registry of the program, used to look up paragraphs and to register or unregister the
	 * variables bound to a target's property.
	 */
	private ResourceRegistry resReg;
	/**
	 * Receives the dirty flag, change notifications and validation messages, and supplies the
	 * command stack used for undo.
	 */
	private PropertySheetContainer container;
	/**
	 * True when the table edits default values: filtering differs, variable properties get plain
	 * text editors, no color palette is used and no component model is updated.
	 */
	protected boolean isOnDefaultsPrefPage;
	private FormToolkit formToolkit;
	protected IProject project;

	/**
	 * Attached as data to a font or bitmap parent row so that an edit on its "handle" child can
	 * reach the resource; bitmap tells whether a missing resource may be replaced by a new
	 * ImageType when a handle is set.
	 */
	private static class ResourcePropSrc {
		final boolean bitmap;
		ResourceWithHandleType resource;

		/**
		 * bitmap is fixed at creation, while resource can be filled in later by a handle edit.
		 */
		ResourcePropSrc(boolean bitmap) {
			this.bitmap = bitmap;
		}
	}

	/**
	 * Same as the full constructor with isOnDefaultsPrefPage set to false.
	 */
	public PropertySheetTable(Composite parent, int style,
			PropertySheetContainer container, ScreenProgram screenProgram, IProject project,
			int firstColumnWidth, int secondColumnWidth) {
		this(parent, style, container, screenProgram, project, false, firstColumnWidth,
				secondColumnWidth);
	}

	/**
	 * Costruttore della tabella
	 * 
	 * @param parent
	 *            il parent
	 * @param style
	 *            lo stile
	 * @param container
	 *            il container delle sheet del property sheet
	 * @param screenProgram
	 *            il programma
	 * @param project
	 *            il progetto
	 * @param isOnDefaultsPrefPage
	 *            se e' nella preference page dei default
	 * @param firstColumnWidth
	 *            larghezza della prima colonna
	 * @param secondColumnWidth
	 *            larghezza della seconda colonna
	 */
	public PropertySheetTable(Composite parent, int style, PropertySheetContainer container,
			ScreenProgram screenProgram, IProject project, boolean isOnDefaultsPrefPage,
			int firstColumnWidth, int secondColumnWidth) {
		super(parent, style);
		this.project = project;
		this.isOnDefaultsPrefPage = isOnDefaultsPrefPage;
		// FillLayout makes the tree fill the whole composite.
		setLayout(new FillLayout());
		// formToolkit has not yet been assigned by this class at this point, so the base
		// createTree builds a plain Tree here.
		tree = createTree(this, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		tree.setLinesVisible(true);
		tree.setHeaderVisible(true);
		TreeColumn column1 = new TreeColumn(tree, SWT.NONE);
		column1.setWidth(firstColumnWidth);
		column1.setText("Property");
		TreeColumn column2 = new TreeColumn(tree, SWT.NONE);
		column2.setWidth(secondColumnWidth);
		column2.setText("Value");

		// A single TreeEditor is reused for every edit; setEditor replaces the control shown in
		// the cell.
		tableEditor = new TreeEditor(tree);
		tableEditor.grabHorizontal = true;
		// Mouse and key events both lead to the same parameterless createCellEditor, which always
		// edits the currently selected row; PropertyEditListener decides which events count as an
		// edit request.
		PropertyEditListener listener = new PropertyEditListener() {
			@Override
			public void editProperty(MouseEvent event) {
				createCellEditor();
			}

			@Override
			public void editProperty(KeyEvent event) {
				createCellEditor();
			}
		};
		tree.addMouseListener(listener);
		tree.addKeyListener(listener);
		// The resource registry is fetched only when a program is given, so resReg is null
		// otherwise.
		this.screenProgram = screenProgram;
		if (this.screenProgram != null) {
			resReg = this.screenProgram.getResourceRegistry();
		}
		this.container = container;
	}

	protected ResourceRegistry getResourceRegistry() {
		return resReg;
	}

	/**
	 * Seleziona l'item specificato
	 * 
	 * @param name
	 *            il nome dell'item da selezionare
	 * */
	public void select(String name) {
		// Searches the whole tree by the text of column 0; see the two-argument overload.
		selectItemByName(tree, name);
	}

	/**
	 * Seleziona l'item specificato
	 * 
	 * @param tree
	 *            l'albero
	 * @param name
	 *            il nome dell'item da selezionare
	 * */
	private void selectItemByName(Tree tree, String name) {
		// Walks top-level rows in order and stops at the first one whose subtree holds a match, so
		// only the first matching row is selected. If nothing matches, the selection is left as it
		// was.
		TreeItem[] items = tree.getItems();
		for (int i = 0; i < items.length; i++) {
			if (selectItemByName(tree, items[i], name)) {
				// Se lo trova esco
				break;
			}
		}
	}

	/**
	 * Seleziona l'item specificato
	 * 
	 * @param tree
	 *            l'albero
	 * @param item
	 *            l'item in cui cercare
	 * @param name
	 *            il nome dell'item da selezionare
	 * 
	 * @return true se l'item e' stato trovato, altrimenti false
	 * */
	private boolean selectItemByName(Tree tree, TreeItem item, String name) {
		// Depth-first, case-insensitive match on the property name column; the item itself is
		// checked before its children. On a match the row is selected, scrolled into view and the
		// tree takes focus.
		if (item.getText(0).equalsIgnoreCase(name)) {
			// Seleziona il treeitem
			tree.setSelection(item);
			tree.showItem(item);
			tree.setFocus();
			return true;
		} else {
			TreeItem[] nested = item.getItems();
			for (int i = 0; i < nested.length; i++) {
				if (selectItemByName(tree, nested[i], name)) {
					return true;
				}
			}
		}
		return false;
	}

	public FormToolkit getFormToolkit() {
		return formToolkit;
	}

	public void setFormToolkit(FormToolkit formToolkit) {
		this.formToolkit = formToolkit;
	}

	/**
	 * Setta una proprieta'
	 * 
	 * @param target
	 *            l'oggetto su cui impostare la proprieta'
	 * @param name
	 *            il nome della prop
	 * @param value
	 *            il valore della prop
	 */
	protected void setPropertyValue(Object target, String name, Object value) {
		// Writes through the descriptor registry, passing the program so that the write can use
		// it.
		PropertyDescriptorRegistry.setProperty(target, name, value, screenProgram);
	}

	/*
	 * Crea il cell editor associato alla riga cliccata
	 */
	private void createCellEditor() {
		// Turns the selection into a row index ind and a child index indSub. A top-level leaf row
		// gives ind equal to its position and indSub 0; the "handle" child of the third row gives
		// ind 2 and indSub 0, its second child ind 2 and indSub 1. A top-level row that has
		// children (font or bitmap parents) leaves ind at -1, so it is never edited directly.
		TreeItem item[] = tree.getSelection();
		int ind = -1, indSub = 0;
		TreeItem ti = null;
		if (item != null && item.length > 0) {
			ti = item[0];
			if (ti.getParentItem() != null) {
				indSub = ti.getParentItem().indexOf(ti);
				ind = tree.indexOf(ti.getParentItem());
			} else {
				if (ti.getItemCount() == 0) {
					ind = tree.indexOf(ti);
				}
			}
		}
		if (ind >= 0) {
			// The value passed to the editor is read from the first target only, using the
			// descriptor of the row, not of the child.
			if (editors[ind] != null) {
				createCellEditor(ti, ind, indSub,
						PropertyDescriptorRegistry.getProperty(targets[0], descriptors[ind].getName()));
			}
		}
	}

	/*
	 * Crea il cell editor associato alla riga e prop
	 * specificati e lo imposta sulla tabella
	 */
	protected void createCellEditor(final TreeItem item, final int ind, final int indSub,
			Object prop) {
		// For a child row prop is still the whole parent property value, so the branches below
		// choose what part of it to show.
		final PropertyDescriptor currDescr = descriptors[ind];
		CellEditor editor = editors[ind][indSub];
		// The editor control is built anew each time a cell is edited, then the listener and cell
		// position are set on it.
		editor.createEditor(tree);
		/* Aggiungo un listener all'editor creato */
		editor.setListener(newValue -> cellEditorValueChanged(editor, currDescr, item, newValue));
		// Mette l'editor nella cella della tabella
		tableEditor.setEditor(editor.getEditor(), item, 1);
		// Font and image editors work on the whole resource object, so it is passed unchanged.
		if ((editor instanceof FontEditor) || (editor instanceof ImageEditor)) {
			editor.setValue(prop);
		} else {
			// The "handle" child of a resource row shows the resource's handle variable or, when
			// that is not resolved, its non-empty handle name string; with neither, the editor
			// gets null.
			if (prop instanceof ResourceWithHandleType && indSub == 0) {
				ResourceWithHandleType res = (ResourceWithHandleType) prop;
				Object uiText = null;
				if (res != null) {
					uiText = res.getHandle();
					if (uiText == null) {
						String handleName = res.getHandleName();
						if (handleName != null && handleName.length() > 0) {
							uiText = handleName;
						}
					}
				}
				editor.setValue(uiText);
			} else if (editor instanceof AbstractVariableEditor) {
				if (prop != null) {
					Object uiText = null;
					VariableName varName = null;
					if (screenProgram != null) {
						String value = prop.toString();
						if (value.length() > 0) {
							String key = VariableName.getVarName(value);
							VariableType var;
							var = screenProgram.getProgramVariable(key);
							varName = new VariableName(var, value);
						}
					}
					editor.setValue(varName);
				}
			} else if (editor instanceof ParagraphEditor) {
				if (prop != null && prop.toString().length() > 0) {
					ParagraphType para = resReg.getParagraph(prop.toString());
					if (para == null) {
						para = new ParagraphType(prop.toString());
					}
					editor.setValue(para);
				}
			} else if (currDescr.getName().equals("pop up menu")) {
				String menuName = (String) prop;
				Integer itemIndex = 0;
				if (menuName != null && menuName.length() > 0) {
					List<String> menus = PropertyDescriptorRegistry
							.getCurrentMenuList(1);
					for (int i = 0; i < menus.size(); i++) {
						if (menus.get(i).equals(menuName)) {
							itemIndex = i + 1;
							break;
						}
					}
				}
				editor.setValue(itemIndex);
			} else {
				editor.setValue(prop);
			}
		}
		// Selecting all content lets typing replace the old value at once.
		editor.selectAll();
		editor.setFocus();
	}

	/**
	 * Crea la proprieta' dell'evento
	 * 
	 * @param comp
	 *            l'oggetto su cui si vuole creare la proprieta'
	 * */
	protected void createEventProc(AbstractBeanControl comp) {
		// Only when no event procedure is set yet, a name is built from the component name and
		// registered with the program; for a component named "btn1" it is "btn1-evt-proc". An
		// existing name is kept as is.
		String p = (String) PropertyDescriptorRegistry.getProperty(comp, "Event procedure");
		if (p == null || p.length() == 0) {
			String val = comp.getName() + "-evt-proc";
			PropertyDescriptorRegistry.setProperty(comp, "Event procedure", val,
					screenProgram);
			screenProgram.registerProcedure(val, comp);
		}
	}

	/**
	 * Crea la proprieta' dell'eccezione
	 * 
	 * @param comp
	 *            l'oggetto su cui si vuole creare la proprieta'
	 * */
	protected void createExceptionProc(AbstractBeanControl comp) {
		// Same as createEventProc for the exception procedure, with the "-exc-proc" suffix; e.g.
		// "btn1" gives "btn1-exc-proc".
		String p = (String) PropertyDescriptorRegistry.getProperty(comp,
				"Exception procedure");
		if (p == null || p.length() == 0) {
			String val = comp.getName() + "-exc-proc";
			PropertyDescriptorRegistry.setProperty(comp, "Exception procedure", val,
					screenProgram);
			screenProgram.registerProcedure(val, comp);
		}
	}

	private void cellEditorValueChanged(final CellEditor editor, final PropertyDescriptor currDescr,
			final TreeItem item, final Object newVal) {
		// Builds one undoable command per target, all labelled with the property's display name,
		// so a multi-selection edit is undone in one step.
		CompoundCommand compoundCommand = new CompoundCommand("Set Property '"
				+ currDescr.getDisplayName() + "'");
		for (int i = 0; i < targets.length; i++) {
			final Object target = targets[i];
			final TreeItem newItem;
			// Each target uses its own row from treeItems when one was given for that index and is
			// still alive; otherwise the edited row stands in for it.
			if (treeItems == null || i >= treeItems.length || treeItems[i].isDisposed()) {
				newItem = item;
			} else {
				newItem = treeItems[i];
			}
			// The old value is read now, before the command runs, so undo restores what the target
			// held when the edit was made.
			final Object oldVal = PropertyDescriptorRegistry.getProperty(target, currDescr.getName());
			// Undo hands a variable editor's row a value of the editor's own kind: a handle child
			// row gets the resource's previous handle variable, a variable row its stored name as
			// a VariableName.
			final Object oldUndoVal = !(editor instanceof AbstractVariableEditor) ? oldVal
					: item.getParentItem() == null ? toVariableName((String) oldVal)
					: oldVal instanceof ResourceWithHandleType
							? ((ResourceWithHandleType) oldVal).getHandle() : oldVal;
			// A final copy of the loop index for use inside the anonymous command.
			final int targetIndex = i;
			compoundCommand.add(new Command() {
				@Override
				public boolean canExecute() {
					// Commands are always executable and undoable; validation happens inside the
					// worker method.
					return true;
				}

				@Override
				public boolean canUndo() {
					return true;
				}

				@Override
				public void execute() {
					// Redo and undo both go through the same worker, with the new and old values
					// swapped for undo.
					cellEditorValueChanged(editor, currDescr, item, newItem, targetIndex,
							target, newVal, oldVal);
				}

				@Override
				public void undo() {
					cellEditorValueChanged(editor, currDescr, item, newItem, targetIndex,
							target, oldUndoVal, newVal);
				}
			});
		}
		// Without a command stack the compound command runs directly and the change cannot be
		// undone through a stack.
		CommandStack stack = getCommandStack();
		if (stack != null) {
			stack.execute(compoundCommand);
		} else {
			compoundCommand.execute();
		}
	}

	private CommandStack getCommandStack() {
		return container != null ? container.getCommandStack() : null;
	}

	/**
	 * Resolves the variable part of a stored string when a program exists, else wraps it with a
	 * null variable; null input gives null.
	 */
	private VariableName toVariableName(String value) {
		if (value == null) {
			return null;
		}
		return new VariableName(screenProgram != null
				? screenProgram.getProgramVariable(VariableName.getVarName(value)) : null, value);
	}

	/**
	 * Applies one value to one target. The container is marked dirty before validation, so a
	 * rejected value still sets the flag. When the editor's value is valid the row text is updated
	 * and the value is stored in a way chosen by editor kind; otherwise only the editor's error
	 * message is shown.
	 */
	private void cellEditorValueChanged(final CellEditor editor, final PropertyDescriptor currDescr,
			final TreeItem item, TreeItem newItem, final int targetIndex, final Object target,
			final Object newVal, final Object oldVal) {
		container.setDirty(true);
		if (editor.isValueValid()) {
			// The row may have been disposed by a reload between edit and undo, so its text is
			// only updated while it exists.
			if (!item.isDisposed()) {
				item.setText(1, editor.valueToString(newVal));
			}
			// Font: the whole FontType is stored, and when the edited row is a child its sibling
			// at position 0, the "handle" row, is refreshed with the font's handle or, failing
			// that, its handle name.
			if (editor instanceof FontEditor) {
				setPropertyValue(target, currDescr.getName(), newVal);
				if (item.getParentItem() != null) {
					if (newVal != null) {
						FontType font = (FontType) newVal;
						Object handle = font.getHandle();
						if (handle == null) {
							handle = font.getHandleName();
						}
						item.getParentItem()
								.getItems()[0].setText(1, handle != null ? handle.toString() : "");
					}
				}
				container.valueChanged(target, newItem, targetIndex, currDescr.getName(), oldVal,
						newVal);
			} else if (editor instanceof ImageEditor) {
				// Image: the update is skipped only when the new value is null and the old one is
				// a null image, so clearing an already empty image changes nothing and sends no
				// notification.
				if (newVal != null || oldVal == null || !((ImageType) oldVal).isNullImage()) {
					setPropertyValue(target, currDescr.getName(), newVal);
					if (item.getParentItem() != null) {
						if (newVal != null) {
							Object handle = ((ImageType) newVal).getHandle();
							item.getParentItem().getItems()[0]
									.setText(1, handle != null ? handle.toString() : "");
						} else {
							item.getParentItem().getItems()[0].setText(1, "");
						}
					}
					container.valueChanged(target, newItem, targetIndex, currDescr.getName(),
							oldVal, newVal);
				}
			} else if (editor instanceof AbstractVariableEditor) {
				// A child row here is the "handle" row of a font or bitmap property. For a bitmap
				// with no resource yet, a new ImageType is stored first so the handle has
				// something to attach to; for a font with no resource the handle is not set.
				// newVal is a VariableName from the editor or a VariableType from undo.
				if (item.getParentItem() != null) {
					ResourcePropSrc propResource = (ResourcePropSrc) item.getParentItem().getData();
					if (propResource.resource == null && propResource.bitmap) {
						propResource.resource = new ImageType();
						setPropertyValue(target, currDescr.getName(), propResource.resource);
					}
					if (propResource.resource != null) {
						VariableType handle = newVal instanceof VariableName
								? ((VariableName) newVal).getVariable() : (VariableType) newVal;
						propResource.resource.setHandle(handle);
					}
				} else {
					// Top-level variable row. The new variable is registered when there was no old
					// value, when the old value names no known variable, or when it named a
					// different variable (which is unregistered first). Keeping the same variable
					// registers nothing. Example: old "x" and new "x" resolving to the same
					// variable leaves register false.
					VariableName itemNew = (VariableName) newVal;
					boolean register = oldVal == null;
					if (oldVal != null) {
						VariableType var = null;
						if (screenProgram != null) {
							var = screenProgram.getProgramVariable(VariableName.getVarName(oldVal
									.toString()));
						}
						if (var != null) {
							if (itemNew == null || itemNew.getVariable() == null
									|| !itemNew.getVariable().equals(var)) {
								resReg.unregisterVariable(var, target, currDescr.getName());
								register = true;
							}
						} else {
							register = true;
						}
					}
					// The property keeps the full string of the VariableName, not the variable
					// object.
					setPropertyValue(target, currDescr.getName(),
							itemNew != null ? itemNew.getFullString() : null);
					if (itemNew != null && itemNew.getVariable() != null) {
						if (register) {
							resReg.registerVariable(itemNew.getVariable(), target,
									currDescr.getName());
						}
					}
					// The container receives the resolved VariableType as the new value, not the
					// VariableName.
					container.valueChanged(target, newItem, targetIndex, currDescr.getName(),
							oldVal, itemNew != null ? itemNew.getVariable() : null);
				}
			} else if (editor instanceof ParagraphEditor) {
				// Paragraph: for an event or exception property on a bean control a default
				// procedure name is also created if none is set. The container is told with a null
				// old value and whether the event editor should open.
				ParagraphType para = (ParagraphType) newVal;
				setPropertyValue(target, currDescr.getName(), para);
				if (target instanceof AbstractBeanControl) {
					if (VelteraBeanConstants.isEventProperty(currDescr.getName())) {
						createEventProc((AbstractBeanControl) target);
					} else if (VelteraBeanConstants.isExceptionProperty(currDescr.getName())) {
						createExceptionProc((AbstractBeanControl) target);
					}
				}
				container.paragraphValueChanged(target, targetIndex, currDescr.getName(), null,
						para, ((ParagraphEditor) editor).shouldOpenEventEditor());
			} else if (currDescr.getName().equals("pop up menu")) {
				String menuName = null;
				if (newVal instanceof String) {
					menuName = (String) newVal;
				} else if (newVal != null) {
					int itemIndex = (Integer) newVal;
					List<String> menus = PropertyDescriptorRegistry
							.getCurrentMenuList(1);
					if (itemIndex > 0 && itemIndex <= menus.size()) {
						menuName = menus.get(itemIndex - 1);
					}
				}
				setPropertyValue(target, currDescr.getName(), menuName);
			} else {
				// A FontType property reaching this branch is the defaults page's plain text
				// "handle" row: the typed text becomes the handle name of the stored font,
				// creating a null font first when the property is empty.
				if (currDescr.getPropertyType() == FontType.class) {
					FontType font = (FontType) PropertyDescriptorRegistry.getProperty(target,
							currDescr.getName());
					if (font == null) {
						font = FontType.getNullFont();
						setPropertyValue(target, currDescr.getName(), font);
					}
					font.setHandleName((String) newVal);
					container.valueChanged(target, newItem, targetIndex, currDescr.getName(),
							oldVal, newVal);
				} else {
					// When a component is chosen as editor of an EditableItem, a handle variable
					// with the usage required by the component's type is made to exist. An
					// existing handle name whose variable is found gets its usage updated and its
					// list marked changed; an unknown name gets a new registered variable; no
					// handle at all gets one created from the base name "grd-ed-hdl". The stored
					// handle is the created variable's own name.
					if (currDescr.getName().equals("editor")) {
						if (newVal != null && target instanceof EditableItem) {
							EditableItem ei = (EditableItem) target;
							if (screenProgram != null) {
								int editorUsage = PropertyDescriptorRegistry
										.getEditorHandleUsage(((AbstractBeanControl) newVal)
												.getType());
								if (ei.getEditorHandle() != null) {
									String varName = ei.getEditorHandle();
									VariableType var = screenProgram.getProgramVariable(varName);
									if (var == null) {
										var = screenProgram.createHandleVariable(varName,
												editorUsage);
										screenProgram.getResourceRegistry().registerVariable(var,
												target, currDescr.getName());
										ei.setEditorHandle(var.getName());
									} else {
										var.setUsage(new VariableUsage(editorUsage));
										var.getParentList().setChanged(true);
									}
								} else {
									VariableType var = screenProgram
											.createHandleVariable(
													"grd-ed-hdl",
													editorUsage);
									screenProgram.getResourceRegistry().registerVariable(var,
											target, currDescr.getName());
									ei.setEditorHandle(var.getName());
								}
							}
						}
					}
					setPropertyValue(target, currDescr.getName(), newVal);
					container.valueChanged(target, newItem, targetIndex, currDescr.getName(),
							oldVal, newVal);
				}
			}
			// For bean controls outside the defaults page, a new component model is built for the
			// target and given the property name and raw new value in editor-component mode.
			if (target instanceof AbstractBeanControl && !isOnDefaultsPrefPage) {
				// Nel caso in cui il valore passa attraverso gli
				// editors
				ComponentModel sce = ComponentFactory.getNewObject((AbstractBeanControl) target);
				sce.setEditorComponent(true);
				sce.handleSetValue(currDescr.getName(), newVal, screenProgram);
			}
			// Non mostra piu' eventuali error message di validazione
			// (es. max length)
			container.setErrorMessage(null);
		} else {
			// Nothing is stored and the row text is left as it was; the editor's message is shown
			// in the property panel.
			String errMess = editor.getErrorMessage();
			// Mostra messaggio di errore di validazione nel
			// property panel
			container.setErrorMessage(errMess);
		}
	}

	/**
	 * Ritorna l'array delle proprieta' dell'oggetto passato a loadTable
	 * 
	 * @return array delle proprieta
	 */
	protected PropertyDescriptor[] getPropertyDescriptors() {
		// Reads the descriptors of the first target's class, sorts them by display name and keeps
		// only those allowed in the current context, which also fixes the row order.
		List<PropertyDescriptor> props = new ArrayList<PropertyDescriptor>();
		PropertyDescriptor[] desc = PropertyDescriptorRegistry
				.getJPropertyDescriptors(targets[0].getClass());
		Arrays.sort(desc, new Comparator<PropertyDescriptor>() {
			@Override
			public int compare(PropertyDescriptor o1, PropertyDescriptor o2) {
				return o1.getDisplayName().compareTo(o2.getDisplayName());
			}
		});
		for (int i = 0; i < desc.length; i++) {
			String propName = desc[i].getName();
			if (isOnDefaultsPrefPage) {
				// Nella pagina dei default mostra tutte le proprieta'
				// tranne quelle nascoste per i default
				if (!VelteraBeanConstants.isHiddenDefaultProperty(propName)) {
					props.add(desc[i]);
				}
			} else {
				// Nel property sheet mostra solo le proprieta' non nascoste;
				// nel ComponentDialog esclude anche la format-picture
				if (!VelteraBeanConstants.isHiddenProperty(propName)) {
					// Layout data and its variable are never listed in the property sheet.
					if (!"layout-data".equals(propName) && !"layout-data variable".equals(propName)) {
						if (!(container instanceof ComponentDialog)
								|| !"format-picture".equals(propName)) {
							props.add(desc[i]);
						}
					}
				}
			}
		}
		return props.toArray(new PropertyDescriptor[props.size()]);
	}

	/**
	 * Carica la tabella
	 * 
	 * @param targets
	 *            l'oggetto di cui si vogliono visualizzare le proprieta'
	 * @param items
	 *            i TreeItem dell'oggetto selezionato nel tree
	 */
	public final void loadTable(Object targets[], TreeItem[] items) {
		// The per-target rows are stored before reloading so that commands can update the rows
		// that belong to each target.
		treeItems = items;
		loadTable(targets);
	}

	/**
	 * Carica la tabella
	 * 
	 * @param targets
	 *            l'oggetto di cui si vogliono visualizzare le proprieta'
	 */
	public final void loadTable(Object targets[]) {
		// Rows are cleared first. With null targets the table stays empty and descriptors and
		// editors become null; with no rows to select, no edit can start.
		tree.removeAll();
		this.targets = targets;
		// Restituisco le informazioni per popolare la tabella
		if (this.targets != null) {
			descriptors = getPropertyDescriptors();
			// The editors array must have one entry per descriptor because rows, descriptors and
			// editors share the same index.
			editors = new CellEditor[descriptors.length][2];
			// Crea le righe della tabella a partire dalla meta'
			// informazione
			loadTable(descriptors, editors);
		} else {
			descriptors = null;
			editors = null;
		}
	}

	/**
	 * Carica la tabella
	 * 
	 * @param descriptors
	 *            i descrittori delle proprieta'
	 * @param editors
	 *            gli editor delle celle
	 */
	protected void loadTable(PropertyDescriptor[] descriptors, CellEditor[][] editors) {
		// One top-level row per descriptor, in descriptor order, so row index equals descriptor
		// index.
		for (int i = 0; i < descriptors.length; i++) {
			// Recupero le informazione di tipo della proprieta'
			Class<?> t = descriptors[i].getPropertyType();
			TreeItem p = new TreeItem(tree, SWT.NONE);
			p.setText(0, descriptors[i].getDisplayName());
			loadTable(p, descriptors, editors, t, i);
		}
	}

	/**
	 * Picks the editor for one row and fills its value text from the first target. Checks run in a
	 * fixed order and the first match wins, so special names such as "event list" take precedence
	 * over type checks, and type checks over the later name checks such as "editor" or variable
	 * properties. Every branch sets found, so this implementation always returns true.
	 */
	protected boolean loadTable(TreeItem item, PropertyDescriptor[] descriptors,
			CellEditor[][] editors, Class<?> t, int i) {
		boolean found = false;
		String name = descriptors[i].getName();
		Object prop = PropertyDescriptorRegistry.getProperty(targets[0], descriptors[i].getName());
		int index = 0;
		if ("event list".equals(name)) {
			String clsid = ((AbstractJavaBean) targets[0]).getClsid();
			EventListEditor el = new EventListEditor(clsid);
			item.setText(1, el.valueToString(prop));
			editors[i] = new CellEditor[] { el };
			found = true;
		} else if ("init signature".equals(name)) {
			InitSignatureEditor el = new InitSignatureEditor();
			AbstractJavaBean jb = (AbstractJavaBean) targets[0];
			String clsid = jb.getClsid();
			if (clsid != null && clsid.length() > 0) {
				el.setItems(jb.getInitSignatures());
			} else {
				el.setItems(new String[0]);
			}
			item.setText(1, el.valueToString(prop));
			editors[i] = new CellEditor[] { el };
			found = true;
		} else if ("selection-mode".equals(name)
				&& AbstractGrid.class.isAssignableFrom(targets[0].getClass())) {
			SelectionModeEditor el = new SelectionModeEditor();
			item.setText(1, el.valueToString(prop));
			editors[i] = new CellEditor[] { el };
			found = true;
		} else if ("column headings layout".equals(name)) {
			ColumnHeadingLayoutEditor el = new ColumnHeadingLayoutEditor();
			item.setText(1, el.valueToString(prop));
			editors[i] = new CellEditor[] { el };
			found = true;
		} else if ("sort-type".equals(name)) {
			SortTypeEditor el = new SortTypeEditor(TreeTableColumnSetting.class
					.isAssignableFrom(targets[0].getClass()));
			item.setText(1, el.valueToString(prop));
			editors[i] = new CellEditor[] { el };
			found = true;
		} else if ("heading menu popup".equals(name)) {
			HeadingMenuPopupEditor el = new HeadingMenuPopupEditor(VelteraBeanConstants.HEADING_MENU_MASK);
			item.setText(1, el.valueToString(prop));
			editors[i] = new CellEditor[] { el };
			found = true;
		} else if (t == boolean.class) {
			ComboEditor ce = new ComboEditor();
			ce.setItems(new String[] { "false", "true" });
			item.setText(1, ce.valueToString(prop));
			editors[i] = new CellEditor[] { ce };
			found = true;
		} else if (Choice.class.isAssignableFrom(t)) {
			Choice c = null;
			try {
				c = (Choice) t.newInstance();
			} catch (Exception e) {
			}
			if (prop != null) {
				try {
					c.setSelection(Integer.parseInt(prop.toString()));
				} catch (NumberFormatException nfex) {
					c.setSelection(0);
				}
			} else {
				c.setSelection(0);
			}
			ComboEditor ce = new ComboEditor();
			ce.setItems(c.getNames());
			item.setText(1, c.toString());
			editors[i] = new CellEditor[] { ce };
			found = true;
		} else if (t == int.class) {
			TextEditor te = new TextEditor(true);
			item.setText(1, te.valueToString(prop));
			editors[i] = new CellEditor[] { te };
			if ("width".equals(name)
					&& (targets[0] instanceof StatusPanelSetting)) {
				// cell width puo' essere anche a 0
				te.setValidator(numericValidator);
			} else if (VelteraBeanConstants.isPositiveNumericProperty(name)) {
				te.setValidator(positiveValidator);
			} else if (VelteraBeanConstants.isNotNegativeNumericProperty(name)) {
				te.setValidator(notNegativeValidator);
			} else {
				te.setValidator(numericValidator);
			}
			found = true;
		} else if (t == float.class) {
			TextEditor te = new TextEditor(true);
			item.setText(1, te.valueToString(prop));
			editors[i] = new CellEditor[] { te };
			if (VelteraBeanConstants.isPositiveNumericProperty(name)) {
				te.setValidator(positiveValidator);
			} else if (VelteraBeanConstants.isNotNegativeNumericProperty(name)) {
				te.setValidator(notNegativeValidator);
			} else {
				te.setValidator(numericValidator);
			}
			found = true;
		} else if (ColorType.class.isAssignableFrom(t)) {
			ColorPalette p = null;
			if (!isOnDefaultsPrefPage) {
				if (targets[0] instanceof ScreenElement) {
					p = screenProgram.getScreenPalette();
				} else if (targets[0] instanceof ReportElement) {
					p = screenProgram.getReportPalette();
				}
			}
			ColorEditor ce = new ColorEditor(true,
					VelteraBeanConstants.isPartOfColorProperty(name), targets[0].getClass(), p);
			item.setText(1, ce.valueToString(prop));
			editors[i] = new CellEditor[] { ce };
			found = true;
		} else if (FontType.class.isAssignableFrom(t)) {
			FontType resource = (FontType) prop;
			// Ho la prop font
			if (isOnDefaultsPrefPage) {
				createCompositeFontEditor(resource, item, i, "font",
						resource == null || resource.isStandardFont() ? false : true);
			} else {
				createCompositeEditor(resource, item, i, "font",
						resource == null || resource.isStandardFont() ? false : true);
			}
			found = true;
		} else if (ImageType.class.isAssignableFrom(t)) {
			// Any set image counts as having a variable, which attaches the variable validator to
			// its handle row.
			ImageType resource = (ImageType) prop;
			// Ho la prop bitmap
			createCompositeEditor(resource, item, i, "bitmap", resource == null ? false : true);
			found = true;
		} else if ("editor".equals(name)) {
			// The settings dialog is passed only when the table sits inside a SettingsContentPane;
			// otherwise the editor gets null.
			SettingsDialog dialog = null;
			if (container instanceof SettingsContentPane) {
				dialog = ((SettingsContentPane) container).getParentDialog();
			}
			ComponentEditor ce = new ComponentEditor(screenProgram, dialog);
			item.setText(1, ce.valueToString(prop));
			editors[i] = new CellEditor[] { ce };
			found = true;
		} else if (VelteraBeanConstants.isVariableProperty(name)
				|| VelteraBeanConstants.isHandleProperty(name)) {
			// On the defaults page variable names are entered as plain text, with no link to
			// program variables.
			if (isOnDefaultsPrefPage) {
				TextEditor te = new TextEditor();
				item.setText(1, te.valueToString(prop));
				editors[i] = new CellEditor[] { te };
			} else {
				int varType = PropertyDescriptorRegistry.getVarType(targets[0].getClass(), name);
				AbstractBeanControl comp = null;
				if (targets[0] instanceof AbstractBeanControl) {
					comp = (AbstractBeanControl) targets[0];
				}
				AbstractVariableEditor ve = PropertyDescriptorRegistry.getVariableEditor(varType,
						-1, name, getPictureProp(name, targets[0]), comp);
				// The variable validator applies to an identifier handle only when the tree item
				// has children, and the default usage for new handles is HANDLE.
				if ("identifier-handle".equals(name)) {
					if (targets[0] instanceof TreeViewItemSetting) {
						TreeViewItemSetting tvis = (TreeViewItemSetting) targets[0];
						if (tvis.getChildCount() > 0) {
							ve.setValidator(varValidator);
						}
					}
					ve.setDefaultHandleUsage(VariableUsage.HANDLE);
				}
				// An editor handle must not be emptied while the item has an editor (see
				// EditorVarValidator); its default usage follows the editor component's type.
				if ("editor handle".equals(name)
						&& (targets[0] instanceof EditableItem)) {
					EditableItem ei = (EditableItem) targets[0];
					AbstractBeanControl editor = ei.getEditor();
					ve.setValidator(new EditorVarValidator(ei));
					if (ei.getEditor() != null) {
						ve.setDefaultHandleUsage(PropertyDescriptorRegistry
								.getEditorHandleUsage(editor.getType()));
					}
				}
				// The row text is resolved the same way as when the editor is opened, so both show
				// the same value.
				String uiText = null;
				VariableName varName = null;
				String value = (String) prop;
				if (value != null && value.length() > 0) {
					if (screenProgram != null) {
						String key = VariableName.getVarName(value);
						VariableType var;
						var = screenProgram.getProgramVariable(key);
						varName = new VariableName(var, value);
					}
				}
				uiText = ve.valueToString(varName);
				item.setText(1, uiText);
				editors[i] = new CellEditor[] { ve };
			}
			found = true;
		} else if (VelteraBeanConstants.isParagraphProperty(name)) {
			AbstractBeanControl comp = null;
			if (targets[0] instanceof AbstractBeanControl) {
				comp = (AbstractBeanControl) targets[0];
			}
			ParagraphEditor pe = new ParagraphEditor(name, null, comp);
			item.setText(1, pe.valueToString(prop));
			editors[i] = new CellEditor[] { pe };
			found = true;
		} else if (SettingItemList.class.isAssignableFrom(t)) {
			SettingsEditor se = new SettingsEditor();
			item.setText(1, se.valueToString(prop));
			editors[i] = new CellEditor[] { se };
			found = true;
		} else if ("pop up menu".equals(name)) {
			// An empty first entry lets index 0 mean "no menu". With no menus, no items are set on
			// the combo.
			ComboEditor pe = new ComboEditor();
			List<String> menus = PropertyDescriptorRegistry
					.getCurrentMenuList(1);
			if (menus != null && menus.size() > 0) {
				String[] items = new String[menus.size() + 1];
				items[0] = "";
				index = 1;
				for (String string : menus) {
					items[index++] = string;
				}
				pe.setItems(items);
			}
			item.setText(1, pe.valueToString(prop));
			editors[i] = new CellEditor[] { pe };
			found = true;
		} else if ("Exception procedure".equals(name)
				|| "Event procedure".equals(name)) {
			AbstractBeanControl comp = null;
			if (targets[0] instanceof AbstractBeanControl) {
				comp = (AbstractBeanControl) targets[0];
			}
			ProcedureEditor pe = new ProcedureEditor(comp);
			item.setText(1, pe.valueToString(prop));
			editors[i] = new CellEditor[] { pe };
			found = true;
		} else {
			TextEditor te = new TextEditor();
			item.setText(1, te.valueToString(prop));
			editors[i] = new CellEditor[] { te };
			if ("CLSID".equals(name)) {
				te.setValidator(CellEditorValidators.classNameValidator);
			}
			found = true;
		}
		return found;
	}

	public TreeEditor getTableEditor() {
		return tableEditor;
	}

	/**
	 * Builds the two children of a font or bitmap row in the order the editors array expects:
	 * "handle" at index 0 with a variable editor of handle-of-bitmap or handle-of-font usage, and
	 * the resource row at index 1 with an image or font editor. The parent shows the same text as
	 * the resource row and carries the ResourcePropSrc used by handle edits.
	 */
	private void createCompositeEditor(ResourceWithHandleType resource,
			TreeItem item, int ind, String attrName, boolean hasVariable) {
		ResourcePropSrc resSrc = new ResourcePropSrc("bitmap".equals(attrName));
		resSrc.resource = resource;
		TreeItem retItem = null;
		retItem = new TreeItem(item, SWT.NONE);
		retItem.setText(0, "handle");
		CellEditor ve;
		boolean bitmap = attrName.equals("bitmap");
		ve = PropertyDescriptorRegistry.getVariableEditor(-1, bitmap
				? VariableUsage.HANDLE_OF_BITMAP : VariableUsage.HANDLE_OF_FONT, attrName,
				getPictureProp(attrName, targets[0]));
		VariableType varNewObj = null;

		// A handle known only by name is resolved to a program variable and cached on the
		// resource, so later reads get the variable directly.
		if (resSrc.resource != null) {
			varNewObj = resSrc.resource.getHandle();
			if (varNewObj == null && resSrc.resource.getHandleName() != null
					&& screenProgram != null) {
				varNewObj = screenProgram.getProgramVariable(resSrc.resource.getHandleName());
				resSrc.resource.setHandle(varNewObj);
			}
		}
		retItem.setText(1, ve.valueToString(varNewObj));
		// The validator is attached only when the resource is set, as decided by the caller.
		if (hasVariable) {
			ve.setValidator(varValidator);
		}
		TreeItem propItem = new TreeItem(item, SWT.NONE);
		propItem.setText(0, attrName);
		CellEditor editor;
		if (bitmap) {
			editor = new ImageEditor(true);
		} else {
			editor = new FontEditor();
		}
		propItem.setText(1, editor.valueToString(resSrc.resource));
		item.setText(1, editor.valueToString(resSrc.resource));
		item.setData(resSrc);
		editors[ind] = new CellEditor[] { ve, editor };
	}

	/**
	 * Defaults-page variant: the handle is a plain text name, validated as a variable name only
	 * when the font is set, and the font editor opens its dialog with the extra flag set to true.
	 */
	private void createCompositeFontEditor(FontType resource, TreeItem item, int ind,
			String attrName, boolean hasVariable) {
		ResourcePropSrc resSrc = new ResourcePropSrc(false);
		resSrc.resource = resource;
		TreeItem retItem = null;
		retItem = new TreeItem(item, SWT.NONE);
		retItem.setText(0, "handle");
		TextEditor ve = new TextEditor();
		String val = null;
		if (resSrc.resource != null) {
			val = resSrc.resource.getHandleName();
		}
		if (val != null) {
			retItem.setText(1, val);
		}
		if (hasVariable) {
			ve.setValidator(varnameValidator);
		}
		TreeItem propItem = new TreeItem(item, SWT.NONE);
		propItem.setText(0, attrName);
		FontEditor editor = new FontEditor() {
			@Override
			protected Object openDialog(Shell shell) {
				FontDialog fd = new FontDialog(shell, (FontType) getValue(), true);
				return fd.openDialog();
			}

			@Override
			public Object[] getElements() {
				// Standard fonts come first, then installed ones. Example: 3 standard and 10
				// installed fonts give 13 elements, with installed fonts starting at index 3.
				FontType[] installed = UIFontManager.getInstance().getInstalledFonts();
				FontType[] standard = new FontType[VelteraBeanConstants.STANDARD_FONT_NAMES.length];
				for (int i = 0; i < standard.length; i++) {
					standard[i] = FontType
							.getStandardFont(VelteraBeanConstants.STANDARD_FONT_NAMES[i]);
				}
				FontType[] ret = new FontType[standard.length + installed.length];
				System.arraycopy(standard, 0, ret, 0, standard.length);
				System.arraycopy(installed, 0, ret, standard.length, installed.length);
				return ret;
			}
		};
		propItem.setText(1, editor.valueToString(resSrc.resource));
		item.setText(1, editor.valueToString(resSrc.resource));
		item.setData(resSrc);
		editors[ind] = new CellEditor[] { ve, editor };
	}

	Tree createTree(Composite parent, int style) {
		// A form toolkit, when present, creates the tree so it matches the form's look.
		if (formToolkit != null) {
			return formToolkit.createTree(parent, style);
		}
		return new Tree(parent, style);
	}

	/**
	 * For a property named "<x> variable" returns the value of its sibling "<x> picture" through
	 * that property's getter; "value variable" reads "value picture". Any other name, a missing
	 * descriptor or a failing getter gives null.
	 */
	public static String getPictureProp(String property, Object obj) {
		if (!property.endsWith(" variable")) {
			return null;
		}
		String pictProp = property.substring(0,
				property.length() - " variable".length()) + " picture";
		PropertyDescriptor propDesc = PropertyDescriptorRegistry.getJPropertyDescriptor(obj
				.getClass(), pictProp);
		if (propDesc != null) {
			try {
				Method getter = propDesc.getReadMethod();
				return (String) getter.invoke(obj, (Object[])null);
			} catch (Exception e) {
				// NOP
			}
		}
		return null;
	}

	/**
	 * Rejects an empty editor handle while the item still has an editor; any value is accepted
	 * once the editor is removed.
	 */
	private static class EditorVarValidator implements ICellEditorValidator {
		final EditableItem ei;

		EditorVarValidator(EditableItem ei) {
			this.ei = ei;
		}

		public String isValid(Object value) {
			if (ei.getEditor() != null && value == null) {
				return ISPBundle.getString("null_not_allowed_msg");
			}
			return null;
		}
	}

}
