/*
 * Shows a JList in a panel that can add a column of four image buttons on its east side for
 * paging. After its normal painting, the list draws vertical divider bars from the widths in
 * columns; setColumns only replaces the array and repaints. The panel caches colors and font and
 * forwards them to the list, and the button images are loaded once into a static array that all
 * instances share.
 */
package com.veltera.screenpainter.beans.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class MyJListBox extends JPanel {
    private static final long serialVersionUID = 1L;
    
    private JPanel buttonPanel;
    private boolean paged;
    private JList list = new JList() {
        private static final long serialVersionUID = 1L;

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Each column's divider is a bar of its own thickness at the column's right edge. For
            // columns (100,2), (50,0), (80,3) there is a 2-pixel bar at x=98, none for the second
            // column, and a 3-pixel bar at 150+80-3=227.
            if (columns != null && columns.length > 0) {
                int nextWidth = 0;
                Color oldColor = g.getColor();
                g.setColor(getForeground());
                for (int n = 0; n < columns.length; n++) {
                    if (columns[n].divider > 0) {
                        int x = nextWidth + columns[n].width - columns[n].divider;
                        g.fillRect(x, 0, columns[n].divider, getHeight());
                    }
                    nextWidth += columns[n].width;
                }
                g.setColor(oldColor);
            }
        }
    };
    private MyColumn[] columns;
    private Color background;
    private Color foreground;
    private Font font;
    private static final String[] pagedImageNames = {
        "prev.gif", "prevpage.gif", "nextpage.gif", "next.gif" };
    /**
     * Computed once when the class loads, from a default scroll pane, so the button column has a
     * vertical scroll bar's width.
     */
    private static final int VSB_WIDTH = new JScrollPane()
            .getVerticalScrollBar().getPreferredSize().width;
    /**
     * Shared by all instances and filled by loadImages the first time any instance switches to
     * paged mode.
     */
    private static Image[] pagedImages;
    
    MyJListBox() {
        super(new BorderLayout());
        add(list, BorderLayout.CENTER);
    }
    
    private void createButtonPanel() {
        if (pagedImages == null) loadImages();
        buttonPanel = new JPanel(new GridLayout(4, 1)) {
            private static final long serialVersionUID = 1L;

            public Dimension getPreferredSize() {
                Dimension dim = super.getPreferredSize();
                dim.width = MyJListBox.VSB_WIDTH;
                return dim;
            }
        };
        // One button per image, stacked top to bottom in pagedImageNames order.
        for (int i = 0; i < pagedImages.length; i++) {
            buttonPanel.add(new JButton(new ImageIcon(pagedImages[i])));
        }
    }

    private void loadImages() {
        MediaTracker tracker = new MediaTracker(this);
        pagedImages = new Image[pagedImageNames.length];
        for (int i = 0; i < pagedImageNames.length; i++) {
            // Resources resolve relative to this class's package, and waitForAll blocks until
            // every image added so far has loaded.
            Image image = getToolkit().createImage(
                    getClass().getResource(pagedImageNames[i]));
            tracker.addImage(image, 0);
            try {
                tracker.waitForAll();
            } catch (InterruptedException e1) {
                // An interrupt ends the wait but restores the thread's flag, and the image is
                // stored anyway.
                Thread.currentThread().interrupt();
            }
            pagedImages[i] = image;
        }
    }

    FontMetrics getMetrics() {
        return list.getFontMetrics(list.getFont());
    }
    
    /**
     * Builds the button panel on first use and keeps it for later toggles; nothing happens when
     * the flag is unchanged.
     */
    void setPaged(boolean paged) {
        if(this.paged != paged) {
            this.paged = paged;
            if (this.paged) {
                if (buttonPanel == null) createButtonPanel();
                add(buttonPanel, BorderLayout.EAST);
            } else
                remove(buttonPanel);
            doLayout();
        }
    }
    
    void setColumns(MyColumn[] columns) {
        this.columns = columns;
        repaint();
    }
    
    public Color getBackground() {
        return background != null ? background : super.getBackground();
    }

    public Color getForeground() {
        return foreground != null ? foreground : super.getForeground();
    }
    
    public Font getFont() {
        return font != null ? font : super.getFont();
    }
    
    public void setBackground(Color c) {
        super.setBackground(c);
        background = c;
        // JPanel's constructor sets defaults before list is initialized, so list can be null here;
        // the value is still cached for getBackground.
        if(list != null) list.setBackground(c);
    }
    
    public void setForeground(Color c) {
        super.setForeground(c);
        foreground = c;
        if(list != null) list.setForeground(c);
    }

    public void setFont(Font f) {
        super.setFont(f);
        font = f;
        if(list != null) list.setFont(f);
    }
    
    static class MyColumn {
        int width;
        /**
         * Thickness in pixels of the bar drawn at the column's right edge; 0 draws none.
         */
        int divider;

        MyColumn(int width, int divider) {
            this.width = width;
            this.divider = divider;
        }
    }
}
