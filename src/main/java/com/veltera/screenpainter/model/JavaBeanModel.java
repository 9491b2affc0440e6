/*
 * Shows the "init signature" property in the property sheet as an index into the bean's list of
 * init signatures, while the bean stores the chosen signature string. setPropertyValue turns an
 * index into a string and getPropertyValue turns the stored string back into an index. Every other
 * property passes straight through to ComponentModel.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractJavaBean;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

/**
 * A component model Java Bean (special handling for init-signature property).
 */
public class JavaBeanModel extends ComponentModel {
	
	private static final long serialVersionUID = 5256L;	
	
	/**
	 * Contructs a new ComponentModel with it's target set to the given
	 * Component.
	 * 
	 * @param target the new component set as target.
	 */
	public JavaBeanModel(AbstractBeanControl target) {
		super(target);
	}

	public JavaBeanModel(int type) {
		super(type);
	}
	
	public void setPropertyValue(Object id, Object value) {
		if ("init signature".equals(id)) {
			if (value!=null) {
				int index = ((Integer)value).intValue(); 
				AbstractJavaBean javaBean = (AbstractJavaBean)target;
				ScreenProgram sp = getScreenProgram();
				// The project is given to the bean before its signatures are listed, whenever a
				// screen program is available.
				if (sp!=null) javaBean.setProject(sp.getProject());
				String[] signs = javaBean.getInitSignatures();
				// Index 0 and indexes out of range both store null. With three signatures, for
				// example, 0 or 5 clears the property.
				if (index>0 && index<signs.length) {
					value = signs[index];
				} else {
					value = null;
				}
			} else {
				value = null;
			}
		}
		super.setPropertyValue(id,value);
	}

	public Object getPropertyValue(Object id) {		
		if ("init signature".equals(id.toString())) {
			String property = (String) PropertyDescriptorRegistry.getProperty(target, id.toString());
			if (property!=null && property.length()>0) {
				AbstractJavaBean javaBean = (AbstractJavaBean)target;
				ScreenProgram sp = getScreenProgram();
				if (sp!=null) javaBean.setProject(sp.getProject());
				String[] signs = javaBean.getInitSignatures();
				for (int i=0; i<signs.length; i++) {
					if (signs[i].equals(property)) {
						return Integer.valueOf(i);
					}
				}
			}
			// Also returned when nothing is stored or when the stored string matches no signature,
			// so a cleared property reads back as 0.
			return Integer.valueOf(0);
		}
		return super.getPropertyValue(id);
	}
	
}
