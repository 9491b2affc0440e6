/*
 * Holds the settings of one grid cell as painted in the editor: its position and spans, colors,
 * font, bitmap, data, hidden data, hint, protection, alignment and cell editor. Most properties
 * can also be bound to a variable. Each content setter sets changed, which this class only ever
 * sets to true. Position and editor setters do not set it, so moving a cell or assigning an editor
 * leaves the flag as it was.
 */
package com.veltera.screenpainter.beans.types;

import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

/**
 * Grid cell setting.
 *
 */
public class GridCellSetting extends SettingItem  implements EditableItem {

    private ImageType bitmap;
	private int bitmapNumber;
    private int bitmapTrailing;
    private int bitmapWidth;
    /**
     * Spans default to 1, a cell covering only itself, and x and y also start at 1.
     */
    private int rowsSpan = 1;
    private int columnsSpan = 1;
    /**
     * These defaults are shared disabled-color constants, so a cell starts with no color of its
     * own until a setter replaces them.
     */
    private ColorType color = ColorType.DISABLED_COLOR;
    private ForegroundColorType foregroundColor = ForegroundColorType.DISABLED_COLOR2;
    private BackgroundColorType backgroundColor = BackgroundColorType.DISABLED_COLOR2;
    private String colorVariable;    
    private String foregroundColorVariable;
    private String backgroundColorVariable;
    private FontType font;
    private String data;    
    private String dataVariable;
    private String hiddenData;
    private String hiddenDataVariable;
    private String hint;
    private String hintVariable;
    private String rowsSpanVariable;
    private String columnsSpanVariable;
    private int x = 1;
    private int y = 1;
    private Protection protection = new Protection();
    private String protectionVariable;
    /**
     * Set by every content setter and never cleared in this class.
     */
    private boolean changed;
    private AbstractBeanControl editor;
    private String editorHandle;
    private GridItemEditorCodeGeneration editorCodeGeneration = new GridItemEditorCodeGeneration();
    private HAlignmentExt alignment = new HAlignmentExt();
    
    /**
     * Sets the cell's bitmap.
     */
    public void setBitmap(ImageType bitmap) {
		this.bitmap = bitmap;
		this.changed = true;
	}

	public ImageType getBitmap() {
		return this.bitmap;
	}

	/**
	 * Sets the horizontal alignment.
	 * @param alignment
	 */
	public void setAlignmentExt(HAlignmentExt alignment) {
		this.alignment = alignment;
		this.changed = true;
	}
	
	public HAlignmentExt getAlignmentExt() {
		return this.alignment;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setBitmapNumber(int bitmapNumber) {
		this.bitmapNumber = bitmapNumber;
		this.changed = true;
	}

	public int getBitmapNumber() {
		return bitmapNumber;
	}

	public void setBitmapTrailing(int bitmapTrailing) {
		this.bitmapTrailing = bitmapTrailing;
		this.changed = true;
	}

	public int getBitmapTrailing() {
		return bitmapTrailing;
	}

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
		this.changed = true;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public void setColor(ColorType color) {
        this.color = color;
        this.changed = true;
    }
	
	public void setColorVariable(String colorVariable) {
	    this.colorVariable = colorVariable;
        this.changed = true;
	}

    public ForegroundColorType getForegroundColor() {
        return foregroundColor;
    }

    public String getForegroundColorVariable() {
        return foregroundColorVariable;
    }
    
    public void setForegroundColor(ForegroundColorType foregroundColor) {
        this.foregroundColor = foregroundColor;
        this.changed = true;
    }
    
    public void setForegroundColorVariable(String foregroundColorVariable) {
        this.foregroundColorVariable = foregroundColorVariable;
        this.changed = true;
    }
    
    public BackgroundColorType getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundColorVariable() {
        return backgroundColorVariable;
    }
    
    public void setBackgroundColor(BackgroundColorType backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.changed = true;
    }
    
    public void setBackgroundColorVariable(String backgroundColorVariable) {
        this.backgroundColorVariable = backgroundColorVariable;
        this.changed = true;
    }

    public ColorType getColor() {
        return color;
    }

    public String getColorVariable() {
        return colorVariable;
    }
    
    /**
     * A null font is replaced by the null font, so getFont returns null only before the first
     * call. The old and new fonts are handed to setHandleName before the field is replaced, so
     * that call still sees the previous value.
     */
    public void setFont(FontType font) {
	    if (font == null) {
	    	font = FontType.getNullFont();
	    }
	    VelteraBeanConstants.setHandleName(this.font, font);
        this.font = font;
        this.changed = true;
    }

    public FontType getFont() {
        return font;
    }
    
    public void setData(String data) {
		this.data = data;
		this.changed = true;
	}

	public String getDataVariable() {
		return dataVariable;
	}

	public void setDataVariable(String dataVariable) {
		this.dataVariable = dataVariable;
		this.changed = true;
	}

	public String getData() {
		return data;
	}

	public void setHiddenData(String hiddenData) {
		this.hiddenData = hiddenData;
		this.changed = true;
	}

	public String getHiddenData() {
		return hiddenData;
	}

    /**
     * Sets the cell's column index.
     */
    public void setX(int x) {
        // Position setters do not mark the cell as changed.
        this.x = x;
    }

    public int getX() {
        return this.x;
    } 
    
    /**
     * Sets the cell's row index.
     */
    public void setY(int y) {
        this.y = y;
    }

    public int getY() {
        return this.y;
    } 

    /**
     * Returns the Protection object itself, not a boolean.
     */
    public Protection isProtection() {
        return protection;
    }
    
    /**
     * Maps true to Protection(1) and false to Protection(0).
     */
    public void setProtection(boolean protection) {
        this.protection = new Protection(protection ? 1 : 0);
        this.changed = true;
    }

    public void setProtection(Protection protection) {
        this.protection = protection;
        this.changed = true;
    }
    
    public void setProtectionVariable(String protectionVariable) {
        this.protectionVariable = protectionVariable;
        this.changed = true;
    }

	public String getProtectionVariable() {
		return protectionVariable;
	}

	public String getHiddenDataVariable() {
		return hiddenDataVariable;
	}

	public void setHiddenDataVariable(String hiddenDataVariable) {
		this.hiddenDataVariable = hiddenDataVariable;
		this.changed = true;
	}
	
    public AbstractBeanControl getEditor() {
        return editor;
    }

    /**
     * An editor whose type is 0 is discarded, leaving the cell with no editor.
     */
    public void setEditor(AbstractBeanControl editor) {
        this.editor = editor;
        if (this.editor != null && this.editor.getType() == 0) {
            /* an editor of type 0 is not kept */
            this.editor = null;
        }
    }

    public String getEditorHandle() {
        return editorHandle;
    }

    public void setEditorHandle(String editorHandle) {
        this.editorHandle = editorHandle;
    }

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
		this.changed = true;
	}

	public String getHintVariable() {
		return hintVariable;
	}

	public void setHintVariable(String hintVariable) {
		this.hintVariable = hintVariable;
		this.changed = true;
	}

	public int getRowsSpan() {
		return rowsSpan;
	}

	public void setRowsSpan(int rowsSpan) {
		this.rowsSpan = rowsSpan;
		this.changed = true;
	}

	public int getColumnsSpan() {
		return this.columnsSpan;
	}

	public void setColumnsSpan(int columnsSpan) {
		this.columnsSpan = columnsSpan;
		this.changed = true;
	}

	public String getRowsSpanVariable() {
		return rowsSpanVariable;
	}

	public void setRowsSpanVariable(String rowsSpanVariable) {
		this.rowsSpanVariable = rowsSpanVariable;
		this.changed = true;
	}

	public String getColumnsSpanVariable() {
		return columnsSpanVariable;
	}

	public void setColumnsSpanVariable(String columnsSpanVariable) {
		this.columnsSpanVariable = columnsSpanVariable;
		this.changed = true;
	}

	public GridItemEditorCodeGeneration getEditorCodeGeneration() {
        return editorCodeGeneration;
    }

    public void setEditorCodeGeneration(GridItemEditorCodeGeneration editorCodeGeneration) {
        this.editorCodeGeneration = editorCodeGeneration;
    }
	
    /**
     * Shows the data variable when one is set; otherwise the literal data, and neither when both
     * are empty; e.g. x=2, y=3 with data "A" gives "Cell setting [x=2,y=3,data=A]".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();        
        sb.append("Cell setting [x=");
        sb.append(x);
        sb.append(",y=");
        sb.append(y);        
        if (dataVariable != null && dataVariable.length() > 0) {
            sb.append(", data variable=");
            sb.append(dataVariable);
        } else if (data != null && data.length() > 0) {
            sb.append(",data=");
            sb.append(data);
        }
        sb.append("]");
        return sb.toString();
    }
    
	/**
	 * The same type code for every cell setting, independent of its contents.
	 */
	public int getType() {
		return VelteraBeanConstants.GRID_CELL_SETTING_TYPE;
	}
}
