/*
 * Builds a GEF palette root from a fixed array of drawers that all start hidden, then reveals
 * every drawer at once when setDrawersVisible is called. A null array gives an empty palette and
 * turns both the constructor loop and setDrawersVisible into no-ops.
 */
package com.veltera.screenpainter;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteRoot;

public abstract class BasePaletteModel 
extends PaletteRoot {
	
	protected PaletteDrawer[] paletteDrawers;

	public BasePaletteModel(PaletteDrawer[] paletteDrawers) {
		this.paletteDrawers = paletteDrawers;
		if(this.paletteDrawers != null) {
			for(PaletteDrawer paletteDrawer : this.paletteDrawers) {
				// Each drawer is hidden before it is added, so nothing shows in the palette until
				// setDrawersVisible runs.
				paletteDrawer.setVisible(false); 
				add(paletteDrawer);
			}
		}
	}

	public PaletteDrawer[] getPaletteDrawers() {
		return paletteDrawers;
	}
	
	public void setDrawersVisible(IProject project) {
		if(paletteDrawers != null) {
			for(PaletteDrawer paletteDrawer : paletteDrawers) {
				paletteDrawer.setVisible(true);
			}
		}
	}

}
