/*
 * Adapts an editor model node to the property sheet and keeps the screen program's shared
 * registries in step with every property edit. Reads go through getPropertyValue, which turns
 * stored bean values into editor objects such as resource sources, paragraph and variable names,
 * or 1-based menu and window indexes. Writes go through intSetPropertyValue, which does the
 * reverse conversion, releases the registrations held by the old value and takes new ones, and
 * only then stores the value on the target bean and fires a change event. The enclosing
 * WindowModel, found by walking parent links, supplies the ScreenProgram whose registries,
 * procedures and id and exception-value counters are shared by every element of that window.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.ComponentFactory;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.ScreenProgram;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.BaseWindow;
import com.veltera.screenpainter.beans.ExceptionTerminationValueProvider;
import com.veltera.screenpainter.beans.GroupBeanControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.ScreenElement;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.beans.types.ResourceWithHandleType;
import com.veltera.screenpainter.beans.types.SettingItemList;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.WindowType;
import com.veltera.screenpainter.preferences.ISPPreferenceInitializer;
import com.veltera.screenpainter.propertysheet.IPropertySource2;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;
import com.veltera.screenpainter.propertysheet.ResourcePropertySource;
import com.veltera.screenpainter.propertysheet.ResourceRegistry;
import com.veltera.screenpainter.util.ColorPalette;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Subclasses supply getType, getIcon and getTarget; every property read, write and descriptor
 * lookup goes through getTarget(), so the target bean's class decides which properties exist.
 */
public abstract class ModelElement
    implements IPropertySource2,Serializable,ScreenPainterModel
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Subclasses must set location and size before the setters run, because intSetLocation and
     * intSetSize update these objects in place; the getters hand out copies.
     */
    protected Point location;
    protected Dimension size;
    /**
     * Followed upward by getParentWindow until a WindowModel or a null parent is reached.
     */
    protected ModelElement parent;

    /**
     * Change events name the source as this element; intFirePropertyChange drops events no one
     * listens to.
     */
    private PropertyChangeSupport pcsDelegate = new PropertyChangeSupport(this);

    /**
     * Adds a PropertyChangeListener to the listener list.
     * The listener is registered for all properties.
     *
     * @param listener The PropertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        // A null listener is rejected here, while removePropertyChangeListener simply ignores it.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        pcsDelegate.addPropertyChangeListener(listener);
    }

    /**
     * Fire PropertyChange
     * 
     * @param name the name of the changed property
     * @param old  the old value
     * @param newValue the new value
     */
    public void firePropertyChange(String name, Object old, Object newValue) {
        intFirePropertyChange(name, old,newValue);
    }

    /**
     * Fires the change only if there are listeners for the property.
     */
    protected final void intFirePropertyChange(String name, Object old, Object newValue) {
        // hasListeners is true for listeners of this name and for listeners added for all
        // properties, which is how addPropertyChangeListener registers them.
        if (pcsDelegate.hasListeners(name)) {
            pcsDelegate.firePropertyChange(name,old,newValue);
        }
    }

    /**
     * Removes a PropertyChangeListener from the listener list.
     *
     * @param listener The PropertyChangeListener to be removed
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removing null is a quiet no-op rather than an error.
        if (listener == null) {
            return;
        }
        pcsDelegate.removePropertyChangeListener(listener);
    }
  
    /**
     * Subclasses without their own name give an empty string, so generated procedure names become
     * just the suffix, such as "-evt-proc".
     */
    public String getName() {
    	return "";
    }
    
    public abstract int getType();
    
    /**
     * Create an event procedure if it does not exist
     */
    public static void createEventProc(Object propertySource, String name, ScreenProgram program) {
    	// Reads the current event procedure name through the registry so any bean class with that
    	// property works.
    	String procedure = (String)PropertyDescriptorRegistry.getProperty(propertySource, 
    																	  "Event procedure");
    	// Only an empty or missing name is replaced; for a control named "btn1" the result is
    	// "btn1-evt-proc", stored on the bean and then registered with the program.
    	if(procedure == null || procedure.length() == 0) {
    		procedure = name + "-evt-proc";
    		PropertyDescriptorRegistry.setProperty(propertySource,"Event procedure", 
    											   procedure, program);
    		program.registerProcedure(procedure,propertySource);
    	}
    }

    /**
     * Create an exception procedure if it does not exist
     */
    public static void createExceptionProc(Object propertySource, String name, ScreenProgram program) {
    	// Same rule as createEventProc, using the "Exception procedure" property and a "-exc-proc"
    	// suffix.
    	String procedure = (String)PropertyDescriptorRegistry.getProperty(propertySource, 
    																	  "Exception procedure");
    	if(procedure == null || procedure.length() == 0) {
    		procedure = name + "-exc-proc";
    		PropertyDescriptorRegistry.setProperty(propertySource,"Exception procedure", 
    											   procedure, program);
    		program.registerProcedure(procedure, propertySource);
    	}
    }

    /**
     * Internal that allows to set a property value, keeping the registered
     * resources in sync.
     * @return true if the value was stored on the target
     */
    boolean intSetPropertyValue(Object id, Object value, Object target) {
    	// Each branch below reads the old value from the target first, unregisters what it held,
    	// registers what the new value needs, and may rewrite value into the form the bean stores;
    	// setValue then decides whether the final store and event happen.
    	String prop = id.toString();
        Object o = null;
        WindowModel wm = getParentWindow();
        // With no enclosing window there is no program to sync with, so the method reports true
        // without touching the target.
        if(wm == null)
            return true;
		ScreenProgram program = wm.getScreenProgram();
        ResourceRegistry resourceRegistry = program.getResourceRegistry();
		boolean addQuotesToString = program.getAddQuotesToString();
        boolean setValue = false;
        VariableType handleNew = null;
        VariableType handleOld = null;

		// Font properties: the editor passes a ResourcePropertySource, and the bean stores the
		// FontType it wraps.
		if (VelteraBeanConstants.isFontProperty(prop)) {
			o = PropertyDescriptorRegistry.getProperty(target, prop);
	        FontType fontO = (FontType) o;
	        if (fontO != null)
	            handleOld = fontO.getHandle();
			
            if(value != null) {

    	        // value is the wrapper built by getPropertyValue, not a FontType itself.
    	        ResourcePropertySource ps = (ResourcePropertySource)value;
                FontType fontN = (FontType) ps.getResource();
                if (fontN != null)
                    handleNew = fontN.getHandle();
                else {
                    // When the user picked only a handle variable and no font, a null font carries
                    // that handle so the bean still records it.
                    handleNew = ps.getHandle();
                    fontN = FontType.getNullFont();
                    fontN.setHandle(handleNew);
                }
                if(fontN != null)
                    resourceRegistry.registerFont(fontN);
                value = fontN;
            }
            // The old handle is released when the new value has no handle or a different one; an
            // equal handle keeps its registration, so re-selecting the same font causes no
            // unregister and register pair.
            if (handleOld != null
                    && (handleNew == null
                        || !handleOld.equals(handleNew))) {
	            // The delete confirmation is switched off for this unregister and the previous
	            // setting put back afterwards, so swapping a font never prompts.
	            boolean mustAsk = program.getMustAskConfirmDeleteVariable();
	            program.setMustAskConfirmDeleteVariable(false);
	            resourceRegistry.unregisterVariable(handleOld,target,prop);
	            program.setMustAskConfirmDeleteVariable(mustAsk);
            }
            // Registers the new handle only when it differs from the old one, mirroring the
            // release above.
            if (handleNew != null
                    && (handleOld == null
                        || !handleOld.equals(handleNew))) {
                resourceRegistry.registerVariable(handleNew,target,prop);
            }
            setValue = true;
		}
        else if (VelteraBeanConstants.isBitmapProperty(prop)) {
            ImageType image = null;
			o = PropertyDescriptorRegistry.getProperty(target, prop);
            FontType font = null;
            if(o != null) {
                image = (ImageType)o;
                if(image != null) {
                    handleOld = image.getHandle();
                    font = image.getFont();
                }
            }
            // The old image is kept because its font handle was registered against that image
            // object, and it must be released against the same object.
            ImageType imageOld = image;
            VariableType fontHandleOld = null;
            if (font != null) 
            	fontHandleOld = font.getHandle();
            
            VariableType fontHandleNew = null;
            if(value != null) {
    	        // From the wrapper, a missing image still yields the wrapper's handle, as in the
    	        // font branch.
    	        if (value instanceof ResourcePropertySource) {
    	            ResourcePropertySource ps = (ResourcePropertySource)value;
    	            image = (ImageType) ps.getResource();
                    if (image != null) {
                        handleNew = image.getHandle();
                        font = image.getFont();
                        if (font != null)
                            fontHandleNew = font.getHandle();
                    }
                    else
                        handleNew = ps.getHandle();
    	        }
    	        else if (value instanceof ImageType) {
    	            image = (ImageType)value;
    	            if(image != null) {
                        handleNew = image.getHandle();
                        font = image.getFont();
                        if (font != null)
                            fontHandleNew = font.getHandle();
    	            }
	            }
	            // Both the image and its font go into the resource registry before value is
	            // replaced by the image.
	            if(image != null) {
	            	resourceRegistry.registerImage(image);
	                if (font != null)
	                	resourceRegistry.registerFont(font);

	            }
	            value = image;
            }
            if (handleOld != null
                    && (handleNew == null
                        || !handleOld.equals(handleNew))) {
            	resourceRegistry.unregisterVariable(handleOld,target,prop);
            }
            if (handleNew != null
                    && (handleOld == null
                        || !handleOld.equals(handleNew))) {
                resourceRegistry.registerVariable(handleNew,target,prop);
            }
            // Font handles inside images are registered under the fixed name "font-handle" with
            // the image as owner, not under prop.
            if (fontHandleOld != null
                    && (fontHandleNew == null
                        || !fontHandleOld.equals(fontHandleNew))) {
            	resourceRegistry.unregisterVariable(fontHandleOld,imageOld,"font-handle");
            }
            if (fontHandleNew != null
                    && (fontHandleOld == null
                        || !fontHandleOld.equals(fontHandleNew))) {
                resourceRegistry.registerVariable(fontHandleNew,image,"font-handle");
            }
            setValue = true;
		}
        else if (VelteraBeanConstants.isParagraphProperty(prop)) {
            // the value is a ParagraphType object
			o = PropertyDescriptorRegistry.getProperty(target, prop);
            
            if(o != null)
            	resourceRegistry.unregisterParagraph(o.toString(),target,prop);
            if(value != null) {
                ParagraphType pt = (ParagraphType) value;
                if(pt != null) {
                	resourceRegistry.registerParagraph(pt.getName(),target,prop);
                }
                // Setting a paragraph on an event or exception property creates the matching
                // procedure name if none exists yet, using this element's name.
                if (VelteraBeanConstants.isEventProperty(prop))
                	ModelElement.createEventProc(target,getName(),program);
                else if (VelteraBeanConstants.isExceptionProperty(prop))
                	ModelElement.createExceptionProc(target,getName(),program);
                
                // Linking an exception-terminating control: when its exception value is still 0
                // and the preference is on, the window's default exception value is assigned and
                // counted.
                if ("Link To".equals(prop) && target instanceof ExceptionTerminationValueProvider) {
                	String excValue = (String)PropertyDescriptorRegistry.getProperty(target, "exception-value");
                	if(Integer.parseInt(excValue) == 0
                	&& VelteraScreenPainterPlugin.getBooleanFromStore("iscobolsp.autoassignexcvalue")) {
                		int val = wm.getDefaultExceptionValue();
                		((ExceptionTerminationValueProvider)target).setExceptionValue(val);
                		wm.registerControlExceptionValue(val);
                	}
                }
            }
			else {
	            // Clearing a paragraph offers to remove the procedure only when the bean has such
	            // a procedure property and no other property of the same kind still holds a
	            // paragraph.
	            if (VelteraBeanConstants.isEventProperty(prop)) {
	                if (PropertyDescriptorRegistry.getJPropertyDescriptor(target.getClass(), 
	                													  "Event procedure")!= null
	                &&  !hasParagraphs(target,prop,false)) {
	                	removeProcedure(target, false);
	                }
	            }
	            else if (PropertyDescriptorRegistry.getJPropertyDescriptor(target.getClass(),
	            															"Exception procedure") != null
	            		 && VelteraBeanConstants.isExceptionProperty(prop)
	            		 && !hasParagraphs(target,prop,true))
                    removeProcedure(target, true);
			}
            setValue = true;
		}
        else if ("Event procedure".equals(prop) || "Exception procedure".equals(prop) ) {
			// Procedure names are unregistered and registered against getTarget(), the bean this
			// element wraps.
			o = PropertyDescriptorRegistry.getProperty(target, prop);
            if(o != null)
				program.unregisterProcedure(o.toString(), getTarget());
			if(value != null)
				program.registerProcedure(value.toString(), getTarget());
            setValue = true;
		}
		else if (VelteraBeanConstants.isVariableProperty(prop)) {
			// The bean stores the variable as a name string; the old one is resolved back to a
			// VariableType so its registration can be released.
			o = PropertyDescriptorRegistry.getProperty(target, prop);
		    VariableType varOld = null;
			if(o != null) {
	            String varName = (String)o;
	            if(varName.length() > 0)
	            	varOld = program.getProgramVariable(varName);
	        }
	        VariableName varName = (VariableName)value;
	        VariableType varNew = null;
	        if(varName != null)
	            varNew = varName.getVariable();
	        
	        // The old variable is released when the new value is empty, unresolved or a different
	        // variable; the same variable keeps its registration.
	        if (varOld != null && (varName == null || varNew == null || !varNew.equals(varOld)))
	        	resourceRegistry.unregisterVariable(varOld,target,prop);
	        
	        if(varNew != null) {
	            // The stored value becomes the full string of the variable name rather than the
	            // VariableName object.
	            value = varName.getFullString();
	            // 1000 is the key-status variable type
	            if (varNew.getNType() != VariableType.KEY_STATUS_TYPE && PropertyDescriptorRegistry.canModify(varNew)) {
	                if(varOld == null || !varNew.equals(varOld))
	                	resourceRegistry.registerVariable(varNew,target,prop);
	                // Occurs variables are registered but their value is not copied into the
	                // property; other variables are copied through changeVariableValue with the
	                // program's quoting option.
	                if(!varName.isOccurs())
	                    changeVariableValue(target,prop,varNew,addQuotesToString);
	            }
	        }
            setValue = true;
		}
		else if (VelteraBeanConstants.isSettingsProperty(prop)) {
			o = PropertyDescriptorRegistry.getProperty(target, prop);
            WindowModel window = getParentWindow();
            // The confirmation flag is off while the old settings' resources are unregistered and
            // on again before the new ones are registered; unlike the font branch it is set to
            // true, not restored.
            window.getScreenProgram().setMustAskConfirmDeleteVariable(false);
			if(o != null) {
                SettingItemList settings = (SettingItemList)o;
                PropertyDescriptor pdescr[] = 
                						PropertyDescriptorRegistry.getJPropertyDescriptors(settings.getType());
                PropertyDescriptorRegistry.registerResources(this,settings.getSettings(),
                																pdescr, false);
            }
            PropertyDescriptor[] pdescr;
            SettingItemList settings;
            window.getScreenProgram().setMustAskConfirmDeleteVariable(true);
			if(value != null) {
                settings = (SettingItemList)value;
                pdescr = 
                		PropertyDescriptorRegistry.getJPropertyDescriptors(settings.getType());
                PropertyDescriptorRegistry.registerResources(this,settings.getSettings(),
				    														pdescr, true);
			}
            setValue = true;
		}
		else if ("main menu".equals(prop)) {
	        if(value != null) {
	            // The editor gives a 1-based index into the list of kind-0 menus followed by
	            // kind-3 menus; with menus A, B, C an index of 2 stores "B", while 0 or 4 stores
	            // null.
	            int ret = ((Integer)value).intValue();
                ScreenSectionModel scrSection = 
                							getParentWindow().getScreenSection();
                // main menus followed by application menus
                List menus = scrSection.getMenus(0);
                menus.addAll(scrSection.getMenus(3));
                if(ret > 0 && ret <= menus.size())
                    value = ((MenuModel)menus.get(ret-1)).getName();
                else value = null;
	        }
	        else value = null;
            setValue = true;
		}
        else if("upon-mdi-parent".equals(prop)) {
            if(value != null) {
                // Same 1-based mapping over the program's MDI parent windows; an index outside 1
                // to the array length stores null.
                int ret = ((Integer)value).intValue();
                AbstractBeanWindow[] beans = getScreenProgram().getMDIParentWindows();
                if(ret > 0 && ret <= beans.length) {
                    value = beans[ret-1].getName();
                } else 
                    value = null;
	        }
	        else value = null;
            setValue = true;
        }
		else if ("pop up menu".equals(prop)) {
	        if(value != null) {
	            int ret = ((Integer)value).intValue();
                // pop-up menus
                List menuList = getParentWindow().getScreenSection()
                										.getMenus(1);
                // Same 1-based mapping over the window's kind-1 menus only.
                if(ret > 0 && ret <= menuList.size())
                    value = ((MenuModel)menuList.get(ret-1)).getName();
                else value = null;
	        }
	        else value = null;
            setValue = true;
		}
        else if ("id".equals(prop)) {
            // Ids are numeric strings and 0 means none; changing "3" to "5" unregisters 3 and
            // registers 5 with the window, and equal values change nothing.
            int id_o = 0;
            String idOld = (String)PropertyDescriptorRegistry.getProperty(target, prop);
            if(idOld != null)
                id_o = Integer.parseInt(idOld);
            int id_n = 0;
            if(value != null)
                id_n = Integer.parseInt((String)value);
            if(id_o != id_n) {
                if(id_o > 0)
                    wm.unregisterControlId(id_o);
                if(id_n > 0)
                    wm.registerControlId(id_n);
            }
            setValue = true;
        }
        else if ("exception-value".equals(prop)) {
    		// Exception values follow the same rule as ids: only positive values are counted, and
    		// only when old and new differ.
    		int val_o = 0;
            String valOld = (String)PropertyDescriptorRegistry.getProperty(target, prop);
            if(valOld != null)
            	val_o = Integer.parseInt(valOld);
            int val_n = 0;
            if(value != null)
            	val_n = Integer.parseInt((String)value);
            if(val_o != val_n) {
                if(val_o > 0)
                	wm.unregisterControlExceptionValue(val_o);
                if(val_n > 0)
                	wm.registerControlExceptionValue(val_n);
            }
            setValue = true;
        }
        else if ("name".equals(prop) || "page name".equals(prop)) {
            // Control names are unregistered and registered with the program on every store, even
            // when unchanged.
            String name_o = (String)PropertyDescriptorRegistry.getProperty(target,
																 		   prop);
            String name_n = (String)value;
            if(name_o != null)
            	wm.getScreenProgram().unregisterControlName(name_o);
            if(name_n != null)
            	wm.getScreenProgram().registerControlName(name_n);
            setValue = true;
        }
        else if (VelteraBeanConstants.isPictureProperty(prop)) {
            // This branch leaves setValue false, so the picture itself is not stored here and the
            // method returns false.
            if (value != null && value.toString().length() > 0) {
                // Derives the companion variable property by swapping the " picture" suffix:
                // "entry picture" becomes "entry variable".
                String variableProp = prop.substring(0, prop.length()-" picture".length())+" variable";
                PropertyDescriptor pd = 
                							PropertyDescriptorRegistry.getJPropertyDescriptor(target.getClass(), variableProp);
                if (pd != null) {
                    try {
                        // The variable name is read through the bean getter; any failure of the
                        // reflective call leaves the variable's picture as it was.
                        String varName = (String)pd.getReadMethod().invoke(target, (Object[])null);
                        VariableType vt;
                        if (varName != null
                            && (vt = program.getProgramVariable(varName)) != null
                            && PropertyDescriptorRegistry.canModify(vt)) {
                            vt.setPicture(value.toString());
                        }
                    } catch (Exception ex) {}
                }
            }
        }
		
        // Storing happens after all registry updates, and the event carries the old value read by
        // the branch, which is null for menu, id and name branches.
        if(setValue) {
            PropertyDescriptorRegistry.setProperty(getTarget(), prop, value, program);
            firePropertyChange(prop, o, value);
        }
        return setValue;
    }

    private void removeProcedure(final Object target,final boolean exception) {
    	
    	// The exception flag selects which procedure property is read and cleared.
    	final String prop = exception?"Exception procedure":"Event procedure";
        final String procedure = (String)PropertyDescriptorRegistry.getProperty(target,prop);
        if (procedure != null && procedure.length() > 0) {
            // The question is queued on the UI thread, so the dialog appears after
            // intSetPropertyValue has returned and the answer cannot affect its result.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    MessageBox messageBox = new MessageBox(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
                            SWT.YES | SWT.NO
                            | SWT.ICON_QUESTION);
                    messageBox.setText("Remove procedure");
                    messageBox.setMessage("Remove "+(exception? "exception":"event")+" procedure '"+procedure+"'?");
                    int returnCode = messageBox.open();
                    // Only a Yes clears the procedure property and unregisters the name from the
                    // program; No leaves both in place.
                    if(returnCode == SWT.YES) {
				        PropertyDescriptorRegistry.setProperty(target,prop, null, null);
                    	ModelElement.this.getParentWindow().getScreenProgram().unregisterProcedure(procedure,target);
                    }
                }
            });
        }
    }

    /**
     * Returns true when any other property of the same kind, event or exception, still holds a
     * non-empty paragraph name.
     */
    private boolean hasParagraphs(Object target, String prop, boolean exception) {

        // 2 = exception properties, 1 = event properties
        org.eclipse.ui.views.properties.PropertyDescriptor[] pdescrs = 
        					PropertyDescriptorRegistry.getPropertyDescriptors(target.getClass(), 
        														exception? 2 : 1,
        														false,-1,null);
	    String propId;
    	for (int i = 0; i < pdescrs.length; i++) {
			// The property being cleared is skipped, since its old value is still stored when this
			// runs.
			if (!(propId = ((IPropertyDescriptor)pdescrs[i]).getId().toString()).equals(prop)) {
				String label = (String)PropertyDescriptorRegistry.getProperty(target,propId);
				if(label != null && label.length() > 0)
				    return true;
			}
		}
        return false;
    }

    /**
     * @see com.veltera.screenpainter.propertysheet.IPropertySource2#registerResource(java.lang.Object, java.lang.String, boolean)
     */
    public void registerResource(Object target, String prop, boolean register) {
        if("exception-value".equals(prop)) {
            // The stored value must parse as an integer; only positive values are counted with the
            // window, either up or down depending on register.
            int val = Integer.parseInt(PropertyDescriptorRegistry.getProperty(target,prop).toString());
            if(val > 0) {
	            if(register)
	            getParentWindow().registerControlExceptionValue(val);
	            else getParentWindow().unregisterControlExceptionValue(val);
            }
        }
    }

    /**
     * @see com.veltera.screenpainter.propertysheet.IPropertySource2#registerResource(java.lang.Object, java.lang.String, java.lang.Object)
     */
    public void registerResource(Object target, String prop, Object value) {
        if("exception-value".equals(prop)) {
            int val_o = 0;
            // Same rule as the exception-value branch of intSetPropertyValue, without storing
            // anything on the target.
            Object o = PropertyDescriptorRegistry.getProperty(target, prop);
            if(o != null)
            	val_o = Integer.parseInt((String)o);
            int val_n = 0;
            if(value != null)
            	val_n = Integer.parseInt((String)value);
            if(val_o != val_n) {
                if(val_o > 0)
                	getParentWindow().unregisterControlExceptionValue(val_o);
                if(val_n > 0)
                	getParentWindow().registerControlExceptionValue(val_n);
            }
        }
    }

	/**
	 * The element itself is what the property sheet edits.
	 */
	public Object getEditableValue() {
		return this;
	}

	/**
	 * Every property reports as set, so the sheet never offers a reset.
	 */
	public boolean isPropertySet(Object id) {
		return true;
	}

	/**
	 * Reset has no effect.
	 */
	public void resetPropertyValue(Object id) {
	}
	
    public final IPropertyDescriptor[] getPropertyDescriptors() {
        // Type 0, not accessible-only, level -1 and no project give the full descriptor list.
        return getPropertyDescriptors(0,false,-1,null);
    }
    
    public IPropertyDescriptor[] getPropertyDescriptors(int type,
                                                        boolean accessible,
                                                        int slevel,
                                                        IProject project) {
        // Descriptors come from the target bean's class, then are filtered for screen elements.
        IPropertyDescriptor[] pdesc = 
        			PropertyDescriptorRegistry.getPropertyDescriptors(getTarget().getClass(),
        							type,accessible,slevel,project);
        Object target;
        if((target = getTarget()) instanceof ScreenElement) {
            ArrayList list = new ArrayList();
    		IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();
            int bean_type = ((ScreenElement)target).getType();
            for(int p = 0; p < pdesc.length; p++) {
                // Properties hidden by preference for this bean type are dropped before any
                // window-specific rule.
                if(ISPPreferenceInitializer.isPropertyVisible(store, bean_type, 
                											  pdesc[p].getId().toString())) {
                    if(target instanceof AbstractBeanWindow) {
                        AbstractBeanWindow win = (AbstractBeanWindow)target;
                        // window types: 4 dockable, 5 leaf, 7 MDI child, 8 new
                        int win_type = win.getWindowType().getValue();
                        // Each of these window properties is kept only for the window type it
                        // applies to; all other properties pass through.
                        if("dockable_layout".equals(pdesc[p].getId())||"dockable_layout variable".equals(pdesc[p].getId())) {
                            if(win_type == WindowType.DOCKING_TYPE) 
                                list.add(pdesc[p]);
                        } else if("upon-leaf".equals(pdesc[p].getId())||"upon-leaf variable".equals(pdesc[p].getId())) {
                            if(win_type == WindowType.DOCKABLE_TYPE) 
                                list.add(pdesc[p]);
                        } else if("upon-mdi-parent".equals(pdesc[p].getId())) {
                            if(win_type == WindowType.MDI_CHILD_TYPE) 
                                list.add(pdesc[p]);
                        } else if("position".equals(pdesc[p].getId())) {
                            if(win_type == WindowType.NOTIFICATION_TYPE)
                                list.add(pdesc[p]);
                        } else if("undecorated".equals(pdesc[p].getId())) {
                            // The undecorated property depends on the window bean, not on its type
                            // alone.
                            if(win.allowUndecorated())
                                list.add(pdesc[p]);
                        } else list.add(pdesc[p]);
                    } else list.add(pdesc[p]);
                }
            }
            // The array is rebuilt only when something was filtered out.
            if(list.size() < pdesc.length)
                pdesc = (IPropertyDescriptor[])list.toArray(new IPropertyDescriptor[list.size()]);
        }
        return pdesc;
    }
    
    public abstract Image getIcon();
    
    public int getCellWidth() {
        Object target = getTarget();
        if(target instanceof ScreenElement) {
            BaseWindow win = ((ScreenElement)target).getBaseParentWindow();
            // Cell size comes from the bean's base window, or from the enclosing window model for
            // non-bean targets, and falls back to 10 when there is no window.
            return win!=null?win.getRealCellWidth():10;
        } else {
            WindowModel  wm = getParentWindow();
            return wm!=null?((AbstractBeanWindow)wm.getTarget()).getRealCellWidth():10;
        }
    }
    
    public int getCellHeight() {
        Object target = getTarget();
        if(target instanceof ScreenElement) {
            BaseWindow win = ((ScreenElement)target).getBaseParentWindow();
            return win!=null?win.getRealCellHeight():10;
        } else {
            WindowModel  wm = getParentWindow();
            return wm!=null?((AbstractBeanWindow)wm.getTarget()).getRealCellHeight():10;
        }
    }

    public ModelElement getParent() {
		return parent;
	}

	public void setParent(ModelElement parent) {
	    this.parent = parent;
	}
    
    /**
     * Starts with this element, so a WindowModel returns itself.
     */
    public WindowModel getParentWindow() {
        ModelElement p = this;
        while(p != null) {
            if(p instanceof WindowModel)
                return (WindowModel)p;
            p = p.getParent();
        }
        return null;
    }

	public List<ModelElement> getChildren() {
	    // Leaf elements have no children; the shared empty list does not allow adding.
	    return Collections.EMPTY_LIST;
	}

	public Point getLocation() {
	    // A copy keeps callers from moving the element without the setter and its event.
	    return location.getCopy();
	}

	public Object getPropertyValue(Object id) {
        WindowModel  wm = getParentWindow();
        if(wm == null)
            return null;
        String prop = id.toString();
		// Raw bean value, converted below according to the kind of property.
		Object value = PropertyDescriptorRegistry.getProperty(getTarget(), prop);
		boolean isFont;
        // Font and image values are wrapped in a ResourcePropertySource, resolving a missing
        // handle from its stored name first.
        if ((isFont = VelteraBeanConstants.isFontProperty(prop)) || VelteraBeanConstants.isBitmapProperty(prop)) {
	        ResourceWithHandleType rt = ((ResourceWithHandleType) value);
            VariableType handle = null;
            if (rt != null) {
                handle = rt.getHandle();
                String hname = rt.getHandleName();
                // A name like "h(2)" that is not itself a variable is resolved through its base
                // "h", and a handle variable is built for the full name; the resolved handle is
                // cached on the resource.
                if (handle == null && hname != null) {
                    handle = wm.getScreenProgram().getProgramVariable(hname);
                    int o;
                    if (handle == null 
                        && (o = hname.indexOf('(')) >= 0) {
                        handle = wm.getScreenProgram()
                                        	.getProgramVariable(hname.substring(0,o));
                        if(handle != null) {
                            // 26 = font handle, 44 = image handle
                            handle = VariableType.getHandleVariable(isFont?
                                    													26
													     								:44,
              													   						hname);
                            rt.setHandle(handle);
                        }
                    } else rt.setHandle(handle);
                }
            }
            // 1 = font property, 2 = image property
            return new ResourcePropertySource(rt, handle, 
                    						  isFont? 1 
                                              	      :2,
                                        	  !"background image".equals(prop) && !"background-bitmap".equals(prop));
		}
		// Empty or missing paragraph names become null so the editor shows no paragraph.
		if (VelteraBeanConstants.isParagraphProperty(prop)) {
		    if (value != null) {
		        String st = (String)value;
		        if(st.length() > 0)
		            return new ParagraphType(st);
            }
            return null;
		}
		if (VelteraBeanConstants.isVariableProperty(prop)
				|| VelteraBeanConstants.isHandleProperty(prop)) {
		    if (value != null) {
		        // The variable part of the stored string is looked up; the VariableName keeps the
		        // full string, and v is null when the program has no such variable.
		        String varName = VariableName.getVarName((String)value);
		        if(varName.length() > 0) {
		            VariableType v = wm.getScreenProgram().getProgramVariable(varName);
		            return new VariableName(v,(String)value);
		        }
		        return null;
		    }
		}
        else if ("main menu".equals(prop)) {
	        String menuName = (String)value;
	        // The reverse of the store mapping: with menus A, B, C the name "B" gives 2, and an
	        // unknown or empty name gives 0.
	        int ret = 0;
	        if(menuName != null && menuName.length() > 0) {
                int cnt = 1;
                ScreenSectionModel scrSection = 
                										getParentWindow().getScreenSection();
                // main menus followed by application menus
                List menus = scrSection.getMenus(0);
                menus.addAll(scrSection.getMenus(3));
	            Iterator it = menus.iterator();
	            while(it.hasNext()) {
	                MenuModel element = (MenuModel)it.next();
	                if(element.getName().equals(menuName)) {
	                    ret = cnt;
	                    break;
	                }
	                cnt++;
	            }
	        }
            return ret;
	    }
        else if("upon-mdi-parent".equals(prop)){
            String windowName = (String)value;
            int ret = 0;
            // MDI parent names map to their 1-based position, or 0 when not found.
            if(windowName != null && windowName.length() > 0) {
                int cnt = 1;
                AbstractBeanWindow[] abWin = wm.getScreenProgram().getMDIParentWindows();
                for (int i = 0; i < abWin.length; i++) {
                    AbstractBeanWindow bn = abWin[i];
                    if (bn.getName().equals(windowName)) {
                        ret = cnt;
                        break;
                    }
                    cnt++;
                }
            }
            return ret;
        }
		else if ("pop up menu".equals(prop)) {
	        String menuName = (String)value;
	        int ret = 0;
	        // Pop-up menu names map to their 1-based position among kind-1 menus, or 0.
	        if(menuName != null && menuName.length() > 0) {
                // pop-up menus
                List menus = getParentWindow().getScreenSection()
                										.getMenus(1);
	            int cnt = 1;
	            Iterator it = menus.iterator();
	            while(it.hasNext()) {
	                MenuModel element = (MenuModel)it.next();
	                if(element.getName().equals(menuName)) {
	                    ret = cnt;
	                    break;
	                }
	                cnt++;
	            }
	        }
            return ret;
	    }
		// Any other property, and a null variable value, is returned as stored.
		return value;
	}

	public Dimension getSize() {
	    return size.getCopy();
	}

	public void setLocation(Point newLocation) {
	    intSetLocation(newLocation);
	}

	public void setSize(Dimension newSize) {
	    intSetSize(newSize);
	}

    public void intSetLocation(Point newLocation) {
        // A null or equal point is ignored, so no event fires.
        if (newLocation != null && !newLocation.equals(location)) {
            location.setLocation(newLocation);
            // The old value is passed as null so the event is delivered even though location is
            // the same mutated object.
            firePropertyChange("Component.Location", null, location);
        }
    }

    public void intSetSize(Dimension newSize) {
        if (newSize != null && !newSize.equals(size)) {
            size.setSize(newSize);
            // Same pattern as intSetLocation: null old value so the event always reaches
            // listeners.
            firePropertyChange("Component.Size", null, size);
        }
    }	

	public abstract Object getTarget();

    /**
     * Flattens group controls recursively, so only non-group controls become children, all
     * attached to the same parent.
     */
    protected static void addChildren(List children,
									  AbstractBeanControl[] lines, 
									  ModelElement parent,
									  ColorPalette palette) {
        for (int i = 0; i < lines.length; i++) {
            if(lines[i] instanceof GroupBeanControl) {
                addChildren(children,
							((GroupBeanControl)lines[i]).getComponents(),
							parent,
							palette);
            } else {
                // The palette is set on the bean before its model is created.
                lines[i].setPalette(palette);
                ComponentModel modelElement;
                modelElement = ComponentFactory.getNewObject(lines[i]);
                children.add(modelElement);
                modelElement.setParent(parent);
                // The stored location is replaced by one computed from the parent and the
                // element's own height, so size must already be set by the factory.
                modelElement.location = modelElement.getRealLocation(modelElement.location, 
                																					parent,
                																					modelElement.size.height);
            }
        }
    }

    /**
     * Null when the element is not inside a window.
     */
    public ScreenProgram getScreenProgram() {
        WindowModel wm = getParentWindow();
        return wm != null ? wm.getScreenProgram() : null;
    }

	/**
	 * Copies the variable's value into the property through the registry, quoting strings when
	 * addQuotes is set.
	 */
	void changeVariableValue(Object target, String prop, VariableType varNew, boolean addQuotes) {
		PropertyDescriptorRegistry.changeVariableValue(target, prop, varNew, addQuotes);
	}
	
	public boolean isLockable() {
	    return false;
	}
}
