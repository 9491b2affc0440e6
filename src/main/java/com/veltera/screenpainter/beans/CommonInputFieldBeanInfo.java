/*
 * Adds to the common property list what an input-style bean needs: a pop-up menu, exception,
 * before and after procedures, and menu, validate, goto and help handlers. It calls the common
 * hook first and then appends. Subclasses can drop the two goto entries through hasCmdGoto.
 */
package com.veltera.screenpainter.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.List;

public abstract class CommonInputFieldBeanInfo extends CommonBeanInfo {

	protected void getPropertyDescriptors(List<PropertyDescriptor> list) throws IntrospectionException {
		super.getPropertyDescriptors(list);
		Class<?> beanCls = getBeanDescriptor().getBeanClass();
		list.add( new PropertyDescriptor( "pop up menu", beanCls, "getPopUpMenu", "setPopUpMenu" ));
		list.add( new PropertyDescriptor( "Exception procedure", beanCls, "getExceptionProcedure", "setExceptionProcedure" ));
		list.add( new PropertyDescriptor( "After procedure", beanCls, "getAfterProcedure", "setAfterProcedure" ));
		list.add( new PropertyDescriptor( "Before procedure", beanCls, "getBeforeProcedure", "setBeforeProcedure" ));
		list.add( new PropertyDescriptor( "After procedure thru", beanCls, "getAfterProcedureThru", "setAfterProcedureThru" ));
		list.add( new PropertyDescriptor( "Before procedure thru", beanCls, "getBeforeProcedureThru", "setBeforeProcedureThru" ));
		list.add( new PropertyDescriptor( "msg-menu-input event", beanCls, "getMsgMenuInputEv", "setMsgMenuInputEv" ));
		list.add( new PropertyDescriptor( "msg-init-menu event", beanCls, "getMsgInitMenuEv", "setMsgInitMenuEv" ));
		list.add( new PropertyDescriptor( "msg-end-menu event", beanCls, "getMsgEndMenuEv", "setMsgEndMenuEv" ));
		list.add( new PropertyDescriptor( "msg-validate event", beanCls, "getMsgValidateEv", "setMsgValidateEv" ));
		// Both goto descriptors depend on this check, which is made twice. With the default true
		// the hook adds 15 entries, and with false it adds 13.
		if (hasCmdGoto())
			list.add( new PropertyDescriptor( "cmd-goto event", beanCls, "getCmdGotoEv", "setCmdGotoEv" ));
		list.add( new PropertyDescriptor( "cmd-help event", beanCls, "getCmdHelpEv", "setCmdHelpEv" ));
		if (hasCmdGoto())
			list.add( new PropertyDescriptor( "cmd-goto exception", beanCls, "getCmdGotoEx", "setCmdGotoEx" ));
		list.add( new PropertyDescriptor( "cmd-help exception", beanCls, "getCmdHelpEx", "setCmdHelpEx" ));
		list.add( new PropertyDescriptor( "other exception", beanCls, "getOtherEx", "setOtherEx" ));
	}

	/**
	 * Override this to return false for beans without a goto command. An override should return
	 * the same value on both calls in one run, or only one of the goto entries appears.
	 */
	protected boolean hasCmdGoto() {
		return true;
	}

}
