/*
 * Holds a layout manager kind, an optional configuration string and a handle name. toString
 * renders the kind and configuration as clause text.
 */
package com.veltera.screenpainter.beans.types;

public class LayoutManager
{
	public static final int NONE = 0;
	public static final int LM_RESIZE = 1;
	public static final int LM_SCALE = 2;
	/**
	 * These codes differ from LayoutType and LayoutTypeExt; for example, LM_WRAP is 4 here but 3
	 * there. Values are not interchangeable between them.
	 */
	public static final int LM_RESPONSIVE = 3;
	public static final int LM_WRAP = 4;
	public static final int LM_ZOOM = 5;
	
	private int type;
	private String configuration;
	private String handleName;
	
	public LayoutManager()
	{
		super();
	}

	public LayoutManager(int type, String configuration)
	{
		super();
		this.type = type;
		this.configuration = configuration;
	}

	public String getHandleName()
	{
		return handleName;
	}

	public void setHandleName(String handleName)
	{
		this.handleName = handleName;
	}

	public int getType()
	{
		return type;
	}

	public String getConfiguration()
	{
		return configuration;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setConfiguration(String configuration)
	{
		this.configuration = configuration;
	}
	
	@Override
	public String toString()
	{
		// Unknown codes fall through to the same empty result as NONE. Resize and wrap ignore the
		// configuration.
		switch (type)
		{
		default:
		case NONE:
			return ""; //$NON-NLS-1$
		case LM_ZOOM:
			return "lm-zoom" + configuration(); //$NON-NLS-1$
		case LM_RESIZE:
			return "lm-resize"; //$NON-NLS-1$
		case LM_SCALE:
			return "lm-scale" + configuration(); //$NON-NLS-1$
		case LM_RESPONSIVE:
			return "lm-responsive" + configuration(); //$NON-NLS-1$
		case LM_WRAP:
			return "lm-wrap"; //$NON-NLS-1$
		}
	}

	/**
	 * A configuration already starting with a quote is appended as is. Otherwise it is wrapped in
	 * double quotes. For example, LM_SCALE with abc gives lm-scale, "abc". A null configuration
	 * adds nothing.
	 */
	private String configuration()
	{
		if (configuration != null)
		{
			if (configuration.startsWith("\"") || configuration.startsWith("'")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				return ", " + configuration; //$NON-NLS-1$
			}
			return ", \"" + configuration + "\""; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return ""; //$NON-NLS-1$
	}

}
