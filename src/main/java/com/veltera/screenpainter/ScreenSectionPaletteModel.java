/*
 * Palette model for the screen-section editor whose drawer visibility step can first remove
 * creation entries from the drawers. Entries are removed when the project's persistent property,
 * under the qualifier shown, equals the string "true" and the entry's uppercased id is in the
 * project's wd2-unsupported control set.
 */
package com.veltera.screenpainter;

import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.util.PluginUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.PaletteDrawer;

public class ScreenSectionPaletteModel extends BasePaletteModel {
    
    /**
     * The class constructor
     * @param drawers The palette drawers
     */
    public ScreenSectionPaletteModel(PaletteDrawer [] drawers) {
        super(drawers);
    }

    /**
     * Every non-null drawer is set visible. Entries are removed only when the project is non-null
     * and the property is exactly "true"; removed entries stay gone from that drawer on later
     * calls.
     */
    @Override
    public void setDrawersVisible(IProject project) {
        if (paletteDrawers != null) {
            for (PaletteDrawer drawer : paletteDrawers) {
                if (project != null && "true".equals(PluginUtilities.getPersistentProperty(project, "Default", "iscobolsp.showonlywd2supported"))) { //$NON-NLS-1$
                    // Iterates over a copy because drawer.remove changes the drawer's own child
                    // list during the loop.
                    List<?> children = new ArrayList(drawer.getChildren());
                    Set<String> wd2UnsupportedControls = VelteraBeanConstants.getWd2UnsupportedControls(project);
                    for (Object child : children) {
                        if (child instanceof CombinedTemplateCreationEntry) {
                            CombinedTemplateCreationEntry entry = (CombinedTemplateCreationEntry) child;
                            // Ids are uppercased before the lookup, so the set must hold uppercase
                            // names. The selection tool and separators are not
                            // CombinedTemplateCreationEntry instances and are never removed.
                            if (wd2UnsupportedControls.contains(entry.getId().toUpperCase())) {
                                drawer.remove(entry);
                            }
                        }
                    }
                }
                drawer.setVisible(true);
            }
        }

    }
}
