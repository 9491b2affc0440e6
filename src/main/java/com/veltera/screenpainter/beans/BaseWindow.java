/*
 * Common base for window beans. It owns an ordered list of child controls and keeps each child's
 * parent link in step with that list, and it stores the name, palette, custom data, cell sizing
 * and layout manager. Adding a child first detaches it from its current container; removing one
 * clears its parent and, by default, its tab order. Background bitmap and gradient settings all go
 * to one GradientManager, while colors, font and cell-size recalculation are left to subclasses.
 */
package com.veltera.screenpainter.beans;

import com.veltera.screenpainter.beans.types.BitmapScale;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ForegroundColorType;
import com.veltera.screenpainter.beans.types.GradientOrientation;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.LayoutManager;
import com.veltera.screenpainter.beans.types.LayoutType;
import com.veltera.screenpainter.util.ColorPalette;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

/**
 * Classe astratta da cui derivano i beans di tipo Window
 */
public abstract class BaseWindow implements Serializable, ScreenElement, ResourcesProvider, ComponentsContainer {

	private static final long serialVersionUID = 1L;

	private boolean lock;

	private String name;
	
	/** Vector di componenti figli contenuti */
	protected Vector<AbstractBeanControl> components = new Vector<AbstractBeanControl>();

	protected ColorPalette palette;

	private String customData;
	private String customDataVar;
	
    protected boolean cell = true;
    protected int cellHeight = 10;
    protected int cellWidth = 10;
    /**
     * Field initializers run in order, so both original sizes start at 10. getCellWidth and
     * getCellHeight return these originals while the Real getters return cellWidth and cellHeight,
     * and the setters change only the latter.
     */
    protected int origCellWidth = cellWidth;
    protected int origCellHeight = cellHeight;
    protected String cellHeightVar;
    protected String cellWidthVar;

    /**
     * Replaced wholesale by either setLayoutManager overload; the gradient manager, by contrast,
     * is final and only its contents change.
     */
    private LayoutManager layoutManager = new LayoutManager();
    private final GradientManager gradientManager = new GradientManager();
    
	/**
	 * Get l' index di un generico componente figlio 
	 * @param c componente da cercare dell' oggetto
	 * @return int indice del componente cercato. -1 se il componente non e' presente nel Vector dei componenti figli
	 */
	public int indexOfComponent(AbstractBeanControl c) { return components.indexOf(c); }

	/**
	 * Set di un componente in posizione dell' oggetto
	 * @param index indice del componente da sostituire
	 * @param c componente da inserire
	 */
	public void setComponentAt(int index, AbstractBeanControl c) {
		// Only the upper bound is checked: an index at or past the end is ignored, while a
		// negative one makes elementAt throw. The outgoing child loses its parent before the new
		// one takes its slot, and unlike addComponent this does not detach c from another
		// container.
		if (index < getComponentCount()) {
			components.elementAt(index).setParent(null);
		    components.setElementAt(c, index);
			c.setParent(this);
		}
	} 

	/**
	 * Get di un componente in posizione dell' oggetto
	 * @param index indice del componente da estrarre dal vector dei componenti figli dell' oggetto
	 * @return AbstractBeanControl componente in posizione index del vector dei componenti, null se fuori intervallo
	 */
	public AbstractBeanControl getComponentAt(int index)  {
		// An index at or past the end returns null; a negative index makes elementAt throw.
		if (index < getComponentCount()) {
			return components.elementAt(index);
		}
		return null;
	} 

	/**
	 * Get del numero dei componenti figli dell' oggetto BaseWindow
	 * @return int numero dei componenti figli dell' oggetto
	 */
	public int getComponentCount() {
		return components.size();
	} 

	/**
	 * Add di un componente dell' oggetto
	 * @param component AbstractBeanControl componente da inserire
	 */
	public void addComponent(AbstractBeanControl component) { addComponent(-1, component);
	} 

	/**
	 * Add di un componente dell' oggetto, fissandone la posizione
	 * @param zOrder posizione nel Vector dei componenti; se fuori intervallo il componente viene accodato
	 * @param c AbstractBeanControl componente da inserire
	 */
	public void addComponent(int zOrder, AbstractBeanControl c) {
		// The current parent must be null or a ComponentsContainer, or this cast throws
		// ClassCastException.
		ComponentsContainer cnt = (ComponentsContainer) c.getParent();

		if (cnt != null) {
			// Detaching happens before the insert, even when the old parent is this window, so
			// zOrder counts positions in the list without c. For example, with [A, B, C],
			// addComponent(0, C) first leaves [A, B] and then gives [C, A, B].
			cnt.removeComponent(c);
		}
		// A zOrder of -1 (what the one-argument overload passes), or any value at or beyond the
		// size, appends the control at the end.
		if (zOrder >= 0 && zOrder < components.size()) {
			components.add(zOrder, c);
		} else {
		    components.addElement(c);
		}
		c.setParent(this);
	}

	/**
	 * remove di un componente dell'oggetto
	 * @param component AbstractBeanControl componente da rimuovere
	 */
	public void removeComponent(AbstractBeanControl component) {
		removeComponent(component, true);
	}

	public void removeComponent(AbstractBeanControl component, boolean removeTabOrder) {
		// removeTabOrder receives the tab order of a control already out of the list, so the
		// helper works only on the remaining children.
		components.removeElement(component);
		component.setParent(null);
		if(removeTabOrder) {
			removeTabOrder(component.getTabOrder());
		}
	}

	/**
	 * remove di tutti i componenti dell' oggetto
	 */
	public void removeAllComponents() {
		// Always takes the first element and skips tab-order removal, so no tab-order update runs
		// while the list empties. Each call shrinks the list, so the loop ends.
		while (components.size() > 0) {
			removeComponent(components.elementAt(0), false);
		}
	}

	/**
	 * Get di tutti i componenti dell' oggetto
	 * @return array dei componenti figli
	 */
	public AbstractBeanControl[] getComponents() {
		AbstractBeanControl[] result = new AbstractBeanControl[getComponentCount()];
		// The array is sized to the current count, so toArray fills it in place. It is a snapshot,
		// and changing it does not change the children.
		components.toArray(result);
		return result;
	}

	/**
	 * set di tutti i componenti dell' oggetto
	 * @param components array di AbstractBeanControl componenti da assegnare all' oggetto
	 */
	public void setComponents(AbstractBeanControl[] components) {
		// Existing children are cleared first, then the new ones are appended in array order, each
		// detached from any other container it had.
		removeAllComponents();
		for (int i = 0; i < components.length; i++) {
			addComponent(components[i]);
		}
	}

	/**
	 * Set del nome dell' oggetto
	 * @param name stringa contenente il nome da assegnare all' oggetto
	 */
	public void setName(String name) { this.name = name; }

	/**
	 * Get del nome dell' oggetto
	 * @return String
	 */
	public String getName() { return name; }

	public abstract void setColor(ColorType color);
	public abstract ColorType getColor();
	public abstract void setFont(FontType font);
	public abstract FontType getFont();

	public void updateTabOrders(AbstractBeanControl control, int oldTabOrder) {
		VelteraBeanConstants.updateTabOrders(getComponents(), control, oldTabOrder);
	}
	
	/**
	 * Get dei nomi (della finestra e) di tutti (i figli + ricorsivamente i figli dei figli) i componenti utente dell' oggetto
	 * @return Vector i nomi di tutti i figli del componente
	 */
	public Vector<String> getControlNames() {
		
		Vector<String> results = new Vector<String>();

		// The window's own name comes first, followed by each child's names, which that child
		// collects in turn.
		results.add(getName());
		AbstractBeanControl[] guests = getComponents();

		for ( int i = 0; i < guests.length; i++ ) {
			results.addAll(guests[i].getControlNames());
		}
		return results;
	}

	public Color getDefaultAwtBackgroundColor() {
		 // The default colors are the standard color's pair resolved against the current palette,
		 // which is whatever setPalette last stored.
		 return ColorType.STANDARD_COLOR.getBackgroundColor(palette);
	}
	
	public Color getDefaultAwtForegroundColor() {
	    return ColorType.STANDARD_COLOR.getForegroundColor(palette);
	}

	/**
	 * Get degli id di tutti (i figli + ricorsivamente i figli dei figli) i componenti utente dell' oggetto
	 * 
	 * @return Vector gli id di tutti i figli del componente
	 */
	public Vector<Integer> getControlIds() {
		// Unlike getControlNames, the window contributes nothing of its own; only the children's
		// ids are gathered.
		Vector<Integer> results = new Vector<Integer>();
		AbstractBeanControl[] guests = getComponents();

		for (int i = 0; i < guests.length; i++) {
			results.addAll(guests[i].getControlIds());
		}
		return results;
	}

	public void removeTabOrder(int tabOrder) {
		VelteraBeanConstants.removeTabOrder(getComponents(), tabOrder);
	}
	
	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public Color getAwtBackgroundColor() {
	    // The no-argument forms feed these defaults to the subclass's abstract color lookup.
	    return getAwtBackgroundColor(getDefaultAwtBackgroundColor());
	}
	
	public Color getAwtForegroundColor() {
		return getAwtForegroundColor(getDefaultAwtForegroundColor());
	}
	
	public abstract Color getAwtForegroundColor(Color defaultColor);
	
	public abstract Color getAwtBackgroundColor(Color defaultColor);

	public ColorPalette getPalette() {
		return palette;
	}

	public void setPalette(ColorPalette palette) {
		this.palette = palette;
	}


	public String getCustomData() {
		return customData;
	}

	public void setCustomData(String customData) {
		this.customData = customData;
	}

	public String getCustomDataVariable() {
		return customDataVar;
	}

	public void setCustomDataVariable(String customDataVar) {
		this.customDataVar = customDataVar;
	}

	public final boolean isCell() {
		return cell;
	}

	public final int getCellHeight() {
		return origCellHeight;
	}
	
	public final int getRealCellHeight() {
		return cellHeight;
	}

	public final int getCellWidth() {
		return origCellWidth;
	}
	
	public final int getRealCellWidth() {
		return cellWidth;
	}

	public String getCellHeightVariable() {
		return cellHeightVar;
	}

	public String getCellWidthVariable() {
		return cellWidthVar;
	}

	public void setCell(boolean cell) {
		this.cell = cell;
	}

	public void setCellHeight(int cellHeight) {
		this.cellHeight = cellHeight;
	}

	public void setCellWidth(int cellWidth) {
		this.cellWidth = cellWidth;
	}

	public void setCellHeightVariable(String cellHeightVar) {
		this.cellHeightVar = cellHeightVar;
	}

	public void setCellWidthVariable(String cellWidthVar) {
		this.cellWidthVar = cellWidthVar;
	}
	
	public abstract void updateCellSize();
	
	protected abstract Component getMeasuringComponent(); 
	
	public LayoutManager getLayoutManager() {
	    return layoutManager;
	}

	public void setLayoutManager(LayoutType layoutManager)
	{
	    // Only the layout type's value is kept; a new LayoutManager is built with null as its
	    // second argument, replacing the current one.
	    this.layoutManager = new LayoutManager(layoutManager.getValue(),null);
	}

	public void setLayoutManager(LayoutManager layoutManager)
	{
	    this.layoutManager = layoutManager;
	}

	public void setBackgroundBitmap(ImageType bitmap) {
		// Every bitmap and gradient accessor below forwards to gradientManager, the same object
		// getGradientManager returns, so a change made through either is visible through both.
		gradientManager.setBitmap(bitmap);
	}

	public ImageType getBackgroundBitmap() {
		return gradientManager.getBitmap();
	}

	public void setBackgroundBitmapScale(BitmapScale scale) {
		gradientManager.setBitmapScale(scale);
	}

	public BitmapScale getBackgroundBitmapScale() {
		return gradientManager.getBitmapScale();
	}

	public void setBackgroundBitmapScaleVariable(String bitmapScaleVariable) {
		gradientManager.setBitmapScaleVariable(bitmapScaleVariable);
	}

	public String getBackgroundBitmapScaleVariable() {
		return gradientManager.getBitmapScaleVariable();
	}

	public GradientOrientation getGradientOrientation() {
		return gradientManager.getOrientation();
	}

	public String getGradientOrientationVariable() {
		return gradientManager.getOrientationVariable();
	}

	public ForegroundColorType getGradientColor1() {
		return gradientManager.getColor1();
	}

	public ForegroundColorType getGradientColor2() {
		return gradientManager.getColor2();
	}

	public String getGradientColor1Variable() {
		return gradientManager.getColor1Variable();
	}

	public String getGradientColor2Variable() {
		return gradientManager.getColor2Variable();
	}

	public void setGradientOrientation(GradientOrientation gradientOrientation) {
		gradientManager.setOrientation(gradientOrientation);
	}

	public void setGradientOrientationVariable(String orientationVariable) {
		gradientManager.setOrientationVariable(orientationVariable);
	}

	public void setGradientColor1(ForegroundColorType gradientColor1) {
		gradientManager.setColor1(gradientColor1);
	}

	public void setGradientColor2(ForegroundColorType gradientColor2) {
		gradientManager.setColor2(gradientColor2);
	}

	public void setGradientColor1Variable(String color1Variable) {
		gradientManager.setColor1Variable(color1Variable);
	}

	public void setGradientColor2Variable(String color2Variable) {
		gradientManager.setColor2Variable(color2Variable);
	}
	
	public GradientManager getGradientManager() {
		return gradientManager;
	}
	
}
