/*
 * Models a grid and keeps the program variables bound to it in step with its columns.
 * handleSetValue first runs the inherited handling and then reacts to grid properties. The
 * record-to-add variable goes to handleRecordData, and column count changes resize the record
 * variables through changeRecordVar. Column or cell settings that have editors make
 * createEventProc generate an event procedure.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractGrid;
import com.veltera.screenpainter.beans.types.GridCellSettingList;
import com.veltera.screenpainter.beans.types.GridColumnSettingList;
import com.veltera.screenpainter.beans.types.VariableType;

/**
 * The model of a grid
 */
public class GridModel extends ComponentModel {
	private static final long serialVersionUID = 5256;

	public GridModel(int compTypeID) {
		super(compTypeID);
	}
	
	public GridModel(AbstractBeanControl beanControl) {
		super(beanControl);
	}

	/**
	 * Sets the value of a property
	 * @param prop String the name of the property
	 * @param newValue Object the new value of the property
	 */
	public void handleSetValue(String prop, Object newValue, ScreenProgram prog) {
		AbstractGrid gr = (AbstractGrid)target;
		super.handleSetValue(prop, newValue, prog);
		if ("record-to-add variable".equals(prop)) {
			handleRecordData(prop, newValue, prog, gr, gr.getRecordToAddVariable());
		} else if ("column settings".equals(prop)) {
			GridColumnSettingList colSettings = (GridColumnSettingList)newValue;
			// Column settings are applied to the bean and to the record variable only when a
			// record-to-add variable is named, exists and may be modified.
			if (gr.getRecordToAddVariable()!=null&&gr.getRecordToAddVariable().length()>0) {
				VariableType recVar = prog.getProgramVariable(
						gr.getRecordToAddVariable());
				if (recVar!=null&&canModify(recVar))
				{
					gr.setColumnItems(newValue);
					changeRecordVar(recVar, gr, colSettings.getSettingCount());
				}
			}
			// colSettings is dereferenced here, so this property expects a non-null settings list.
			if (colSettings.hasEditors()) {
				createEventProc(target, getName(), prog);
		  	}
		} else if ("cell settings".equals(prop)) {
			GridCellSettingList cellSettings = (GridCellSettingList)newValue;
			if (cellSettings.hasEditors()) {
				createEventProc(target, getName(), prog);
		  	}
		} else if ("num columns".equals(prop)) {
			int newMaxCol = 0;
			int oldMaxCol = 0;
			if (gr.getRecordData()!=null&&gr.getRecordData().length()>0) {
				newMaxCol = Integer.parseInt(newValue.toString());
				oldMaxCol = gr.getNumColumns();
				// The bean's column count holds the new value only while changeRecordVar runs and
				// is then restored. For example, going from 4 to 6 columns makes changeRecordVar
				// see 6, and afterwards the bean reads 4 again.
				gr.setNumColumns(newMaxCol);
				VariableType recVar = prog.getProgramVariable(gr.getRecordData());
				if (recVar!=null&&canModify(recVar)) changeRecordVar(recVar, gr, newMaxCol);
				gr.setNumColumns(oldMaxCol);
			}
			// When both are named, the record data variable and the record-to-add variable are
			// each resized.
			if (gr.getRecordToAddVariable()!=null&&gr.getRecordToAddVariable().length()>0) {
				newMaxCol = Integer.parseInt(newValue.toString());
				oldMaxCol = gr.getNumColumns();
				gr.setNumColumns(newMaxCol);
				VariableType recVar = prog.getProgramVariable(
						gr.getRecordToAddVariable());
				if (recVar!=null&&canModify(recVar)) changeRecordVar(recVar, gr, newMaxCol);
				gr.setNumColumns(oldMaxCol);
			}
		}
	}
}
