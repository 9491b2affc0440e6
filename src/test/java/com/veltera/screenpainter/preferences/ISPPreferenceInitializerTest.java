/*
 * Checks the defaults of the screen painter preference store and the static helpers that read and
 * change it. Defaults are read with the store's getDefault methods, so values a user has saved do
 * not affect those checks. The control defaults are compared with a new push button, one property
 * at a time, through the same descriptors the property sheet uses. The visibility and grid tests
 * write to the shared store and put it back, the first by showing the property again and the
 * second in a finally block.
 */
package com.veltera.screenpainter.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veltera.reportdesigner.beans.ReportLabel;
import com.veltera.screenpainter.VelteraScreenPainterPlugin;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.propertysheet.PropertyDescriptorRegistry;

import java.beans.PropertyDescriptor;
import java.util.Arrays;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

/** The defaults the plug-in starts from and the rules that the preference pages store by. */
class ISPPreferenceInitializerTest {

	/**
	 * The plug-in's store is shared by every test in the run, so any value set here stays visible
	 * to the other tests until it is restored.
	 */
	private final IPreferenceStore store = VelteraScreenPainterPlugin.getDefault().getPreferenceStore();

	@Test
	void defaultsOfTheDesignerTheCodeGeneratorAndEveryControl() throws Exception {
		assertEquals(10, store.getDefaultInt(ISPPreferenceInitializer.GRID_WIDTH_PROPERTY));
		assertTrue(store.getDefaultBoolean(ISPPreferenceInitializer.SNAP_TO_GUIDES_PROPERTY));
		assertEquals(new RGB(255, 0, 0), PreferenceConverter.getDefaultColor(store, ISPPreferenceInitializer.SNAP_TO_GUIDES_COLOR_PROPERTY));
		assertEquals(".cbl", store.getDefaultString(ISPPreferenceInitializer.PROG_FILE_SUFFIX_KEY));
		assertEquals(".wrk", store.getDefaultString(ISPPreferenceInitializer.WORKING_SUFFIX_KEY));
		assertTrue(store.getDefaultBoolean(ISPPreferenceInitializer.SPLIT_PROGRAM_KEY));
		assertEquals(ISPPreferenceInitializer.PROMPT, store.getDefaultInt(ISPPreferenceInitializer.SAVE_BEF_GEN_PROPERTY));
		assertEquals(ISPPreferenceInitializer.PROMPT,
				store.getDefaultInt(ISPPreferenceInitializer.DELETE_VARIABLES_WHEN_DELETE_REFERENCES));
		assertEquals("inch", store.getDefaultString(ISPPreferenceInitializer.REPORT_UNIT_KEY));
		// each control starts from what a new one of its kind has
		Object[] targets = VelteraBeanConstants.getScreenTargets();
		String button = VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_PUSH_BUTTON);
		// The screen targets and screenNames are parallel arrays: the index of the push button's
		// type name in screenNames picks its instance among the targets.
		Object pushButton = targets[Arrays.asList(VelteraBeanConstants.screenNames).indexOf(button)];
		int compared = 0;
		for (PropertyDescriptor d : PropertyDescriptorRegistry.getJPropertyDescriptors(pushButton.getClass())) {
			// A control default is keyed by the type name, a dot and the property name.
			String key = button + "." + d.getName();
			// Hidden default properties and properties that cannot be read have no default to
			// compare, so they are skipped.
			if (VelteraBeanConstants.isHiddenDefaultProperty(d.getName()) || d.getReadMethod() == null) {
				continue;
			}
			Object value = d.getReadMethod().invoke(pushButton);
			if (d.getPropertyType() == boolean.class) {
				assertEquals(value, store.getDefaultBoolean(key), key);
				compared++;
			} else if (d.getPropertyType() == int.class) {
				assertEquals(value, store.getDefaultInt(key), key);
				compared++;
			} else if (d.getPropertyType() == String.class) {
				// A null string property is stored as the empty string, so null is compared as "".
				assertEquals(value == null ? "" : value, store.getDefaultString(key), key);
				compared++;
			}
		}
		// Requiring more than ten comparisons stops the test from passing when the loop matches
		// almost nothing, for example when no descriptor has a boolean, int or String type.
		assertTrue(compared > 10, "compared " + compared);
		assertEquals("Push-Button", store.getDefaultString(button + ".title"));
	}

	@Test
	void reportLabelHasItsDefaultsUnderTheReportPrefixAndTheScreenLabelKeepsItsOwn() {
		ReportLabel report = new ReportLabel();
		String label = VelteraBeanConstants.getTypeName(report.getType());
		AbstractBeanControl screen = (AbstractBeanControl) VelteraBeanConstants.getScreenTargets()[Arrays
				.asList(VelteraBeanConstants.screenNames).indexOf(label)];
		// Report defaults are keyed under REPORT_PREFIX plus the type name, and screen defaults
		// under the bare type name, so the two labels keep separate lines values; both are read as
		// floats.
		assertEquals(report.getLines(), store.getDefaultFloat(ISPPreferenceInitializer.REPORT_PREFIX + label + ".lines"));
		assertEquals(screen.getLines(), store.getDefaultFloat(label + ".lines"));
	}

	@Test
	void hiddenPropertyIsStoredInvertedAndShowingItAgainRemovesTheKey() {
		// The stored flag records invisibility, the inverse of what isPropertyVisible returns.
		String key = VelteraBeanConstants.getTypeName(VelteraBeanConstants.SWING_ENTRY_FIELD) + ".max-text.invisible";
		assertTrue(ISPPreferenceInitializer.isPropertyVisible(store, VelteraBeanConstants.SWING_ENTRY_FIELD, "max-text"));
		ISPPreferenceInitializer.setPropertyVisible(store, VelteraBeanConstants.SWING_ENTRY_FIELD, "max-text", false);
		assertFalse(ISPPreferenceInitializer.isPropertyVisible(store, VelteraBeanConstants.SWING_ENTRY_FIELD, "max-text"));
		assertTrue(store.getBoolean(key));
		// the report designer keeps its own flags
		assertTrue(ISPPreferenceInitializer.reportDesignerIsPropertyVisible(store, VelteraBeanConstants.SWING_ENTRY_FIELD, "max-text"));
		ISPPreferenceInitializer.setPropertyVisible(store, VelteraBeanConstants.SWING_ENTRY_FIELD, "max-text", true);
		assertTrue(ISPPreferenceInitializer.isPropertyVisible(store, VelteraBeanConstants.SWING_ENTRY_FIELD, "max-text"));
		// Showing the property again removes the key rather than storing false, so the store holds
		// only the hidden properties.
		assertFalse(store.contains(key));
	}

	@Test
	void snapToGridRoundsEachEdgeToTheNearestGridLineOnlyWhenSnappingIsOn() {
		try {
			// A grid of 10 by 8 makes the roundings below easy to follow.
			store.setValue(ISPPreferenceInitializer.GRID_WIDTH_PROPERTY, 10);
			store.setValue(ISPPreferenceInitializer.GRID_HEIGHT_PROPERTY, 8);
			store.setValue(ISPPreferenceInitializer.SNAP_TO_GRID_PROPERTY, false);
			// With snapping off, the rectangle comes back unchanged.
			assertEquals(new Rectangle(23, 13, 4, -1), ISPPreferenceInitializer.screenPainterSnapToGrid(new Rectangle(23, 13, 4, -1)));
			// With snapping on, x 23 goes to 20 and y 13 goes to 16, the nearer multiple of 8;
			// width 4 goes to 0. The single values 25 and 12 each lie halfway between two grid
			// lines and go up to 30 and 16.
			store.setValue(ISPPreferenceInitializer.SNAP_TO_GRID_PROPERTY, true);
			// halves go up, a size of -1 (the control's own) stays
			assertEquals(new Rectangle(20, 16, 0, -1), ISPPreferenceInitializer.screenPainterSnapToGrid(new Rectangle(23, 13, 4, -1)));
			assertEquals(30, ISPPreferenceInitializer.screenPainterSnapToGridX(25));
			assertEquals(16, ISPPreferenceInitializer.screenPainterSnapToGridY(12));
			// the report designer has a grid of its own
			assertEquals(23, ISPPreferenceInitializer.reportDesignerSnapToGridX(23));
		} finally {
			// Resetting in finally keeps a failed assertion from leaving the changed grid in the
			// shared store.
			store.setToDefault(ISPPreferenceInitializer.GRID_WIDTH_PROPERTY);
			store.setToDefault(ISPPreferenceInitializer.GRID_HEIGHT_PROPERTY);
			store.setToDefault(ISPPreferenceInitializer.SNAP_TO_GRID_PROPERTY);
		}
	}
}
