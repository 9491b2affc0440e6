/*
 * Keeps the tables of fonts, images, paragraphs and variables that the property editors offer,
 * along with a map from each variable's qualified name to the bean/property pairs that refer to
 * it. Fonts, images and paragraphs live in TreeMaps inside ht, found by the class of the resource.
 * Variable changes reach the registered VariableListeners. Adding a new variable fires
 * variablesAdded, and dropping variables or their associations fires variablesRemoved. Renaming or
 * removing a variable or paragraph updates its table entry and then rewrites every referencing
 * bean property through PropertyDescriptorRegistry, so both stay in step.
 */
package com.veltera.screenpainter.propertysheet;

import com.veltera.reportdesigner.beans.ReportGroup;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.ResourcesProvider;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.ImageType;
import com.veltera.screenpainter.beans.types.ParagraphType;
import com.veltera.screenpainter.beans.types.Repository;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.util.ObjectPropertyCouple;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class ResourceRegistry {

	/**
	 * Holds exactly three tables, keyed by FontType.class, ParagraphType.class and
	 * ImageType.class; a lookup for any other class yields null.
	 */
	private final Hashtable ht = new Hashtable();
	private Vector variableListeners = new Vector();
	private VariableType keyStatus;
	private Repository repository = new Repository();
	private VariableTypeList variableTypeList = new VariableTypeList();
	/**
	 * Maps a qualified variable name to the bean/property pairs using it; names compare ignoring
	 * case, so "CUST-NAME" and "cust-name" share one entry.
	 */
	private TreeMap<String, Vector<ObjectPropertyCouple>> variableNamesMap = new TreeMap<String, Vector<ObjectPropertyCouple>>(
			PluginUtilities.ignoreCaseComparator);
	/**
	 * When false, removeVariable never clears referencing properties, whatever resetProperty value
	 * it is given.
	 */
	private boolean resetPropertyEnabled = true;
	
	public ResourceRegistry() {
		this.ht.put(FontType.class, new TreeMap());
		// Paragraph names match ignoring case, while fonts and images use the natural ordering of
		// their keys.
		this.ht.put(ParagraphType.class, new TreeMap(PluginUtilities.ignoreCaseComparator));
		this.ht.put(ImageType.class, new TreeMap());
		
		// Seeds the font table with one standard FontType for each name in STANDARD_FONT_NAMES,
		// each stored under itself as key, so getFonts lists them even before any custom font is
		// registered.
		TreeMap fontType = (TreeMap) this.ht.get(FontType.class);
		FontType[] stFonts = new FontType[VelteraBeanConstants.STANDARD_FONT_NAMES.length];
		for (int i = 0; i < stFonts.length; i++) {
			FontType stFont = FontType.getStandardFont(VelteraBeanConstants.STANDARD_FONT_NAMES[i]);
			fontType.put(stFont, stFont);
		}
	}

    public void setRepository(Repository repository) {
        this.repository = repository;
    }
    
	public Repository getRepository() {
		return repository;
	}
    
	public VariableTypeList getVariableTypeList() {
		return variableTypeList;
	}

    public void addVariableListener(VariableListener listener){
        variableListeners.addElement(listener);
    }

    public void removeVariableListener(VariableListener listener){
        variableListeners.removeElement(listener);
    }
    
    /**
     * Standard fonts are already in the table from the constructor, so only custom fonts are
     * added, each keyed by the FontType object itself.
     */
    public void registerFont(FontType fontType){
    	if (!fontType.isStandardFont()) {
    		this.registerResource(fontType, fontType);	
    	}
    }

    /**
     * Null images are skipped; the others are stored under their lower-cased string form through
     * the public registerResource.
     */
    public void registerImage(ImageType imageType){
    	if (!imageType.isNullImage()) {
			this.registerResource(imageType.toString(), imageType);
    	}
    }

    /**
     * VelteraBeanConstants records the bean/property pair under the paragraph name in the
     * case-insensitive paragraph table.
     */
    public void registerParagraph(
			String paragraphName,
			Object propertyBean,
			String propertyName) {
    	TreeMap paragraphTable = (TreeMap) this.ht.get(ParagraphType.class);
		VelteraBeanConstants.registerParagraph(
				paragraphName,
				propertyBean,
				propertyName,
				paragraphTable);
	}

    public void unregisterParagraph(
			String paragraphName,
			Object propertyBean,
			String propertyName) {
    	TreeMap paragraphTable = (TreeMap) this.ht.get(ParagraphType.class);
		VelteraBeanConstants.unregisterParagraph(
				paragraphName,
				propertyBean,
				propertyName,
				paragraphTable);
	}

	/**
	 * A variable enters the list only if it is not external, its qualified name has no '(', and no
	 * variable with that qualified name is already present; listeners are told only in that case.
	 * The bean association is recorded whenever propertyBean is non-null, even for variables that
	 * were not added to the list.
	 */
	public void registerVariable(VariableType variable, Object propertyBean, String propertyName) {
		if (!variable.isExtVar() && variable.getQName().indexOf('(') < 0) {
			VariableType var = this.variableTypeList.findVariable(variable.getQName());
			if (var == null) {
				this.variableTypeList.addVariable(variable);
				this.fireVariablesAdded(new VariableType[] { variable });	
			}
		}
		if (propertyBean != null) {
			VelteraBeanConstants.registerVariable(variable.getQName(), propertyBean, propertyName,
					variableNamesMap);
		}
	}
	
	/**
	 * Lower-cases the key, so "LOGO.PNG" and "logo.png" fill the same slot. The resource must be a
	 * FontType, ImageType or ParagraphType, because the table is chosen by its runtime class.
	 */
	public void registerResource(
			String key,
			Object resource) {
		this.registerResource((Object) key.toLowerCase(), resource);
	}
	
    private void registerResource(
			Object key,
			Object resource){
        TreeMap resourceTable = (TreeMap) this.ht.get(resource.getClass());
		resourceTable.put(key, resource);
    }
	
	/**
	 * Listeners hear about the removal only when VelteraBeanConstants.unregisterVariable returns
	 * true; the lookup uses the variable's qualified name.
	 */
	public void unregisterVariable(VariableType variable, Object propertyBean, String propertyName) {
		if (VelteraBeanConstants.unregisterVariable(variable.getQName(), propertyBean, propertyName,
				this.variableNamesMap, null)) {
			this.fireVariablesRemoved(new VariableType[] { variable });
		}
	}

    private void fireVariablesAdded(VariableType[] variables){
		for (Iterator i = this.variableListeners.iterator(); i.hasNext();) {
			VariableListener listener = (VariableListener) i.next();
			listener.variablesAdded(variables);
		}
    }

    private void fireVariablesRemoved(VariableType[] variables){
		for (Iterator i = this.variableListeners.iterator(); i.hasNext();) {
			VariableListener listener = (VariableListener) i.next();
			listener.variablesRemoved(variables);
		}
    }

    /**
     * Asks each listener in turn whether it takes over the removal of var's associations, and
     * stops at the first one that answers true. With no listeners the result is false, so the
     * caller clears the properties itself.
     */
    private boolean fireAssociationToBeRemoved(VariableType var,
			Vector vector){
    	boolean result = false;
		for (Iterator i = this.variableListeners.iterator(); i.hasNext();) {
			VariableListener listener = (VariableListener) i.next();
			result = listener.associationToBeRemoved(var, vector);
			if (result) {
				break;
			}
		}
		return result;
    }

	/**
	 * Gathers the names of variables whose associations belong to provider, keeps only those still
	 * found in the variable list, and fires a single variablesRemoved. The array passed may be
	 * empty.
	 */
	public void removeVariableAssociations(ResourcesProvider provider) {
		Vector vector = new Vector();
		PropertyDescriptorRegistry.unregisterVariables(provider, variableNamesMap, vector);
		Vector variables = new Vector();
		for (Enumeration e = vector.elements(); e.hasMoreElements();) {
			VariableType vl = this.variableTypeList.findVariable(e.nextElement().toString());
			if (vl != null) {
				variables.addElement(vl);
			}
		}
		VariableType[] varsArray = new VariableType[variables.size()];
		variables.toArray(varsArray);
		this.fireVariablesRemoved(varsArray);
	}

    public void addVariableAssociations(Object provider){
        PropertyDescriptorRegistry.registerVariables(provider, variableNamesMap);
    }

    public void removeVariable(VariableType variable) {
        removeVariable(variable, true);
    }

    /**
     * Public entry point: the given variable is handled as the top item, not as a child.
     */
    public void removeVariable(VariableType variable, boolean resetProperty){
        removeVariable(variable, false, resetProperty);
    }

    /**
     * Works depth first, so children are removed before their parent. Children leave through
     * removeVariableFromTable and the top item through removeVariable; external variables stay in
     * the list. Its associations are then dropped from the map. They are cleared on the beans only
     * when some exist, both reset flags are true, and no listener claims them.
     */
    private void removeVariable(VariableType variable, boolean processingChild, boolean resetProperty){
        int childCount = variable.getChildCount();
        for (int i = 0; i < childCount; i++) {
    		this.removeVariable((VariableType)variable.getChildAt(i), true, resetProperty);
		}
        if (!variable.isExtVar()) {
        	if (processingChild) {
				this.variableTypeList.removeVariableFromTable(variable);
        	} else {
	        	this.variableTypeList.removeVariable(variable);
        	}
        }
        // The association list is read before the map entry is removed, so it is still available
        // for resetting the properties below.
        Vector associations = (Vector) variableNamesMap.get(variable.getQName());
        variableNamesMap.remove(variable.getQName());
        if (associations != null && associations.size() > 0 && resetPropertyEnabled && resetProperty && !fireAssociationToBeRemoved(variable, associations)) {
        	for (Enumeration e = associations.elements(); e.hasMoreElements();) {
        		ObjectPropertyCouple par = (ObjectPropertyCouple) e.nextElement();
        		if (par.object != null) {
        			// ReportGroup beans and pairs without a property name keep their value.
        			if (!(par.object instanceof ReportGroup) && par.propName != null) {
        			    PropertyDescriptorRegistry.setProperty(par.object, par.propName, null, null);
        			}
        		}
        	}
        }
    }

    /**
     * Returns null when nothing refers to the variable.
     */
    public Vector<ObjectPropertyCouple> getVariableAssociations(VariableType variable) {
        return variableNamesMap.get(variable.getQName());
    }

	/**
	 * Only pairs whose property name ends in " variable" are affected. For example, "value
	 * variable" becomes "value" and the picture is applied there. An unknown variable name does
	 * nothing.
	 */
	public void changeVariablePicture(String variableName, String picture) {
		Vector vector = (Vector) this.variableNamesMap.get(variableName);
		if (vector == null) {
			return;
		}
		for (Enumeration en = vector.elements(); en.hasMoreElements();) {
			ObjectPropertyCouple pair = (ObjectPropertyCouple) en.nextElement();
			if (pair.object != null && pair.propName != null) {
				if (pair.propName.endsWith(" variable")) {
					// se associato a una proprietà variable cambio il picture
					String propName = pair.propName.substring(0, pair.propName.length() - " variable".length());
					PropertyDescriptorRegistry.changeVariablePicture(pair.object, propName, picture);
				}
			}
		}
	}

    /**
     * The list is moved to newName even when oldName had none, which leaves a null value stored
     * under newName. Every referencing property is then set to the new name as a String.
     */
    public void renameVariable(String oldName, String newName){
		this.variableTypeList.renameVariable(oldName, newName);
        Vector associations = (Vector) variableNamesMap.get(oldName);
        variableNamesMap.remove(oldName);
        variableNamesMap.put(newName, associations);
		if (associations != null) {
			for (int i = 0; i < associations.size(); i++) {
				ObjectPropertyCouple var = (ObjectPropertyCouple) associations.elementAt(i);
                if (var.object != null && var.propName != null) {
                    PropertyDescriptorRegistry.setProperty(var.object, var.propName, newName, null);
                }
			}
		}
    }

	/**
	 * Same move as renameVariable on the paragraph table, except that referencing properties
	 * receive a new ParagraphType rather than a plain string.
	 */
	public void renameParagraph(String oldName, String newName){
        TreeMap paragraphsMap = (TreeMap) this.ht.get(ParagraphType.class);
        Vector associations = (Vector) paragraphsMap.get(oldName);
        paragraphsMap.remove(oldName);
        paragraphsMap.put(newName, associations);
		if (associations != null) {
			for (int i = 0; i < associations.size(); i++) {
				ObjectPropertyCouple var = (ObjectPropertyCouple) associations.elementAt(i);
                if (var.object != null && var.propName != null) {
                    PropertyDescriptorRegistry.setProperty(var.object, var.propName, new ParagraphType(newName), null);
                }
			}
		}
	}

	/**
	 * Drops the paragraph and sets every property that referred to it to null.
	 */
	public void removeParagraph(String paragraphName) {
		TreeMap paragraphsMap = (TreeMap) this.ht.get(ParagraphType.class);
		Vector associations = (Vector) paragraphsMap.get(paragraphName);
		paragraphsMap.remove(paragraphName);
		if (associations != null) {
			for (int i = 0; i < associations.size(); i++) {
				ObjectPropertyCouple var = (ObjectPropertyCouple) associations.elementAt(i);
                if (var.object != null && var.propName != null) {
                    PropertyDescriptorRegistry.setProperty(var.object, var.propName, null, null);
                }
			}
		}
	}

	public void registerParagraphs(Object[] headers){
        TreeMap paragraphTable = (TreeMap) this.ht.get(ParagraphType.class);
		for (int i = 0; i < headers.length; i++) {
			PropertyDescriptorRegistry.registerParagraphs(
					headers[i],
					paragraphTable);
		}
	}

	public FontType[] getFonts() {
		return this.getFonts(false);
	}

	/**
	 * Walks the font table in key order. With notStandard true, standard fonts are skipped. The
	 * array is never null, but it can be empty.
	 */
	public FontType[] getFonts(boolean notStandard) {
		TreeMap fontTypes = (TreeMap) this.ht.get(FontType.class);
		Vector buffer = new Vector();
		for (Iterator i = fontTypes.keySet().iterator(); i.hasNext();) {
			FontType fontType = (FontType) fontTypes.get(i.next());
			if (notStandard && fontType.isStandardFont()) {
				continue;
			}
			buffer.addElement(fontType);
		}
		FontType[] fontTypesArray = new FontType[buffer.size()];
		buffer.toArray(fontTypesArray);
		return fontTypesArray;
	}

	/**
	 * all=false returns only what get01or77Variables yields; all=true returns every variable in
	 * the list.
	 */
	public VariableType[] getVariables(boolean all) {
		if (all) {
			return this.variableTypeList.getAllVariables();
		}
		return this.variableTypeList.get01or77Variables();
	}

	public ImageType[] getImages() {
		TreeMap imageTypes = (TreeMap) this.ht.get(ImageType.class);
		Vector buffer = new Vector();
		for (Iterator i = imageTypes.keySet().iterator(); i.hasNext();) {
			ImageType imageType = (ImageType) imageTypes.get(i.next());
			buffer.addElement(imageType);
		}
		ImageType[] imageTypesArray = new ImageType[buffer.size()];
		buffer.toArray(imageTypesArray);
		return imageTypesArray;
	}

	public void setVariables(VariableType[] variableTypes) {
		this.variableTypeList.setVariables(variableTypes);
	}

	public FontType[] getNotStandardFonts() {
		return this.getFonts(true);
	}

	/**
	 * Any registered name gives a new ParagraphType, matched ignoring case; an unknown name gives
	 * null.
	 */
	public ParagraphType getParagraph(String paragraphName) {
		TreeMap paragraphTable = (TreeMap) this.ht.get(ParagraphType.class);
		if (paragraphTable.containsKey(paragraphName)) {
			return new ParagraphType(paragraphName);
		}
		return null; // paragrafo inesistente
	}

	public void setKeyStatus(VariableType keyStatus) {
		this.keyStatus = keyStatus;
	}

	public VariableType getKeyStatus() {
		return this.keyStatus;
	}

	public boolean isResetPropertyEnabled() {
		return resetPropertyEnabled;
	}

	public void setResetPropertyEnabled(boolean resetPropertyEnabled) {
		this.resetPropertyEnabled = resetPropertyEnabled;
	}

}
