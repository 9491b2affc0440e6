/*
 * Builds a status bar whose labels get absolute bounds, because the bar has no layout manager.
 * setPanels turns each MyPanel description into a JLabel placed left to right, using the panel's
 * width and the bar's height. When the grip flag is on, it then places a shared 17×17 grip label
 * in the bottom-right corner. setSize stores the new height and rebuilds everything, and
 * setPanelHeight goes through setSize, so a resize reruns setPanels with the current panels, grip
 * flag and width.
 */
package com.veltera.screenpainter.beans.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

class MyJStatusBar extends JPanel {
    private static final long serialVersionUID = 1L;

    private MyPanel[] panels;
    private boolean hasGrip;
    private int panelHeight;
    /**
     * One label shared by all status bars; it draws a resize grip as diagonal strokes instead of
     * text.
     */
    private static final JLabel grip = new JLabel() {
	    private static final long serialVersionUID = 1L;
	    private Dimension prefSize = new Dimension(17, 17);

	    // Each stroke runs from the right edge at height minus k to the bottom at width minus k, 3
	    // pixels in from both edges; in a 17×17 label, k=17 gives (14,0) to (0,14). White strokes
	    // at 17/16, 12/11 and 7/6 pair with gray ones at 15/14, 10/9 and 5/4 to form three ridges.
	    public void paintComponent(Graphics g) {
	        g.setColor(Color.white);
	        g.drawLine(getWidth() - 3, getHeight() - 17, getWidth() - 17,
	                getHeight() - 3);
	        g.drawLine(getWidth() - 3, getHeight() - 16, getWidth() - 16,
	                getHeight() - 3);
	        g.drawLine(getWidth() - 3, getHeight() - 12, getWidth() - 12,
	                getHeight() - 3);
	        g.drawLine(getWidth() - 3, getHeight() - 11, getWidth() - 11,
	                getHeight() - 3);
	        g.drawLine(getWidth() - 3, getHeight() - 7, getWidth() - 7,
	                getHeight() - 3);
	        g.drawLine(getWidth() - 3, getHeight() - 6, getWidth() - 6,
	                getHeight() - 3);
	        g.setColor(Color.gray);
	        g.drawLine(getWidth() - 3, getHeight() - 5, getWidth() - 5,
	                getHeight() - 3);
	        g.drawLine(getWidth() - 3, getHeight() - 15, getWidth() - 15,
	                getHeight() - 3);
	        g.drawLine(getWidth() - 3, getHeight() - 10, getWidth() - 10,
	                getHeight() - 3);
	        g.setColor(Color.gray);
	        g.drawLine(getWidth() - 3, getHeight() - 14, getWidth() - 14,
	                getHeight() - 3);
	        g.drawLine(getWidth() - 3, getHeight() - 9, getWidth() - 9,
	                getHeight() - 3);
	        g.drawLine(getWidth() - 3, getHeight() - 4, getWidth() - 4,
	                getHeight() - 3); 
	    }
	    
	    /* (non-Javadoc)
	     * @see javax.swing.JComponent#getPreferredSize()
	     */
	    public Dimension getPreferredSize() {
	        // Always the same 17×17 size, which setPanels subtracts from the last panel and uses
	        // to place the grip.
	        return prefSize;
	    }
    }; 
    
    MyJStatusBar() {
        super();
        // With no layout manager, setPanels sets every child's bounds directly.
        setLayout(null);
    }
    
    void setPanels(MyPanel[] panels) {
        this.panels = panels;
        // Rebuilds from scratch on each call; with null or empty panels the bar has no children.
        removeAll();
        if (this.panels != null && this.panels.length > 0) {
            int next = 0;
            for (int n = 0; n < this.panels.length; n++) {
                JLabel label = new JLabel();
                label.setFont(getFont());
                // A panel color makes the label opaque; otherwise the label gets the bar's color
                // but stays non-opaque, so the bar shows through.
                if (this.panels[n].back != null) {
                    label.setOpaque(true);
                    label.setBackground(this.panels[n].back);
                } else label.setBackground(getBackground());
                if (this.panels[n].fore != null)
                    label.setForeground(this.panels[n].fore);
                else label.setForeground(getForeground());
                label.setText(this.panels[n].text);
                label.setIcon(this.panels[n].icon);
                // Codes 1 to 5 map to LEFT, CENTER, RIGHT, LEADING and TRAILING, and any other
                // value keeps JLabel's default. bitmapAlignment below uses the same codes for the
                // text's position relative to the icon.
                switch (this.panels[n].panelAlignment) {
                case 1:
                    label.setHorizontalAlignment(JLabel.LEFT);
                    break;
                case 2:
                    label.setHorizontalAlignment(JLabel.CENTER);
                    break;
                case 3:
                    label.setHorizontalAlignment(JLabel.RIGHT);
                    break;
                case 4:
                    label.setHorizontalAlignment(JLabel.LEADING);
                    break;
                case 5:
                    label.setHorizontalAlignment(JLabel.TRAILING);
                    break;
                }
                switch (this.panels[n].bitmapAlignment) {
                case 1:
                    label.setHorizontalTextPosition(JLabel.LEFT);
                    break;
                case 2:
                    label.setHorizontalTextPosition(JLabel.CENTER);
                    break;
                case 3:
                    label.setHorizontalTextPosition(JLabel.RIGHT);
                    break;
                case 4:
                    label.setHorizontalTextPosition(JLabel.LEADING);
                    break;
                case 5:
                    label.setHorizontalTextPosition(JLabel.TRAILING);
                    break;
                }
                // 0 clears the border, 1 gives a lowered bevel and 2 a raised bevel; other values
                // leave the border as it is.
                switch (this.panels[n].borderStyle) {
                case 0:
                    label.setBorder(null);
                    break;
                case 1:
                    label.setBorder(BorderFactory.createLoweredBevelBorder());
                    break;
                case 2:
                    label.setBorder(BorderFactory.createRaisedBevelBorder());
                    break;
                }
                // Labels sit edge to edge from x=0. Widths 100, 80 and 60 give labels at x=0 width
                // 100, x=100 width 80 and x=180 width 43, because the last one always loses the
                // grip's 17 pixels.
                int width = this.panels[n].width;
                if (n == this.panels.length-1)
                    width -= grip.getPreferredSize().width; // makes room for grip
                label.setBounds(next, 0, width, panelHeight);
                next += width;
                add(label);
            }
            
            if (hasGrip) {
                // Right-aligned to the bar's width at the time of the call and bottom-aligned to
                // panelHeight, clamped at y=0 when the bar is shorter than 17.
                grip.setBounds(getWidth()-grip.getPreferredSize().width, // 17
                        Math.max(0, panelHeight-17),
                        17, 17);
            add(grip);
            }
        }
    }
    
    void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        setSize(getSize().width, this.panelHeight);
    }
    
    /**
     * Only stores the flag; it takes effect on the next setPanels or setSize.
     */
    void setGrip(boolean hasGrip) {
        this.hasGrip = hasGrip;
    }
    
    FontMetrics getMetrics() {
        return grip.getFontMetrics(getFont());
    }
    
    public void setSize(int width, int height) {
        super.setSize(width, height);
        this.panelHeight = height;
        // Reapplies the new height to every label and moves the grip to the new corner.
        setPanels(panels); // recalc panel widths
    }

    /**
     * Describes one status bar section: width is in pixels, and the int codes follow the switches
     * in setPanels.
     */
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
                int bitmapAlignment, String text, ImageIcon icon, Color back,
                Color fore) {
            this.width = width;
            this.borderStyle = borderStyle;
            this.panelAlignment = panelAlignment;
            this.bitmapAlignment = bitmapAlignment;
            this.text = text;
            this.icon =icon;
            this.back = back;
            this.fore = fore;
        }
    }
}
