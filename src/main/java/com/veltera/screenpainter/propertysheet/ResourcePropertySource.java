/*
 * Property source exposing a font or image resource together with its handle variable as two
 * properties. The kind given at construction picks which descriptor pair is shown. The resource is
 * kept as a clone of what is set. Edits to a handle property are copied into the resource's own
 * handle so both stay in step.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.ResourceWithHandleType;
import com.veltera.screenpainter.beans.types.VariableName;
import com.veltera.screenpainter.beans.types.VariableType;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ResourcePropertySource implements IPropertySource, CellEditorValidators {
	private static final String PROPERTY_FONT = "font name"; //$NON-NLS-1$
	private static final String PROPERTY_IMAGE = "image file"; //$NON-NLS-1$
	private static final String PROPERTY_IMAGEHANDLE = "bitmap-handle"; //$NON-NLS-1$
	private static final String PROPERTY_FONTHANDLE = "font-handle"; //$NON-NLS-1$
		
	/**
	 * These descriptors are static and shared by every instance; only the descs array is per
	 * instance.
	 */
	private static PropertyDescriptor fontDescriptor = new FontPropertyDescriptor(PROPERTY_FONT, PROPERTY_FONT);
	private static final PropertyDescriptor imageDescriptorFS = new ImagePropertyDescriptor(PROPERTY_IMAGE,
			PROPERTY_IMAGE, true);
	private static final PropertyDescriptor imageDescriptorNOFS = new ImagePropertyDescriptor(PROPERTY_IMAGE,
			PROPERTY_IMAGE, false);
	private static final PropertyDescriptor fonthandleDescriptor = new VariablePropertyDescriptor(PROPERTY_FONTHANDLE,
			PROPERTY_FONTHANDLE,-1,26);
	
	private static final PropertyDescriptor imagehandleDescriptor = new VariablePropertyDescriptor(PROPERTY_IMAGEHANDLE,
			PROPERTY_IMAGEHANDLE,-1,44);
	

	public static final int FONT_TYPE = 1;
	public static final int IMAGE_TYPE = 2;

	/**
	 * Null for fonts; for images it holds whichever of the two shared image descriptors was
	 * chosen.
	 */
	private final PropertyDescriptor imageDescriptor;

    private ResourceWithHandleType resource;
    private VariableType handle;
    private PropertyDescriptor[] descs = new PropertyDescriptor[2];

    /**
	 * Constructor for ResourcePropertySource.
	 */
	public ResourcePropertySource(ResourceWithHandleType resource, VariableType handle, int kind, boolean fileCheckExists) {

		setResource(resource);
		this.handle = handle;
		// Any kind other than FONT_TYPE is treated as an image, and fileCheckExists selects
		// between the two image descriptors.
		switch(kind)
		{
			case FONT_TYPE:
				imageDescriptor = null;
				descs[0] = fonthandleDescriptor;
				descs[1] = fontDescriptor;
				break;
			case IMAGE_TYPE:
			default:
				imageDescriptor = fileCheckExists ? imageDescriptorFS : imageDescriptorNOFS;
				descs[0] = imagehandleDescriptor;
				descs[1] = imageDescriptor;
				break;
		}
	}

	/*
	 * @see IPropertySource#getEditableValue()
	 */
	public Object getEditableValue() {
		// The source itself serves as the editable value.
		return this;
	}


	void setResource(ResourceWithHandleType r)
	{
		// Stores a clone rather than the caller's object; null clears the resource.
		resource = r != null ? (ResourceWithHandleType)r.clone() : null;
	}

	/*
	 * @see IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descs;
	}

	/*
	 * @see IPropertySource#getPropertyValue(Object)
	 */
	public Object getPropertyValue(Object name) {
		// Font and image names both map to the resource, and both handle names map to the handle;
		// any other id yields null.
		if (name.equals(PROPERTY_FONT) || name.equals(PROPERTY_IMAGE))
			return resource;
		if (name.equals(PROPERTY_FONTHANDLE) || name.equals(PROPERTY_IMAGEHANDLE))
			return handle;
		else
			return null;
	}

	public ResourceWithHandleType getResource() {
		return resource;
	}
	
	public VariableType getHandle() {
		return handle;
	}
	
	/*
	 * @see IPropertySource#isPropertySet(Object)
	 */
	public boolean isPropertySet(Object property) {
		// Every property reports as set, and reset does nothing.
		return true;
	}

	/*
	 * @see IPropertySource#resetPropertyValue(Object)
	 */
	public void resetPropertyValue(Object property) {
	}

	/*
	 * @see IPropertySource#setPropertyValue(Object, Object)
	 */
	public void setPropertyValue(Object name, Object value) {
		if (name.equals(PROPERTY_FONT)) 
			setResource((ResourceWithHandleType) value);
		else if (name.equals(PROPERTY_IMAGE)) {
			ImageType resource = (ImageType)this.resource;
			// A null value is ignored only while the current image is a null image. Any non-null
			// value, or any value when there is no resource yet, replaces it.
			if(value != null || resource == null || !resource.isNullImage())
				setResource((ResourceWithHandleType)value);
		}
		else if (name.equals(PROPERTY_FONTHANDLE)) {
			setHandle(value);
			// With no font resource yet, the handle is kept only here.
			if(resource != null) {
				resource.setHandle(handle);
			}
		}
		else if (name.equals(PROPERTY_IMAGEHANDLE)) {
			setHandle(value);
			// An image handle needs a resource to live in, so an empty ImageType is created first
			// when none exists.
			if(resource == null)
				setResource(new ImageType());
			resource.setHandle(handle);
		}
	}
	
	private void setHandle(Object value) {
		// Accepts either a VariableName, unwrapped to its variable, or a VariableType as is; null
		// ends up as a null handle.
		if(value instanceof VariableName) {
			handle = ((VariableName)value).getVariable();
		} else {
			handle =(VariableType)value;

		}
	}

	/*
	 * @see Object#toString()
	 */
	public String toString() {
		// Empty text when no resource is set.
		return resource != null ? resource.toString() : ""; //$NON-NLS-1$
	}

}
