/*
 * Status-bar bean that shows its panel list in a nested JPanel of absolutely placed JLabels. Every
 * setter that can change size, font or colours stores the value through the superclass and then
 * calls setPanelSettings. That method turns each StatusPanelSetting into a MyPanel and passes the
 * array to MyJStatusBar.setPanels, which rebuilds the labels. Font metrics are measured lazily and
 * cached; setFont measures them again before it re-applies the line count, so the bar height and
 * icon height follow the new font.
 */
package com.veltera.screenpainter.beans.swing;

import com.veltera.screenpainter.beans.AbstractBeanStatusbar;
import com.veltera.screenpainter.beans.VelteraBeanConstants;
import com.veltera.screenpainter.beans.types.ColorType;
import com.veltera.screenpainter.beans.types.FontType;
import com.veltera.screenpainter.beans.types.SPAlignment;
import com.veltera.screenpainter.beans.types.SPStyle;
import com.veltera.screenpainter.beans.types.StatusPanelSetting;
import com.veltera.screenpainter.beans.types.StatusPanelSettingList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SwingStatusbar extends AbstractBeanStatusbar
{
    
    private MyJStatusBar statusBar;
    /**
     * Zero means not yet measured; getFontWidth and getFontHeight measure on demand.
     */
    private int fontWidth;
    private int fontHeight;

    public SwingStatusbar()
    {
        super(new MyJStatusBar());
    }
    
    protected void initializeComponent()
    {
        statusBar = (MyJStatusBar) getComponent();
        super.initializeComponent();
    }

    private void computeFontSize()
    {
        FontMetrics metrics = statusBar.getMetrics();
        // Average digit width is the width of the digit string divided by 10 with integer
        // division, so a measured 77 pixels gives 7.
        fontWidth = metrics.stringWidth("01234567890") / 10;
        fontHeight = metrics.getHeight();
    }
    
    int getFontHeight() {
        if (fontHeight == 0)  {
            computeFontSize();
        }
        return fontHeight;
    }
    
    int getFontWidth() {
        if (fontWidth == 0)  {
            computeFontSize();
        }
        return fontWidth;
    }
    
    @Override
    public void setCellSize(int cellWidth, int cellHeight)
    {
        // Only a real change rebuilds the panels, because panel pixel widths are the setting
        // widths times cellWidth.
        if(cellWidth != this.cellWidth || cellHeight != this.cellHeight) {
            super.setCellSize(cellWidth, cellHeight);
            setPanelSettings(getPanelSettings());
        }
    }
    
    @Override
    public void setLines(float lines)
    {
        super.setLines(lines);
        // Height is lines times font height, truncated, so 1.5 lines at a 16 pixel font gives 24
        // pixels. setPanelHeight already re-lays the old panels, and the next call rebuilds them
        // from the settings.
        statusBar.setPanelHeight((int) (lines * getFontHeight()));
        setPanelSettings(getPanelSettings());
    }
    
    @Override
    public void setFont(FontType font)
    {
        super.setFont(font);
        // Metrics must be refreshed before setLines, because it reads getFontHeight to size the
        // bar.
        computeFontSize();
        setLines(getLines());
        setPanelSettings(getPanelSettings());
    }

    @Override
    public void setColor(ColorType color)
    {
        super.setColor(color);
        setPanelSettings(getPanelSettings());
    }

    @Override
    public void setPanelSettings(StatusPanelSettingList panelSettings)
    {
        super.setPanelSettings(panelSettings);
        int count = panelSettings.getSettingCount();
        // An empty list removes every label from the bar through setPanels(null).
        if (count > 0) {
            MyJStatusBar.MyPanel[] panels = new MyJStatusBar.MyPanel[count];
            for (int i = 0; i < count; i++) {
                StatusPanelSetting panel = (StatusPanelSetting) panelSettings.getSettingAt(i);
                ImageIcon icon = null;
                if (panel.getBitmap() != null) {
                    int number = panel.getBitmapNumber();
                    // A bitmap number below 1 is raised to 1. The icon height is the same lines
                    // times font height used for the bar, so the icon fits the panel.
                    if (number < 1) {
                        number = 1;
                    }
                    icon = VelteraBeanConstants.getIcon(panel.getBitmap().getImage(), number, panel.getBitmapWidth(), (int) (getLines()*getFontHeight())); 
                }
                Color back = null;
                Color fore = null;
                // A panel's own background colour wins over its combined colour, and missing or
                // disabled colours are skipped. If neither applies, back stays null and setPanels
                // uses the bar's default.
                if (panel.getBackgroundColor() != null && !panel.getBackgroundColor().isDisabled()) {
                    back = panel.getBackgroundColor().getBackgroundColor(palette);
                } else if (panel.getColor() != null && !panel.getColor().isDisabled()) {
                    back = panel.getColor().getBackgroundColor(palette);
                }
                // Foreground follows the same order: the explicit foreground first, then the
                // combined colour.
                if (panel.getForegroundColor() != null && !panel.getForegroundColor().isDisabled()) {
                    fore = panel.getForegroundColor().getForegroundColor(palette);
                } else if (panel.getColor() != null && !panel.getColor().isDisabled()) {
                    fore = panel.getColor().getForegroundColor(palette);
                }
                // Width is in cells, so 10 cells at a cellWidth of 8 give 80 pixels. A negative
                // setting width stays negative when cellWidth is positive, and setPanels reads
                // that as fill the rest for the last panel.
                panels[i] = new MyJStatusBar.MyPanel(panel.getWidth() * cellWidth, panel.getStyle().getValue(), panel.getAlignment().getValue(),
                        panel.getBitmapAlignment().getValue(), panel.getText(), icon, back, fore);
            }
            statusBar.setPanels(panels);
        } else {
            statusBar.setPanels(null);
        }
        
    }

    public int getType()
    {
        return VelteraBeanConstants.SWING_STATUS_BAR;
    }
    
    @Override
    public void setGrip(boolean grip)
    {
        super.setGrip(grip);
        // The flag must be set before the rebuild, because setPanels adds the grip only when
        // hasGrip is true.
        statusBar.setGrip(grip);
        setPanelSettings(getPanelSettings());
    }
    
    @Override
    public void refreshComponent()
    {
        super.refreshComponent();
        setPanelSettings(getPanelSettings());
    }
    
    /**
     * Null-layout JPanel that draws the status bar. Each MyPanel becomes a JLabel placed left to
     * right at full bar height, optionally followed by a 17 by 17 grip in the right corner.
     */
    private static class MyJStatusBar extends JPanel {
    
        private static final long serialVersionUID = 1L;

        static class MyPanel {
            int width;
            int borderStyle;
            int panelAlignment;
            int bitmapAlignment;
            String text;
            ImageIcon icon;
            Color back;
            Color fore;
            
            MyPanel(int width, int borderStyle, int panelAlignment,
                    int bitmapAlignment, String text, ImageIcon icon, Color back, Color fore) {
                this.width = width;
                this.borderStyle = borderStyle;
                this.panelAlignment = panelAlignment;
                this.bitmapAlignment = bitmapAlignment;
                this.text = text;
                this.icon = icon;
                this.back = back;
                this.fore = fore;
            }
        }
        
        private MyPanel[] panels;
        private boolean hasGrip;
        private int panelHeight;
        
        /**
         * Each status bar has its own grip label. It also serves getMetrics as the component
         * that reports font metrics.
         */
        private final JLabel grip = new JLabel() {
            
            private static final long serialVersionUID = 1L;
            
            // Matches the 17 pixels that setPanels reserves at the right edge for the grip.
            private Dimension prefSize = new Dimension(17,17);

            // draws the diagonal size grip in the lower right corner
            @Override
            public void paintComponent(Graphics g) {
                // Each line runs from 3 pixels left of the right edge to 3 pixels above the
                // bottom. Offsets 17/16, 12/11 and 7/6 give pairs of white highlights, and 15/14,
                // 10/9 and 5/4 give gray shadow lines beside them.
                g.setColor(Color.white);
                g.drawLine(getWidth() - 3, getHeight() - 17, getWidth() - 17, getHeight() - 3);
                g.drawLine(getWidth() - 3, getHeight() - 16, getWidth() - 16, getHeight() - 3);

                g.drawLine(getWidth() - 3, getHeight() - 12, getWidth() - 12, getHeight() - 3);
                g.drawLine(getWidth() - 3, getHeight() - 11, getWidth() - 11, getHeight() - 3);

                g.drawLine(getWidth() - 3, getHeight() - 7, getWidth() - 7, getHeight() - 3);
                g.drawLine(getWidth() - 3, getHeight() - 6, getWidth() - 6, getHeight() - 3);

                g.setColor(Color.gray);
                g.drawLine(getWidth() - 3, getHeight() - 5, getWidth() - 5, getHeight() - 3);
                g.drawLine(getWidth() - 3, getHeight() - 15, getWidth() - 15, getHeight() - 3);
                g.drawLine(getWidth() - 3, getHeight() - 10, getWidth() - 10, getHeight() - 3);
                g.setColor(Color.gray);
                g.drawLine(getWidth() - 3, getHeight() - 14, getWidth() - 14, getHeight() - 3);
                g.drawLine(getWidth() - 3, getHeight() - 9, getWidth() - 9, getHeight() - 3);

                g.drawLine(getWidth() - 3, getHeight() - 4, getWidth() - 4, getHeight() - 3);
            }
            
            public Dimension getPreferredSize()
            {
                return prefSize;
            }
        };

        MyJStatusBar()
        {
            // With no layout manager, the setBounds calls in setPanels alone decide where each
            // label sits.
            setLayout(null);
        }
        
        void setPanels(MyPanel[] panels)
        {
            this.panels = panels;
            removeAll();
            if (this.panels != null && this.panels.length > 0) {
                int x = 0;
                for (int i = 0; i < this.panels.length; i++) {
                    JLabel label = new JLabel();
                    label.setFont(getFont());
                    // Only labels with their own background become opaque; the others stay
                    // non-opaque and show the bar behind them.
                    if (this.panels[i].back != null) {
                        label.setOpaque(true);
                        label.setBackground(this.panels[i].back);
                    } else {
                        label.setBackground(getBackground());
                    }
                    if (this.panels[i].fore != null) {
                        label.setForeground(this.panels[i].fore);
                    } else {
                        label.setForeground(getForeground());
                    }
                    
                    label.setText(this.panels[i].text);
                    label.setIcon(this.panels[i].icon);
                    // Codes 1 to 5 select left, center, right, leading and trailing, and any other
                    // value keeps the JLabel default. The same codes set the text position
                    // relative to the icon below.
                    switch (this.panels[i].panelAlignment) {
                    case SPAlignment.LEFT:
                        label.setHorizontalAlignment(JLabel.LEFT);
                        break;
                    case SPAlignment.CENTER:
                        label.setHorizontalAlignment(JLabel.CENTER);
                        break;
                    case SPAlignment.RIGHT:
                        label.setHorizontalAlignment(JLabel.RIGHT);
                        break;
                    case SPAlignment.LEADING:
                        label.setHorizontalAlignment(JLabel.LEADING);
                        break;
                    case SPAlignment.TRAILING:
                        label.setHorizontalAlignment(JLabel.TRAILING);
                        break;
                    }
                    
                    switch (this.panels[i].bitmapAlignment) {
                    case SPAlignment.LEFT:
                        label.setHorizontalTextPosition(JLabel.LEFT);
                        break;
                    case SPAlignment.CENTER:
                        label.setHorizontalTextPosition(JLabel.CENTER);
                        break;
                    case SPAlignment.RIGHT:
                        label.setHorizontalTextPosition(JLabel.RIGHT);
                        break;
                    case SPAlignment.LEADING:
                        label.setHorizontalTextPosition(JLabel.LEADING);
                        break;
                    case SPAlignment.TRAILING:
                        label.setHorizontalTextPosition(JLabel.TRAILING);
                        break;
                    }
                    
                    // Style 0 removes the border, 1 and 2 give lowered and raised bevels, and
                    // other values keep the default.
                    switch (this.panels[i].borderStyle) {
                    case SPStyle.FLAT:
                        label.setBorder(null);
                        break;
                    case SPStyle.LOWERED:
                        label.setBorder(BorderFactory.createLoweredBevelBorder());
                        break;
                    case SPStyle.RAISED:
                        label.setBorder(BorderFactory.createRaisedBevelBorder());
                        break;
                    }
                    int panelWidth = this.panels[i].width;
                    // A negative width on the last panel fills the remaining width minus the 17
                    // pixels kept for the grip. On a 400 pixel bar with 200 already used, it gets
                    // 183.
                    if (i == this.panels.length - 1 && panelWidth < 0) {
                        panelWidth = getSize().width - x - 17;
                    }
                    label.setBounds(x, 0, panelWidth, panelHeight);
                    // Running x offset: panels of 80 and 120 pixels put the second label at x=80.
                    x+=panelWidth;
                    this.add(label);
                }
                if (hasGrip) {
                    // The grip hugs the right edge; on a bar shorter than 17 pixels its top is
                    // clamped to 0.
                    grip.setBounds(getWidth()-17, Math.max(0, panelHeight - 17), 17, 17);
                    add(grip);
                }
            }
        }

        void setPanelHeight(int height)
        {
            this.panelHeight = height;
            setSize(getSize().width, this.panelHeight);
        }
        
        void setGrip(boolean grip)
        {
            this.hasGrip = grip;
        }
        
        FontMetrics getMetrics()
        {
            // Any component can give metrics for a font, so this bar's grip label is asked, using
            // this bar's font.
            return grip.getFontMetrics(getFont());
        }
        
        public void setSize(int width, int height)
        {
            super.setSize(width, height);
            // Every resize re-lays the current panels, so a last panel that fills the rest follows
            // the new width.
            this.panelHeight = height;
            setPanels(this.panels);
        }
    };
    
}
