/*
 * Models a combo box and keeps the program's data items in step with its item list. When the
 * veltera.AllowResizeComboV preference is off, the height comes from the bean's combo height, and
 * getModelWidth and getModelHeight return their input unchanged. handleSetValue reacts to two
 * properties. A new value container builds a redefining item table filled with the item texts. A
 * changed item list resizes the container's occurs count and adds or removes filler children, so
 * that each filler holds one item text. Variables change only where canModify allows.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractComboBox;
import com.veltera.screenpainter.beans.types.ComboItemSetting;
import com.veltera.screenpainter.beans.types.ComboItemSettingList;
import com.veltera.screenpainter.beans.types.OccursClause;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

/**
 * The model of a combobox
 */
public class ComboBoxModel extends ComponentModel {
	private static final long serialVersionUID = 5256;

	public ComboBoxModel(int compTypeID) {
		super(compTypeID);
		init((AbstractComboBox)getTarget());
	}
	
	/**
	 * ComboBoxModel Constructor
	 * @param comboBoxControl AbstractBeanControl:the combobox control
	 */
	public ComboBoxModel(AbstractBeanControl comboBoxControl) {
		super(comboBoxControl);
		init((AbstractComboBox)comboBoxControl);
	}

	/**
	 * Initialize variables of ComboBoxModel
	 * @param comboBox AbstractComboBox the ComboBox
	 */
	private void init(AbstractComboBox comboBox) {
		// With vertical resize off, the size is fixed at construction: the width comes from the
		// size pixels and the height from getComboHeight applied to the lines pixels.
		if(!isVResizeEnabled())
			size = new Dimension((int)comboBox.getSizePixels(),
				       comboBox.getComboHeight((int)comboBox.getLinesPixels()));
	}

	protected int getModelWidth(int width) {
		if(isVResizeEnabled()) {
			return super.getModelWidth(width);
		}
		return width;
	}
	
	protected int getModelHeight(int height) {
		if(isVResizeEnabled()) {
			return super.getModelHeight(height);
		}
		return height;
	}

	/**
	 * Returns the real location of this component
	 * @return Point real location of component
	 */
	protected Point getRealLocation(Point loc, ModelElement parent, int height) {
		// The location is computed from the combo height derived from the given height, not from
		// the raw height.
		return super.getRealLocation(loc, parent, getComboHeight(height));
	}

	/**
	 * Sets the value of a property
	 * @param prop String the name of the property
	 * @param newValue Object the new value of the property
	 */
	public void handleSetValue(String prop, Object newValue, ScreenProgram program) {
		AbstractComboBox cb = (AbstractComboBox)target;
		ResourceRegistry resRegistry = program.getResourceRegistry();
		if ("value container".equals(prop)) {
			VariableType vecCont = null;
			String vecContName = cb.getValueContainer();
			VariableType vecContItem = null;
			// The previous container and its item variable are unregistered from the resource
			// registry before the new one is set up.
			if (vecContName!=null) {
				vecCont = program.getProgramVariable(vecContName);
				if (vecCont!=null) {
					resRegistry.removeVariable(vecCont, !isEditorComponent());
				}
				if (cb.getValueContainerItem()!=null) {
					vecContItem = program.getProgramVariable(cb.getValueContainerItem());
				}
				if (vecContItem!=null) {
					resRegistry.removeVariable(vecContItem, !isEditorComponent());
				}
			}
			VariableName valueVariable = (VariableName)newValue;
			VariableType value = (valueVariable!=null?valueVariable.getVariable():null);
			if (value!=null) {
				String valuePic = value.getPicture();
				String vbPic = cb.getValuePicture();
				// If the combo has no value picture, it takes the container's picture, or x(5)
				// when the container has none either. A container without a picture then takes the
				// combo's picture.
				boolean fillPic = (value.getPicture()!=null&&value.getPicture().length()>0);
				if (vbPic==null||vbPic.length()==0) {
					vbPic = (fillPic?valuePic:"x(5)");
					cb.setValuePicture(vbPic);
				}
				if (!fillPic&&canModify(value)) value.setPicture(vbPic);
				ComboItemSetting[] a = new ComboItemSetting[cb.getItemToAdd().getSettingCount()];
				cb.getItemToAdd().toArray(a);
				// The item table gets a name made from the container name plus "-item", made
				// unique by getNewVariableName. The container then redefines it and occurs once
				// per item; for example, three items give an occurs of 3.
				String itemName = program.getNewVariableName(value.getName()+"-item");
				int itemLevel = 1;
				VariableType filler;
				if (canModify(value)) {
					value.setRedefines(itemName);
					if (a.length>0) value.setOccurs(OccursClause.getOccursFixed(a.length));
				}
				vecContItem = VariableType.getVariable(itemName,"",itemLevel);
				cb.setValueContainerItem(itemName);
				resRegistry.registerVariable(vecContItem, cb, "value container item");
				// With no items, the table is a level 1 elementary item carrying the picture.
				// Otherwise it gets one level 3 filler per item, whose value is the item text in
				// double quotes.
				if (a.length==0) {
					vecContItem.setPicture(vbPic);
				} else {
					for(int i = 0; i < a.length; i++) {
						filler = VariableType.getVariable("filler", vbPic, 3);
						filler.setValue("\""+a[i].getText()+"\"");
						vecContItem.addChild(filler);
					}
				}
				resRegistry.registerVariable(value, cb, "value container");
			}
		} else if ("item-to-add".equals(prop)) {
			int currNumItems = cb.getItemCount();
			ComboItemSettingList valueList = (ComboItemSettingList)newValue;
			int newMaxItems = (valueList!=null?valueList.getSettingCount():0);
			// A positive value means items were removed and a negative one means items were added.
			// For example, 5 current and 3 new gives 2, so the child at index 3 is removed twice,
			// leaving three fillers.
			int numItemToAdd = currNumItems - newMaxItems;
			VariableType vecCont = null;
			if (cb.getValueContainer()!=null) {
				vecCont = program.getProgramVariable(cb.getValueContainer());
			}
			VariableType vecContItem = null;
			if (cb.getValueContainerItem()!=null) {
				vecContItem = program.getProgramVariable(cb.getValueContainerItem());
			}
			if (vecCont!=null&&canModify(vecCont)) {
				// Zero items resets the container to a plain occurs clause instead of a fixed
				// count.
				if(newMaxItems>0) vecCont.setOccurs(OccursClause.getOccursFixed(newMaxItems));
				else vecCont.setOccurs(OccursClause.getOccurs());
			}
			if (numItemToAdd>0) {
				if (cb.getValueContainer()!=null) {
					if (vecContItem!=null&&canModify(vecContItem)) 
						for(int i = 0; i < numItemToAdd; i++) 
							vecContItem.removeChild(newMaxItems);
					
					VariableType value = program.getProgramVariable(cb.getValueContainer());
					if (value!=null && canModify(value) && newMaxItems>0)
						value.setOccurs(OccursClause.getOccursFixed(newMaxItems));
				}
			} else if (numItemToAdd<0) {
				if (cb.getValueContainer()!=null) {
					if (vecContItem!=null) {
						String varPic = cb.getValuePicture();
						if (varPic==null||varPic.length()==0) {
							varPic = "x(5)";
							cb.setValuePicture("x(5)");
						}
						// Added fillers sit two levels below the item table and use the combo's
						// value picture, which defaults to x(5).
						if (canModify(vecContItem)) for(int i = 0; i < -numItemToAdd; i++) 
							vecContItem.addChild(VariableType.getVariable("filler", varPic, vecContItem.getLevelAsInt()+VariableType.LEVEL_INCREMENT));
					}
					VariableType value = program.getProgramVariable(cb.getValueContainer());
					if (value!=null && canModify(value)) {
						value.setOccurs(OccursClause.getOccursFixed(newMaxItems));
					}
				}
			}
			// After resizing, every existing filler's value is rewritten from the list in order,
			// so edits to item text are also applied.
			if (valueList != null && vecContItem!=null && canModify(vecContItem)) {
				ComboItemSetting[] a = new ComboItemSetting[valueList.getSettingCount()];
				valueList.toArray(a);
				for(int i = 0; i < a.length; i++) {
					VariableType item = (VariableType)vecContItem.getChildAt(i);
					if (item!=null)
						item.setValue("\""+a[i].getText()+"\"");
				}
			}
			// Flags the registry's variable list as changed after any item-list update, even when
			// no variable was modified.
			resRegistry.getVariableTypeList().setChanged(true);
		}
	}

	public int getComboHeight(int lines) {
		return ((AbstractComboBox)getTarget()).getComboHeight(lines);
	}

	public boolean isVResizeEnabled() {
		// Read from the plugin preference store on every call, so a preference change affects all
		// later size calculations.
		return VelteraScreenPainterPlugin.getBooleanFromStore("veltera.AllowResizeComboV");
	}
}
