/*
 * Keeps a list of init signatures for the Java bean behind the selected edit part and shares it
 * between the combo cell editor and the label provider. Each entry point refreshes the list first.
 * The refresh reloads from the bean only when its class id has changed, and it empties the list
 * when the selection is not a bean. Any new list is pushed into the live combo editor if one
 * exists. The stored property value is an index into this list.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.AbstractJavaBean;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Property descriptor that offers the init signatures of the selected Java
 * bean in a combo.
 */
public class InitSignaturePropertyDescriptor extends PropertyDescriptor {
	private String[] initSignatures = new String[0];
	private String lastClsid;
	private ComboBoxCellEditor currEditor;

	/**
	 * InitSignaturePropertyDescriptor constructor.
	 */
	public InitSignaturePropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
		getInitSignatures();
		ILabelProvider provider = new LabelProvider() {
			@Override
			public String getText(Object element) {
				getInitSignatures();
				// The value is an index: with three signatures, element 1 shows the second entry,
				// while null or 3 shows an empty string.
				if (element != null && initSignatures != null && (Integer) element < initSignatures.length) {
					int it = ((Integer) element).intValue();
					return initSignatures[it];
				}
				return "";
			}
		};
		setLabelProvider(provider);
	}

	/**
	 * Returns a <code>ComboCellEditor</code> filled with the init signatures.
	 */
	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		getInitSignatures();
		// The editor is kept so that later refreshes can replace its items while its control is
		// alive.
		currEditor = new ComboCellEditor(parent, initSignatures);
		return currEditor;
	}

	private void getInitSignatures() {
		VelteraScreenPainterEditPart itemSelected = PropertyDescriptorRegistry
				.getCurrentSelectedEditPart();
		if (itemSelected != null) {
			if (itemSelected.getModel() instanceof ModelElement) {
				ModelElement me = (ModelElement) itemSelected.getModel();
				if (me != null && me.getTarget() instanceof AbstractJavaBean) {
					AbstractJavaBean bean = (AbstractJavaBean) me.getTarget();
					bean.setProject(me.getScreenProgram().getProject());
					String newClsid = bean.getClsid();
					// Reload when nothing is cached yet, the bean has no class id, or the id
					// differs. For example, a cached id equal to the new one keeps the old array
					// without asking the bean again.
					if (lastClsid == null
							|| newClsid == null
							|| !lastClsid.equals(newClsid)) {
						initSignatures = bean.getInitSignatures();
						lastClsid = newClsid;
						setItems();
					}
				} else {
					initSignatures = new String[]{};
					lastClsid = null;
					setItems();
				}
			} else {
				initSignatures = new String[]{};
				lastClsid = null;
				setItems();
			}
		} else {
			initSignatures = new String[]{};
			lastClsid = null;
			setItems();
		}
	}

	private void setItems() {
		if (currEditor != null && currEditor.getControl() != null && !currEditor.getControl().isDisposed()) {
			currEditor.setItems(initSignatures);
		}
	}
}
