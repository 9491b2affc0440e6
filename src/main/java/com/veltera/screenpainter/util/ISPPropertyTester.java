/*
 * Answers expression property tests for the screen and report designer edit parts, so commands can
 * be enabled only where they apply. Each allow* property runs an if/else chain of instanceof
 * checks in which the first matching branch wins. It then compares the boolean with the expected
 * value through PluginUtilities.equals. hasName and hasId ignore the expected value and only check
 * whether getControlName or getControlId finds a value. Those two static helpers unwrap a
 * graphical or tree edit part to its model and then to the model's target bean, and read the name
 * or id from it. An unknown property always tests false.
 */
package com.veltera.screenpainter.util;

import com.veltera.reportdesigner.beans.ReportControl;
import com.veltera.reportdesigner.model.ReportComponentModel;
import com.veltera.reportdesigner.parts.ReportComponentEditPart;
import com.veltera.reportdesigner.parts.ReportComponentTreeEditPart;
import com.veltera.screenpainter.beans.AbstractBeanControl;
import com.veltera.screenpainter.beans.AbstractBeanToolbar;
import com.veltera.screenpainter.beans.AbstractBeanWindow;
import com.veltera.screenpainter.beans.AbstractRibbon;
import com.veltera.screenpainter.model.ComponentModel;
import com.veltera.screenpainter.model.RibbonModel;
import com.veltera.screenpainter.model.ToolbarModel;
import com.veltera.screenpainter.model.WindowModel;
import com.veltera.screenpainter.parts.ComponentEditPart;
import com.veltera.screenpainter.parts.ComponentTreeEditPart;
import com.veltera.screenpainter.parts.VelteraScreenPainterEditPart;
import com.veltera.screenpainter.parts.MenuEditPart;
import com.veltera.screenpainter.parts.MenuTreeEditPart;
import com.veltera.screenpainter.parts.RibbonEditPart;
import com.veltera.screenpainter.parts.RibbonTreeEditPart;
import com.veltera.screenpainter.parts.SplitPaneComponentEditPart;
import com.veltera.screenpainter.parts.StatusbarEditPart;
import com.veltera.screenpainter.parts.TabOrderableEditPart;
import com.veltera.screenpainter.parts.ToolbarEditPart;
import com.veltera.screenpainter.parts.ToolbarTreeEditPart;
import com.veltera.screenpainter.parts.WindowEditPart;
import com.veltera.screenpainter.parts.WindowTreeEditPart;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.gef.editparts.AbstractTreeEditPart;

public class ISPPropertyTester extends PropertyTester {

	public ISPPropertyTester() {
	}

	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		// Windows and split panes come before the generic component check, so they allow grouping
		// whatever ComponentEditPart would decide. Status bars, menus, ribbons and every tree edit
		// part are refused.
		if (property.equals("allowGroupItem")){
			boolean ret=false;
			if (receiver instanceof WindowEditPart)
				ret=true;
			else if (receiver instanceof SplitPaneComponentEditPart)
				ret=true;
			else if (receiver instanceof StatusbarEditPart)
				ret=false;
			else if (receiver instanceof MenuEditPart)
			    ret=false;
			else if (receiver instanceof RibbonEditPart)
              	ret=false;
			else if (receiver instanceof AbstractTreeEditPart)
				ret=false;
			else if (receiver instanceof ComponentEditPart){
			    ComponentEditPart ecp=(ComponentEditPart)receiver;
			    // A component allows grouping only when its parent edit part is not a ribbon, so
			    // ribbon items are excluded.
			    ret=!(ecp.getParent() instanceof RibbonEditPart);
			}
			// other tab-orderable edit parts allow group items only when they have a tab-orderable
			else if (receiver instanceof TabOrderableEditPart && ((TabOrderableEditPart)receiver).getTabOrderable()!=null)
				ret=true;
				
			
			// The result is never returned directly; it is compared with the expected value, so a
			// test expecting false passes for refused receivers.
			return PluginUtilities.equals(expectedValue,ret);
		}
		else if (property.equals("allowTabOrder")){
			boolean ret=false;
			// Unlike allowGroupItem, any TabOrderableEditPart qualifies here whether or not
			// getTabOrderable returns null; only menu tree parts among tree parts are refused
			// explicitly.
			if (receiver instanceof WindowEditPart)
				ret=true;
            else if (receiver instanceof SplitPaneComponentEditPart)
                ret=true;
			else if (receiver instanceof StatusbarEditPart)
				ret=false;
			else if (receiver instanceof MenuEditPart)
			    ret=false;
			else if (receiver instanceof MenuTreeEditPart)
				ret=false;
			else if (receiver instanceof TabOrderableEditPart){
				ret=true;
			}
			return PluginUtilities.equals(expectedValue,ret);
		}
		else if (property.equals("allowDataPool")){
			boolean ret=false;
			// Tree edit parts are rejected before the other checks, so only graphical parts can
			// qualify.
			if (receiver instanceof AbstractTreeEditPart)
				ret=false;
			else if (receiver instanceof ComponentEditPart){
			    ComponentEditPart ecp=(ComponentEditPart)receiver;
			    ret=!(ecp.getParent() instanceof RibbonEditPart);
			}
			else if (receiver instanceof VelteraScreenPainterEditPart)
				ret=true;
			return PluginUtilities.equals(expectedValue,ret);
		}
		else if (property.equals("allowAlign")){
			boolean ret=false;
			// Report components always allow alignment, while screen components allow it only
			// outside a ribbon.
			if (receiver instanceof ReportComponentEditPart)
			    ret=true;
			else if (receiver instanceof ComponentEditPart){
			    ComponentEditPart ecp=(ComponentEditPart)receiver;
			    ret=!(ecp.getParent() instanceof RibbonEditPart);
			}
			return PluginUtilities.equals(expectedValue,ret);
		}
		else if (property.equals("allowFrontBack")){
			boolean ret=false;
			// Status bars and menus are refused before the component check, so they never reach
			// the ribbon-parent test.
			if (receiver instanceof StatusbarEditPart)
				ret=false;
			else if (receiver instanceof MenuEditPart)
			    ret=false;
			else if (receiver instanceof ComponentEditPart){
			    ComponentEditPart ecp=(ComponentEditPart)receiver;
			    ret=!(ecp.getParent() instanceof RibbonEditPart);
			}
			return PluginUtilities.equals(expectedValue,ret);
		}
		else if (property.equals("hasName")){
			// The expected value plays no part here; the test is true whenever a name is found.
			String ret=getControlName(receiver);
			return ret!=null;
		}
        else if (property.equals("hasId")){
            String ret=getControlId(receiver);
            return ret!=null;
        }
		return false;
	}

    /**
     * Returns the id only for component edit parts, graphical or tree, whose model target is an
     * AbstractBeanControl; anything else gives null. graphical selects the graphical cast, and a tree
     * part turns it off.
     */
    public static String getControlId(Object obj){
        if (obj instanceof ComponentTreeEditPart || obj instanceof ComponentEditPart){
            boolean graphical=true;
            if (obj instanceof ComponentTreeEditPart){
                graphical=false;
            }
            ComponentModel cm=(graphical)?(ComponentModel)((ComponentEditPart)obj).getModel():
                (ComponentModel)((ComponentTreeEditPart)obj).getModel();
            Object target=cm.getTarget();
            if (target instanceof AbstractBeanControl){
                AbstractBeanControl abc=(AbstractBeanControl)target;
                // A null or empty id variable falls back to the numeric id, so an empty id
                // variable with id 5 yields "5".
                String idv=abc.getIdVariable();
                if (idv==null || idv.length()==0)
                idv=Integer.toString(abc.getId());
                return idv;
            }
        }
        return null;
    }
    
	public static String getControlName(Object obj){
		// tree is assigned inside each condition and is evaluated only when the graphical instanceof
		// fails, so in every branch it is true exactly for the tree variant and picks the matching
		// cast.
		boolean tree=false;
		if (obj instanceof ComponentEditPart || 
				(tree=(obj instanceof ComponentTreeEditPart))){
			ComponentModel cm=(tree)?(ComponentModel)((ComponentTreeEditPart)obj).getModel():
				(ComponentModel)((ComponentEditPart)obj).getModel();
			Object target=cm.getTarget();
			// A component whose target is not an AbstractBeanControl falls through to the null
			// return below.
			if (target instanceof AbstractBeanControl){
				return ((AbstractBeanControl)target).getName();
			}
			
		}
		else if (obj instanceof ToolbarEditPart || 
				(tree=(obj instanceof ToolbarTreeEditPart))){
			ToolbarModel tm=(tree)?(ToolbarModel)((ToolbarTreeEditPart)obj).getModel():
				(ToolbarModel)((ToolbarEditPart)obj).getModel();
			// The target is cast without a check, so a toolbar model's target must be an
			// AbstractBeanToolbar; ribbons, windows and report components below assume the same of
			// their own types.
			AbstractBeanToolbar abc=(AbstractBeanToolbar)tm.getTarget();
			return abc.getName();
		}
		else if (obj instanceof RibbonEditPart || 
                (tree=(obj instanceof RibbonTreeEditPart))){
			RibbonModel tm=(tree)?(RibbonModel)((RibbonTreeEditPart)obj).getModel():
				(RibbonModel)((RibbonEditPart)obj).getModel();
            AbstractRibbon abc=(AbstractRibbon)tm.getTarget();
            return abc.getName();
        }
		else if (obj instanceof WindowEditPart || 
                (tree=(obj instanceof WindowTreeEditPart))){
            WindowModel tm=(tree)?(WindowModel)((WindowTreeEditPart)obj).getModel():
                (WindowModel)((WindowEditPart)obj).getModel();
            AbstractBeanWindow abc=(AbstractBeanWindow)tm.getTarget();
            return abc.getName();
        }
        else if (obj instanceof ReportComponentEditPart || 
                (tree=(obj instanceof ReportComponentTreeEditPart))){
            ReportComponentModel tm=(tree)?(ReportComponentModel)((ReportComponentTreeEditPart)obj).getModel():
                (ReportComponentModel)((ReportComponentEditPart)obj).getModel();
            ReportControl abc=(ReportControl)tm.getTarget();
            return abc.getName();
        }
		return null;
	}
	
}
