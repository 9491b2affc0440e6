/*
 * Keeps the COBOL variables behind a list box in step with its column and item settings. A "value
 * container" change builds a container group, with one child per column, that redefines a
 * generated "-item" variable holding the initial item data. Later "item-to-add" and "column
 * settings" changes resize or rewrite those two variables, which they find through the names
 * stored on the bean. Each branch that changes variables ends by flagging the registry's variable
 * list as changed.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractList;
import com.veltera.screenpainter.beans.AbstractListBox;
import com.veltera.screenpainter.beans.types.ItemToAddSetting;
import com.veltera.screenpainter.beans.types.ItemToAddSettingList;
import com.veltera.screenpainter.beans.types.ListColumnSetting;
import com.veltera.screenpainter.beans.types.ListColumnSettingList;
import com.veltera.screenpainter.beans.types.OccursClause;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;

public class ListBoxModel extends ComponentModel {

	private static final long serialVersionUID = 5256L;	

	public ListBoxModel(AbstractBeanControl target) {
		super(target);
	}

	public ListBoxModel(int type) {
		super(type);
	}
	
	/**
	 * Returns the total character width of one list row, summed over the columns from picture
	 * logical lengths, data column values or a default of 8. A single column with no picture and
	 * data column 0 gives 8, and an empty array also gives 8.
	 */
	private int getPicLen(ListColumnSetting[] array) {
		int tot = 0;
		int len = 0;
		for (int i=0; i< array.length; i++) {
			len = 0;
			if (array[i].getPicture()!=null) {
				VariableType.VarAttrs attrs = VariableType.analyzePicture(array[i].getPicture());
				if (attrs!=null) len = attrs.logicLen;
			}  
			if (len==0) len = array[i].getDataColumn();			
			if (len<=0) len = 8;		
			tot += len;
		} 
		if (tot==0) tot = 8;
		return tot;	
	}
	
	/**
	 * Uses the column's own picture when one is set, otherwise builds an alphanumeric picture from
	 * its data column. For example, 12 gives "x(12)", and 0 or less gives "x(8)".
	 */
	private String getColumnPic(ListColumnSetting setting) {
		String pic = setting.getPicture();
		if (pic==null || pic.length()==0) {
			int len = setting.getDataColumn();
			if (len<=0) len = 8;
			pic = "x("+len+")";	
		}
		return pic;
	}
	
	public void handleSetValue(String key, Object value, ScreenProgram sp) {
		AbstractList bean = (AbstractList) target;
		ResourceRegistry registry = sp.getResourceRegistry();
		if ("value container".equals(key)) {	
			AbstractListBox listBean = (AbstractListBox) bean;
			String var = listBean.getValueContainer();
			// Both the old container and its companion item variable are unregistered before the
			// new ones are built.
			if (var != null) {
				VariableType variable = sp.getProgramVariable(var);
				if (variable != null) {
					registry.removeVariable(variable, !isEditorComponent());
				}
				VariableType itemVar = null;
				if (listBean.getValueContainerItem()!=null) {
					itemVar = sp.getProgramVariable(listBean.getValueContainerItem());
				}
				if (itemVar != null) {
					registry.removeVariable(itemVar, !isEditorComponent());
				}
			}
			VariableName name = (VariableName) value;
			VariableType container = name!=null? name.getVariable(): null;
			ListColumnSettingList settings = listBean.getColumnSettings();
			// Nothing new is built unless a variable was chosen and at least one column exists.
			if (container != null && settings.getSettingCount()>0) {				
				ListColumnSetting[] array = new ListColumnSetting[settings.getSettingCount()];
				settings.toArray(array);
				int len = getPicLen(array);
				ItemToAddSetting[] items = new ItemToAddSetting[listBean.getItemToAdd().getSettingCount()];
				listBean.getItemToAdd().toArray(items);
				String itemName = sp.getNewVariableName(container.getName()+"-item");
				if (canModify(container)) {
					container.removeAllChildren();
					// The container redefines the item variable and occurs once per item, so each
					// occurrence overlays one item's data.
					container.setRedefines(itemName);
					if (items.length>0)	container.setOccurs(OccursClause.getOccursFixed(items.length));
					for (int i=0; i<array.length; i++) {
						String columnName = array[i].getColumnName();
						if (columnName==null || columnName.length()==0) columnName = "filler";
						container.addChild(VariableType.getVariable(columnName, getColumnPic(array[i]), container.getLevelAsInt()+VariableType.LEVEL_INCREMENT));	
					}
				}	
				// The item variable is created and registered even when canModify refuses the
				// container. The bean records its name so the other branches can find it.
				VariableType itemVariable = VariableType.getVariable(itemName, "", 1);
				registry.registerVariable(itemVariable, listBean, "value container item");	
				listBean.setValueContainerItem(itemName);
				if (items.length>0) {
					for (int i=0; i<items.length; i++) {
						// Each item becomes a level-03 filler as wide as a full row, initialised
						// with the item data in quotes. For example, three items with a row width
						// of 20 give three x(20) fillers.
						VariableType child = VariableType.getVariable("filler", "x("+len+")", 3);
						child.setValue("\""+items[i].getData()+"\"");
						itemVariable.addChild(child);
					}
				} else {
					itemVariable.setPicture("x("+len+")");
				}
				registry.registerVariable(container, bean, "value container");	
				registry.getVariableTypeList().setChanged(true);
			}			
		} else if ("item-to-add".equals(key)) {
			if (bean instanceof AbstractListBox) {
				AbstractListBox listBean = (AbstractListBox) bean;
				int itemCount = listBean.getItemCount();
				int sub = 0;
				ItemToAddSettingList settings =  (ItemToAddSettingList)value;				
				if (settings!=null) sub = settings.getSettingCount();
				// Positive when items were removed and negative when items were added. For
				// example, 5 current items and 3 new settings give 2, while 3 current items and 5
				// new settings give -2.
				int dist = itemCount - sub;
				VariableType container = null;	
				if (listBean.getValueContainer()!=null) {
					container = sp.getProgramVariable(listBean.getValueContainer());
				}
				VariableType itemVar = null;	
				if (listBean.getValueContainerItem()!=null) {
					itemVar = sp.getProgramVariable(listBean.getValueContainerItem());
				}
				if (container!=null && canModify(container)) {				
					if (sub>0) {
						// With no items left, the occurs clause falls back to the plain form from
						// OccursClause.getOccurs.
						container.setOccurs(OccursClause.getOccursFixed(sub));
					} else {
						container.setOccurs(OccursClause.getOccurs());
					}
				}
				if (dist>0) {
					if (listBean.getValueContainer()!=null) {
						if (itemVar!=null && canModify(itemVar)) {
							// Removes at index sub repeatedly, so the surplus children after the
							// first sub are dropped one at a time.
							for (int i=0; i<dist; i++) itemVar.removeChild(sub);						
						}
						container = sp.getProgramVariable(listBean.getValueContainer());
						if (container!=null && canModify(container)) {						
							container.setOccurs(sub>0? OccursClause.getOccursFixed(sub): OccursClause.getOccurs());
						}
					}
				} else if (dist<0) {
					if (listBean.getValueContainer()!=null) {
						if (itemVar!=null && canModify(itemVar)) {
							ListColumnSetting[] array = new ListColumnSetting[listBean.getColumnSettings().getSettingCount()];
							listBean.getColumnSettings().toArray(array);
							int len = getPicLen(array);	
							for (int i=0; i<-dist; i++) {
								// Each added filler gets the current row width and sits two levels
								// under the item variable.
								itemVar.addChild(VariableType.getVariable("filler", "x("+len+")", itemVar.getLevelAsInt()+VariableType.LEVEL_INCREMENT));
							}
						}
						container = sp.getProgramVariable(listBean.getValueContainer());
						if (container!=null && canModify(container)) {						
							container.setOccurs(OccursClause.getOccursFixed(sub));
						}
					}
				}	
				if (settings!=null) {
					if (itemVar!=null && canModify(itemVar)) {
						ItemToAddSetting[] array = new ItemToAddSetting[settings.getSettingCount()];
						settings.toArray(array);
						// Rewrites the quoted data of the first children in setting order, so
						// existing items pick up edited text as well as new items getting theirs.
						for (int i=0; i<array.length; i++) {
							VariableType child = (VariableType)itemVar.getChildAt(i);
							if (child!=null) child.setValue("\""+array[i].getData()+"\"");
						}
					}
				}
				registry.getVariableTypeList().setChanged(true);
			}
		} else if ("column settings".equals(key)) {
			if (bean instanceof AbstractListBox) {
				AbstractListBox listBean = (AbstractListBox) bean;
				if (listBean.getValueContainer()!=null) {
					ListColumnSettingList settings = (ListColumnSettingList)value;
					ListColumnSetting[] array = new ListColumnSetting[settings.getSettingCount()];
					settings.toArray(array);
					VariableType itemVar = null;
					if (listBean.getValueContainerItem()!=null) {
						itemVar = sp.getProgramVariable(listBean.getValueContainerItem());
					}
					if (itemVar!=null && canModify(itemVar)) {
						int len = getPicLen(array);	
						// A column change alters the row width, so every item filler is given a
						// picture of the new total.
						for (int i=0; i<itemVar.getChildCount(); i++) {
							VariableType child = (VariableType)itemVar.getChildAt(i);
							child.setPicture("x("+len+")");
						}
					}
					VariableType container = sp.getProgramVariable(listBean.getValueContainer());										
					if (container!=null && canModify(container)) {
						// The container's children are rebuilt from scratch in column order, and
						// unnamed columns become filler.
						container.removeAllChildren();
						for (int i=0; i<array.length; i++) {
							String name = array[i].getColumnName();
							if (name==null || name.length()==0) name = "filler";
							container.addChild(VariableType.getVariable(name, getColumnPic(array[i]), container.getLevelAsInt()+VariableType.LEVEL_INCREMENT));	
						}
					}
					registry.getVariableTypeList().setChanged(true);	
				}
			}
		}
	}
}
