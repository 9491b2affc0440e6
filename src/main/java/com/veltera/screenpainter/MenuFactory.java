/*
 * Supplies a fresh MenuModel each time the bean factory asks for a new object, passing 0 to the
 * parent constructor.
 */
package com.veltera.screenpainter;

import com.veltera.screenpainter.model.MenuModel;

public class MenuFactory extends VelteraBeanFactory
{
    
    public MenuFactory()
    {
        super(0);
    }
    /**
     * @see com.veltera.screenpainter.VelteraBeanFactory#getNewObject()
     */
    public Object getNewObject()
    {
        return new MenuModel();
    }
}
