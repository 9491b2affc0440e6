/*
 * Shared validators for property-sheet cell editors; each returns null when the entered value is
 * acceptable and an error message otherwise. The numeric validators parse the value's string form,
 * and most of them let blank text through before parsing. The name, id, window-type and choice
 * validators read the current program, selection and window from PropertyDescriptorRegistry, so
 * their results depend on what is open and selected when they run. ChoiceValidator is created once
 * per list of option names; every other validator is a stateless constant.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.plugins.editor.util.ProjectClassLoader;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.ISPBundle;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.WindowType;
import com.veltera.screenpainter.model.ModelElement;
import com.veltera.screenpainter.model.ScreenPainterModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.util.PluginUtilities;

import org.eclipse.jface.viewers.ICellEditorValidator;

public interface CellEditorValidators {
	/**
	 * An updateble numeric validator.
	 */
	ICellEditorValidator numericValidator = (value) -> {
			String message = null;
			try {
				// Blank or whitespace-only text is accepted, so the property can be cleared; the
				// trim is used only for this test, not for the parse.
				if (value.toString().trim().equals("")) {
					message = null;
				} else {
					// Commas become dots before parsing, so a decimal comma is accepted: "1,5"
					// parses as 1.5. The parsed number is thrown away; only a
					// NumberFormatException counts.
					Double.parseDouble(value.toString().replace(',','.'));
					message = null;
				}
			} catch (NumberFormatException e) {
				message = ISPBundle.getString("not_number_msg");
			}

			return message;
	};

	/**
	 * An updateble numeric Int validator
	 */
	ICellEditorValidator numericIntValidator = (value) -> {
			String message = null;
			try {
				if (value.toString().trim().equals("")) {
					message = null;
				} else {
					// There is no comma replacement here, so "1,5" or "1.0" throws and yields
					// not_integer_msg, as does a value outside the long range.
					Long.parseLong(value.toString());
					message = null;
				}
			} catch (NumberFormatException e) {
				message = ISPBundle.getString("not_integer_msg");
			}
			return message;
	};

	ICellEditorValidator percentageValidator = (value) -> {
			String message = null;
			try {
				if (value.toString().trim().equals("")) {
					message = null;
				} else {
					// Bounds are inclusive: 0 and 100 pass, while 101 or -1 get the fixed text
					// "Invalid value" rather than a bundle message.
					int int_value = Integer.parseInt(value.toString());
					if (int_value >= 0 && int_value <= 100)
						message = null;
					else
						message = "Invalid value";
				}
			} catch (NumberFormatException e) {
				message = ISPBundle.getString("not_integer_msg");
			}
			return message;
	};

	/**
	 * An coordinate validator
	 */
	ICellEditorValidator coordinateValidator = (value) -> {
			String value_str;
			String message = null;

			try {
				value_str = value.toString();
				// Only whether parseCoordinate throws NumberFormatException matters; its result
				// and the one-element flag array it is given are ignored.
				VelteraBeanConstants.parseCoordinate(value_str, new boolean[1]);
			} catch (NumberFormatException e) {
				message = "Invalid Value";
			}
			return message;
	};

	/**
	 * An updateble numeric validator thats accept only value >= 0
	 */
	ICellEditorValidator notNegativeValidator = (value) -> {
			String message = null;
			try {
				if (value.toString().trim().equals("")) {
					message = null;
				} else {
					double value_num = Double.parseDouble(
						value.toString().replace(',','.'));
					// Zero passes: "0" and "0,0" are accepted, while "-0,5" is rejected with
					// greater_than_0_msg.
					if (value_num < 0) {
						message = ISPBundle.getString("greater_than_0_msg");
					} else {
						message = null;
					}
				}
			} catch (NumberFormatException e) {
				message = ISPBundle.getString("not_number_msg");
			}
			return message;
	};
	
	/**
	 * An updateble numeric Int validator thats accept only value >= 0
	 */
	ICellEditorValidator notNegativeIntValidator = (value) -> {
			String message = null;
			try {
				if (value.toString().trim().equals("")) {
					message = null;
				} else {
					long value_num = Long.parseLong(value.toString());
					if (value_num < 0) {
						message = ISPBundle.getString("greater_than_0_msg");
					} else {
						message = null;
					}
				}
			} catch (NumberFormatException e) {
				message = ISPBundle.getString("not_integer_msg");
			}
			return message;
	};

	/**
	 * An updateble numeric validator thats accept only value > 0
	 */
	ICellEditorValidator positiveValidator = (value) -> {
			String message = null;
			try {
				// There is no blank-text shortcut here, so empty input throws in parseDouble and
				// reports not_number_msg; this property cannot be left empty.
				double value_num = Double.parseDouble(
					value.toString().replace(',','.'));
				// Zero fails too: "0" is rejected with greater_than_1_msg, while "0,1" is
				// accepted.
				if (value_num <= 0) {
					message = ISPBundle.getString("greater_than_1_msg");
				} else {
					message = null;
				}
			} catch (NumberFormatException e) {
				message
					= ISPBundle.getString("not_number_msg");
			}
			return message;
	};

	/**
	 * An updateble numeric Int validator thats accept only value > 0
	 */
	ICellEditorValidator positiveIntValidator = (value) -> {
			String message = null;
			try {
				// Empty text and decimals throw and report not_integer_msg; 0 and negatives report
				// greater_than_1_msg, so 1 is the smallest accepted value.
				long value_num = Long.parseLong(value.toString());
				if (value_num > 0) {
					message = null;
				} else {
					message  = ISPBundle.getString("greater_than_1_msg");
				}
			} catch (NumberFormatException e) {
				message = ISPBundle.getString("not_integer_msg");
			}
			return message;
	};


	/**
	 * A control name validator.  Should be used for all properties which stores a 
	 * control name.
	 */
	ICellEditorValidator controlNameValidator = (value) -> {
			String controlName = value.toString();
			if (!PluginUtilities.isValidIdentifier(controlName)) {
				return "'" +controlName+  "' is " + ISPBundle.getString("invalid_identifier_msg");
			}
			
			ScreenProgram program = PropertyDescriptorRegistry.getCurrentScreenProgram();
			
			String currentSelectedName = null;
			VelteraScreenPainterEditPart selected_edit_part 
				= PropertyDescriptorRegistry.getCurrentSelectedEditPart();
			// The selected control's own name is read so that entering it again unchanged is not
			// reported as a clash with itself.
			if (selected_edit_part != null) {
				currentSelectedName = (String)PropertyDescriptorRegistry.getProperty(
					((ScreenPainterModel)selected_edit_part.getModel()).getTarget(),
					"name");
			}

			// Uniqueness is checked only when a program is open and the name differs from the
			// selection's own; with nothing selected, every existing name counts as a clash.
			if (
				(program != null) && 
				((currentSelectedName == null) || 
				 (!currentSelectedName.equals(controlName)) )
				) {
				if (program.controlNameAlreadyExists(controlName)) {
					return "control name "+ISPBundle.getString("must_be_univoque_msg");
				}
			}
			return null;
	};

	ICellEditorValidator windowTypeValidator = (value) -> {
			WindowModel winModel
				= PropertyDescriptorRegistry.getCurrentWindowModel();
			AbstractBeanWindow current_window = (AbstractBeanWindow)winModel.getTarget();
			
			// The value must be an Integer window-type code; only codes 4, 6, 7 and 8 are
			// constrained, and any other code passes.
			int type = ((Integer)value).intValue();
			switch (type) {
			case WindowType.DOCKING_TYPE: // docking window
				if (winModel.getToolbarContainer().getToolbarCount() > 0
				    || winModel.getScreenSection().getComponentCount() > 0) {
					return "DOCKING WINDOW does not allow to add controls or tool-bars";
				}
				break;
			case WindowType.NOTIFICATION_TYPE: // notification window
				if (winModel.getToolbarContainer().getToolbarCount() > 0 ||
				    winModel.getScreenSection().getStatusBar() != null) {
					return "NOTIFICATION WINDOW does not allow to add status-bar of tool-bars";
				}
				break;
			case WindowType.MDI_PARENT_TYPE: // MDI parent window
				if (winModel.getScreenSection().getComponentCount() > 0) {
					return "MDI-PARENT WINDOW does not allow to add controls";
				} else {
					// Another window of type 7 in the same program blocks the switch to type 6,
					// and the loop for type 7 below applies the same rule the other way, keeping
					// the two kinds out of one program.
					for (AbstractBeanWindow screen : winModel.getScreenProgram().getScreenSections()) {
						if (screen != current_window) {
							if (screen.getWindowType().getValue() == WindowType.MDI_CHILD_TYPE) {
								return "MDI-PARENT WINDOW not allowed in this program";
							}
						}
					}
				}
				break;
			case WindowType.MDI_CHILD_TYPE: // MDI child window
				for (AbstractBeanWindow screen : winModel.getScreenProgram().getScreenSections()) {
					if (screen != current_window) {
						if (screen.getWindowType().getValue() == WindowType.MDI_PARENT_TYPE) {
							return "MDI-CHILD WINDOW not allowed in this program";
						}
					}
				}
				break;
			}

			return null;
	};

	ICellEditorValidator classNameValidator = (value) -> {
			String class_name = value.toString();
			if ((class_name ==null) || (class_name.length() == 0))
				return null;
			ScreenProgram program = PropertyDescriptorRegistry.getCurrentScreenProgram();
			ProjectClassLoader loader =null;
			if (program != null) {
				// With no open program the loader stays null and is passed to checkClassName as
				// null.
				loader = PluginUtilities.getClassLoader(
					program.getProject(),
					PluginUtilities.getCurrentSettingMode(
						program.getProject()));
			}
			
			try {
				PluginUtilities.checkClassName(class_name, loader);
				return null;
			} catch (Throwable th) {
				// Any failure, errors included, is reported as the throwable's toString text, so
				// the message starts with the exception class name.
				return th.toString();
			}
	};

	ICellEditorValidator controlIdValidator = (value) -> {
			int id=0;
			try {
				int int_id = Integer.parseInt(value.toString());
				// Accepted ids run from 0 to 32766; 32767 itself is out of range.
				if ((int_id < 0) || (int_id >= 32767)) {
					return  ISPBundle.getString("id_out_of_range_msg");
				}
				// When the veltera.AllowDuplicatedID preference is set, the range is the only
				// check.
				if (VelteraScreenPainterPlugin.getBooleanFromStore(
					    "veltera.AllowDuplicatedID")) {
					return null;
				}
				
				VelteraScreenPainterEditPart selected_edit_part 
					= PropertyDescriptorRegistry.getCurrentSelectedEditPart();
				if (selected_edit_part != null) {
					ModelElement model 
						= (ModelElement)selected_edit_part.getModel();
					Object id_obj 
						= PropertyDescriptorRegistry.getProperty(
							model.getTarget(),
							"id");
					// id becomes the selection's own id, so keeping it unchanged is not a
					// duplicate; a non-numeric stored id lands in the catch below.
					id = Integer.parseInt((String)id_obj);
				}

				WindowModel winModel = PropertyDescriptorRegistry.getCurrentWindowModel();
				if (winModel != null) {
					// Id 0 is never checked for duplicates. Example: the selection has id 5;
					// entering 5 passes, and entering 7 fails if another control in the window
					// already uses 7.
					if ((int_id != 0) && (int_id != id) && winModel.controlIdAlreadyExists(int_id)) {
						return "control id "+ISPBundle.getString("must_be_univoque_msg");
					}
				}
			} catch (NumberFormatException e) {
				return ISPBundle.getString("not_integer_msg");
			}
			return null;
	};

	ICellEditorValidator varValidator = (value) -> {
			if (value == null) {
				return ISPBundle.getString("null_not_allowed_msg");
			}

			return null;
	};

	ICellEditorValidator varnameValidator = (value) -> {
			if (value == null) {
				return ISPBundle.getString("null_not_allowed_msg");
			}
			String var_name = value.toString();
			int index;
			// Text from the first '(' onward is dropped before the identifier check, so "ITEM(1)"
			// is checked as "ITEM".
			if ((index = var_name.indexOf('(')) >= 0) {
				var_name = 
					var_name.substring(0,index);
			}
			if (!PluginUtilities.isValidIdentifier(var_name)) {
				return ISPBundle.getString("invalid_identifier_msg");
			}
			
			return null;
	};

	/**
	 * Refuses an option, chosen by its index into names, when the project's
	 * iscobolsp.showonlywd2supported setting is "true" and that option's name is among the
	 * WebDirect-unsupported attributes for the selected control's GUI type.
	 */
	public static final class ChoiceValidator implements ICellEditorValidator {
		private String[] names;
		
		public ChoiceValidator(String[] names) {
			this.names = names;
		}
		
		public String isValid(Object value) {
			// Non-Integer values and indices not below names.length pass unchecked, as does
			// everything when nothing is selected or no program is attached.
			if (value instanceof Integer) {
				int index = ((Integer)value).intValue();
				if (index < names.length) {
					VelteraScreenPainterEditPart selected_edit_part 
						= PropertyDescriptorRegistry.getCurrentSelectedEditPart();
					if (selected_edit_part != null) {
						ScreenPainterModel model = selected_edit_part.getScreenPainterModel();
						ScreenProgram program = model.getScreenProgram();
						if (program != null) {
							if ("true".equals(PluginUtilities.getPersistentProperty(
									program.getProject(), 
									"Default", 
									"iscobolsp.showonlywd2supported"))) {
								int type = VelteraBeanConstants.getGuiControlType(
										model.getType());
								if (Factory.getWd2UnsupportedAttributes(program.getProject(), type)
										.contains(names[index])) {
									return "WebDirect unsupported";
								}
							}
						}
					}
				}
			}
			return null;
		}
	}
}
