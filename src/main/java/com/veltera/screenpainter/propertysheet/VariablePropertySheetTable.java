/*
 * Builds the property sheet for a variable's attributes. getPropertyDescriptors filters the
 * target's properties and sorts them by display name. loadTable then picks a cell editor for each
 * property and writes the initial text into column 1. Editable editors with validators are used
 * only when targets[0] is a VariableType outside a linked copy. Otherwise every property gets a
 * non-editable text or choice editor. MyComboEditor wraps a plain SWT Combo so the class name can
 * be picked from the project's COBOL classes or typed freely.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.plugins.editor.util.ProjectClassLoader;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.Choice;
import com.veltera.screenpainter.beans.types.OccursClause;
import com.veltera.screenpainter.beans.types.Repository;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.util.PluginUtilities;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

public class VariablePropertySheetTable extends PropertySheetTable {

	/**
	 * Only type 1 lists the "thread-local" property.
	 */
	private final int type;

	VariablePropertySheetTable(Composite composite, int style,
			PropertySheetContainer container, ScreenProgram screenProgram,
			IProject project, int pageNum, int toolBarVisible, int type) {
		super(composite, style, container, screenProgram, project, pageNum,
				toolBarVisible);
		this.type = type;
	}

	@Override
	protected PropertyDescriptor[] getPropertyDescriptors() {
		Vector v = new Vector();
		PropertyDescriptor[] pds = PropertyDescriptorRegistry
				.getJPropertyDescriptors(targets[0].getClass());
		Arrays.sort(pds, (o1, o2) -> {
			return o1.getDisplayName().compareTo(o2.getDisplayName());
		});
		for (PropertyDescriptor pd: pds) {
			String name = pd.getName();
			// A property is kept if it is not hidden and not "xfdattrs". "thread-local" is kept
			// only when type is 1.
			if (!VelteraBeanConstants.isHiddenProperty(name)
					&& !"xfdattrs".equals(name)
					&& (!"thread-local".equals(name)
						|| this.type == 1)) {
				v.addElement(pd);
			}
		}
		return (PropertyDescriptor[]) v.toArray(new PropertyDescriptor[v
				.size()]);
	}

	protected boolean loadTable(TreeItem itemCategory,
			PropertyDescriptor[] pds, CellEditor[][] cellEditors,
			Class clazz, int i) {
		String key = pds[i].getName();
		Object value = PropertyDescriptorRegistry.getProperty(targets[0],
				pds[i].getName());
		CellEditor[] ret = null;
		if ((targets[0] instanceof VariableType)
				&& !((VariableType) targets[0]).belongToLinkedCopy()) {
			// The read-only test comes first, so it wins over every named case below.
			if (VelteraBeanConstants.isReadOnlyProperty(key)) {
				TextEditor cellEditor = new TextEditor();
				itemCategory.setText(1, cellEditor.valueToString(value));
				ret = new CellEditor[] { cellEditor };
				cellEditor.setEditable(false);
			} else if (key.equals("name")) {
				TextEditor cellEditor = new TextEditor();
				itemCategory.setText(1, cellEditor.valueToString(value));
				ret = new CellEditor[] { cellEditor };
				cellEditor.setValidator(new VarNameValidator(screenProgram,
						(VariableType) targets[0]));
			} else if (key.equals("level")) {
				// A missing or non-numeric level stays 0 and falls to the read-only branch. So do
				// levels outside 77 and 1 to 49, such as 88 or 66.
				int level = 0;
				try {
					level = Integer.parseInt(value.toString());
				} catch (Exception e) {
				}
				TextEditor cellEditor;
				if (level == 77 || (level >= 1 && level <= 49)) {
					cellEditor = new TextEditor();
					itemCategory.setText(1, cellEditor.valueToString(value));
					ret = new CellEditor[] { cellEditor };
					// A null result accepts the value. Out-of-range and non-numeric input both
					// return the invalid-level message.
					cellEditor.setValidator(value1 -> {
						try {
							int lv = Integer.parseInt(value1.toString());
							if (lv == 77 || (lv >= 1 && lv <= 49)) {
								return null;
							} else {
								return ISPBundle
										.getString("invalid_level_value_msg");
							}
						} catch (Exception e1) {
						}
						return ISPBundle.getString("invalid_level_value_msg");
					});
				} else {
					cellEditor = new TextEditor();
					itemCategory.setText(1, cellEditor.valueToString(value));
					ret = new CellEditor[] { cellEditor };
					cellEditor.setEditable(false);
				}
			} else if (key.equals("comment")) {
				DialogEditor cellEditor = new CommentTextEditor();
				itemCategory.setText(1, cellEditor.valueToString(value));
				ret = new CellEditor[] { cellEditor };
			} else if (key.equals("v-value")) {
				DialogEditor cellEditor = new LayoutManagerConfEditor(
						(VariableType) targets[0]);
				itemCategory.setText(1, cellEditor.valueToString(value));
				ret = new CellEditor[] { cellEditor };
			} else if (key.equals("occurs")) {
				OccursEditor cellEditor = new OccursEditor(
						(VariableType) targets[0]);
				itemCategory.setText(1, cellEditor.valueToString(value));
				ret = new CellEditor[] { cellEditor };
			} else if (key.equals("picture")) {
				TextEditor cellEditor = new TextEditor();
				itemCategory.setText(1, cellEditor.valueToString(value));
				ret = new CellEditor[] { cellEditor };
				cellEditor.setValidator(new PictureValidator(screenProgram,
						(VariableType) targets[0]));
			} else if (key.equals("className")) {
				CellEditor cellEditor;
				// The combo is used only with a resource registry. The validator is attached
				// either way, with a null repository or class loader when no registry or project
				// is available.
				if (getResourceRegistry() != null) {
					MyComboEditor editor = new MyComboEditor();
					editor.setItems(getResourceRegistry().getRepository()
							.getCobolClassNames(project));
					cellEditor = editor;
				} else {
					cellEditor = new TextEditor();
				}
				itemCategory.setText(1, cellEditor.valueToString(value));
				ret = new CellEditor[] { cellEditor };
				Repository r = getResourceRegistry() != null ? getResourceRegistry()
						.getRepository()
						: null;
				ProjectClassLoader classLoader = null;
				if (project != null) {
					classLoader = PluginUtilities.getClassLoader(project,
							PluginUtilities.getCurrentSettingMode(project));
				}
				cellEditor.setValidator(new CobolClassValidator(r, classLoader));
			} else {
				// Remaining properties use the superclass handling, and its result is returned as
				// is without touching cellEditors here.
				return super.loadTable(itemCategory, pds, cellEditors, clazz, i);
			}
		} else {
			// Choice types and booleans get read-only choice editors, and OccursClause gets an
			// OccursEditor built with false. Everything else is shown as non-editable text.
			TextEditor text = null;
			CellEditor r;
			if (Choice.class.isAssignableFrom(clazz)) {
				ReadOnlyChoiceEditor combo = new ReadOnlyChoiceEditor();
				try {
					// The choice class is created through its no-argument constructor. If that
					// fails, target stays unset.
					combo.target = (Choice) clazz.newInstance();
				} catch (Exception e) {
				}
				r = combo;
				text = combo;
			} else if (clazz == boolean.class) {
				ReadOnlyChoiceEditor combo = new ReadOnlyChoiceEditor();
				combo.target = new Choice() {
					@Override
					public String[] getNames() {
						return new String[] { "false", "true" };
					}
				};
				r = combo;
				text = combo;
			} else if (clazz == OccursClause.class) {
				OccursEditor cellEditor = new OccursEditor(
						(VariableType) targets[0], false);
				r = cellEditor;
			} else {
				r = text = new TextEditor();
			}
			itemCategory.setText(1, r.valueToString(value));
			ret = new CellEditor[] { r };
			if (text != null) {
				text.setEditable(false);
			}
		}
		// The editors are stored at the property's index so the table can find them by row.
		cellEditors[i] = ret;
		return true;
	}

	/**
	 * Wraps a free-text Combo whose value is its current text. Items take effect only if set
	 * before intCreateEditor builds the combo.
	 */
	private static class MyComboEditor extends CellEditor {

		private Combo combo;
		private String items[];

		public void setItems(String[] items) {
			this.items = items;
		}

		@Override
		void addListener(int type, Listener listener) {
			combo.addListener(type, listener);
		}

		@Override
		protected void intCreateEditor(Composite parent) {
			combo = new Combo(parent, SWT.NONE);
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					combo.add(items[i]);
				}
			}
		}

		public void dispose() {
			vListener = null;
			combo.dispose();
		}

		public Control getEditor() {
			return combo;
		}

		@Override
		public Object getValue() {
			return combo.getText();
		}

		@Override
		public void selectAll() {
		}

		public void setFocus() {
			combo.setFocus();
		}

		public void doSetValue(Object value) {
			if (value != null) {
				combo.setText(value.toString());
			} else {
				combo.setText("");
			}
		}

		public String valueToString(Object value) {
			return (value != null) ? value.toString() : "";
		}

	}

}
