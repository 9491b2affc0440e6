/*
 * Defines what every screen painter model provides: its name, its owning program, its bean target,
 * location and size, resource registration, its parent link, access to its properties, and queries
 * for its lock ability and its type.
 */
package com.veltera.screenpainter.model;

import com.veltera.screenpainter.ScreenProgram;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

public interface ScreenPainterModel {

	/**
	 * Property names fired when a model's location or size changes.
	 */
	public static final String LOCATION_PROP =
		"Component.Location";
	public static final String SIZE_PROP =
		"Component.Size";	
	
	/**
	 * Property fired to signal the update of the structure of the components in the Section.
	 */
	public static final String UPDATE_STRUCTURE = "Element.UpdateStructure";
	
	public static final String DATA_POOL_PROPERTY = "veltera.datapool";
	
	public String getName();

	public ScreenProgram getScreenProgram();
	
	/**
	 * The underlying bean the model edits; ScreenSectionModel returns null because it has no bean
	 * of its own.
	 */
	public Object getTarget();
	
	/**
	 * Returns the modelElement location property.
	 */
	public Point getLocation();
	
	/**
	 * Returns the modelElement size property.
	 */
	public Dimension getSize();
	
	public void registerResource (Object id, String fileName, boolean fire);
	
	public void registerResource (Object id, String fileName, Object data);
	
	public ScreenPainterModel getParent ();
	
	public void setPropertyValue(final Object id, final Object value);
	
	public Object getPropertyValue(final Object id);
	
	/*
	 * Tells whether this model can be locked.
	 */
	public boolean isLockable ();
	
	/*
	 * Returns an integer identifying the model type.
	 */
	public int getType();
}
