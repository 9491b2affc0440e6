/*
 * Serializes screen painter beans to XML with java.beans.XMLEncoder. It installs persistence
 * delegates so font, tab page, border width, data definition, color and choice values are written
 * as constructor calls built from named properties, not as a no-argument constructor followed by
 * setters. Delegates for the fixed classes are registered once per writer in the constructor. The
 * ColorType and Choice delegates are registered lazily in writeObject against each instance's
 * runtime class, so subclasses get them too. The delegate objects are static and shared by every
 * writer.
 */
package com.veltera.screenpainter.util;

import com.veltera.screenpainter.beans.TabPage;
import com.veltera.screenpainter.beans.types.BorderWidths;
import com.veltera.screenpainter.beans.types.Choice;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.propertysheet.DataDefinition;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.OutputStream;

public class BeanWriter extends XMLEncoder {

    /**
     * Each String array names properties whose getter values become constructor arguments in that
     * order. For example, a BorderWidths is written as a constructor call taking top, left, bottom
     * and right.
     */
    private static final DefaultPersistenceDelegate fontTypeDelegate = new FontPersistenceDelegate();
    private static final DefaultPersistenceDelegate colorTypeDelegate = new ColorPersistenceDelegate();
    private static final DefaultPersistenceDelegate tabPageTypeDelegate =
        new DefaultPersistenceDelegate(new String[] {"title"});   //$NON-NLS-1$
    private static final DefaultPersistenceDelegate borderWidthsTypeDelegate =
        new DefaultPersistenceDelegate(new String[] {"top", "left", "bottom", "right"});   //$NON-NLS-1$   //$NON-NLS-2$   //$NON-NLS-3$   //$NON-NLS-4$
    private static final DefaultPersistenceDelegate dataDefinitionTypeDelegate =
    	new DefaultPersistenceDelegate(new String[] {"name"});   //$NON-NLS-1$
    private static final DefaultPersistenceDelegate choiceTypeDelegate = new ChoicePersistenceDelegate();

    /** The first failed write: the encoder does not throw it, it hands it to its exception listener. */
    private IOException writeError;

    /**
     * Creates an XMLEncoder to write Java Beans to the specified stream.
     *
     * @param out the output stream
     */
    public BeanWriter(OutputStream out) {
        super(out);
        ExceptionListener reporter = getExceptionListener();
        setExceptionListener(e -> {
            if (e instanceof IOException && writeError == null) {
                writeError = (IOException) e;
            }
            reporter.exceptionThrown(e);
        });

        setPersistenceDelegate(FontType.class, fontTypeDelegate);
        setPersistenceDelegate(TabPage.class, tabPageTypeDelegate);
        setPersistenceDelegate(BorderWidths.class, borderWidthsTypeDelegate);
        setPersistenceDelegate(DataDefinition.class, dataDefinitionTypeDelegate);
    }

    /**
     * The first write that failed, or null; complete once the writer is closed.
     */
    public IOException getWriteError() {
        return writeError;
    }

    @Override
	public void writeObject(Object o) {
    	// The identity check means setPersistenceDelegate runs only the first time this writer
    	// sees a given concrete class. The delegate must be in place before super.writeObject,
    	// because that is where the encoder looks it up for the object.
    	if (o instanceof ColorType) {
        	if (getPersistenceDelegate(o.getClass()) != colorTypeDelegate) {
        		setPersistenceDelegate(o.getClass(), colorTypeDelegate);
            }
        } else if (o instanceof Choice) {
        	if (getPersistenceDelegate(o.getClass()) != choiceTypeDelegate) {
        		setPersistenceDelegate(o.getClass(), choiceTypeDelegate);
            }
        }
    	super.writeObject(o);
    }
    
    /**
     * FontPersistenceDelegate, specializes DefaultPersistenceDelegate to skip the
     * default initialize behaviour.
     */
    private static class FontPersistenceDelegate extends DefaultPersistenceDelegate {

    	FontPersistenceDelegate() {
            super(new String[] { "displayName", "name", "size", "style", "handleName", "fileName", "copyResource" });   //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
        }

        /**
         * Because super.initialize is not called, nothing a FontType holds beyond the seven
         * constructor properties is written.
         */
        @Override
		protected void initialize(Class type, Object oldInstance,
                Object newInstance, Encoder out) {
            // Copy the font properties directly instead of encoding
            // the composite properties as separate statements
            ((FontType) oldInstance).copyFrom(((FontType) newInstance));
        }
    }

    private static class ColorPersistenceDelegate extends MyDefaultPersistenceDelegate {

    	ColorPersistenceDelegate() {
            super(new String[] { "color", "rgbBackground", "rgbForeground" });   //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
        }
    }

    private static class ChoicePersistenceDelegate extends MyDefaultPersistenceDelegate {

    	ChoicePersistenceDelegate() {
            super(new String[] { "value" });   //$NON-NLS-1$
        }
    }

    /**
     * MyDefaultPersistenceDelegate
     *
     * Avoids statement mismatches that results in warnings
     */
    private static class MyDefaultPersistenceDelegate extends DefaultPersistenceDelegate {

        MyDefaultPersistenceDelegate(String[] constructor) {
            super(constructor);
        }

        /**
         * The instance rebuilt during encoding counts as matching the original only when equals
         * says so. When it does not, the encoder writes a fresh instantiation expression instead
         * of initializing the existing object, so ColorType and Choice need a meaningful equals.
         */
        @Override
		protected boolean mutatesTo(Object oldInstance, Object newInstance) {
            return oldInstance.equals(newInstance);
        }
    }
}
