/*
 * Slider bean backed by a JSlider. Every setter stores the property through the superclass first
 * and then copies it onto the Swing slider, which keeps the bean state and the drawn preview in
 * step. Tick-spacing and label-increment values of zero or less are kept in the bean but not
 * passed on, so the slider keeps its previous setting.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractSlider;
import com.veltera.screenpainter.beans.VelteraBeanConstants;

import javax.swing.JSlider;

public class SwingSlider extends AbstractSlider
{

    private static final long serialVersionUID = 1L;

    private JSlider slider = (JSlider) getComponent();

    public SwingSlider()
    {
        super(new JSlider());
    }

    @Override
    public int getType()
    {
        return VelteraBeanConstants.SWING_SLIDER;
    }

    public void setHorizontal(boolean horizontal)
    {
        super.setHorizontal(horizontal);
        slider.setOrientation(horizontal ? JSlider.HORIZONTAL : JSlider.VERTICAL);
    }

    @Override
    public void setTransparent(boolean transparent)
    {
        super.setTransparent(transparent);
        // Transparent means not opaque, so the slider stops painting its own background.
        slider.setOpaque(!transparent);
    }

    @Override
    public void setMinVal(int minVal)
    {
        super.setMinVal(minVal);
        slider.setMinimum(minVal);
    }

    @Override
    public void setMaxVal(int maxVal)
    {
        super.setMaxVal(maxVal);
        slider.setMaximum(maxVal);
    }

    @Override
    public void setShowTicks(boolean showTicks)
    {
        super.setShowTicks(showTicks);
        slider.setPaintTicks(showTicks);
    }

    @Override
    public void setShowLabels(boolean showLabels)
    {
        super.setShowLabels(showLabels);
        slider.setPaintLabels(showLabels);
    }

    @Override
    public void setValue(int value)
    {
        super.setValue(value);
        slider.setValue(value);
    }

    @Override
    public void setMinorTickSpacing(int minorTickSpacing)
    {
        super.setMinorTickSpacing(minorTickSpacing);
        if (minorTickSpacing > 0) {
            slider.setMinorTickSpacing(minorTickSpacing);
        }
    }

    @Override
    public void setMajorTickSpacing(int majorTickSpacing)
    {
        super.setMajorTickSpacing(majorTickSpacing);
        if (majorTickSpacing > 0) {
            slider.setMajorTickSpacing(majorTickSpacing);
        }

    }

    @Override
    public void setLabelsIncrement(int labelsIncrement)
    {
        super.setLabelsIncrement(labelsIncrement);
        if (labelsIncrement > 0) {
            // The label table is built from the slider's range at the moment of the call. With min
            // 0, max 100 and increment 25 it labels 0, 25, 50, 75 and 100, and it is not rebuilt
            // when the range changes later.
            slider.setLabelTable(slider.createStandardLabels(labelsIncrement));
        }
    }
}
