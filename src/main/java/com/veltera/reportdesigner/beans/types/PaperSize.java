package com.veltera.reportdesigner.beans.types;

/**
 * Paper of a report: its format, its size as laid out in the chosen orientation, the four margins
 * and the header and footer texts. All lengths are in inches, so a landscape A4 page has width
 * 11.69 and height 8.27; the printable area is the size minus the margins on each axis.
 */
public class PaperSize
    {
        private PaperFormat      format;
        private float            width;
        private float            height;
        private PaperOrientation orientation;
        private float            marginTop;
        private float            marginBottom;
        private float            marginLeft;
        private float            marginRight;
        /**
         * Never null by default, because the paper size dialog shows both texts as they are.
         */
        private String           header = "";
        private String           footer = "";

        /**
         * A new paper is A4 in portrait with its default size and no margins, so the printable
         * width matches the 8.27 inches a new report starts with.
         */
        public PaperSize()
        {
            setFormat(new PaperFormat(PaperFormat.A4));
            setOrientation(new PaperOrientation(PaperOrientation.PORTRAIT));
            width = PaperFormat.getDefaultWidth(PaperFormat.A4, true);
            height = PaperFormat.getDefaultHeight(PaperFormat.A4, true);
        }

        public PaperFormat getFormat()
        {
            return format;
        }

        public void setFormat(PaperFormat format)
        {
            this.format = format;
        }

        public float getWidth()
        {
            return width;
        }

        public void setWidth(float width)
        {
            this.width = width;
        }

        public float getHeight()
        {
            return height;
        }

        public void setHeight(float height)
        {
            this.height = height;
        }

        public PaperOrientation getOrientation()
        {
            return orientation;
        }

        public void setOrientation(PaperOrientation orientation)
        {
            this.orientation = orientation;
        }

        /**
         * True only for an orientation of LANDSCAPE; a missing orientation counts as portrait.
         */
        public boolean isLandscape()
        {
            return orientation != null && orientation.getValue() == PaperOrientation.LANDSCAPE;
        }

        public float getMarginTop()
        {
            return marginTop;
        }

        public void setMarginTop(float marginTop)
        {
            this.marginTop = marginTop;
        }

        public float getMarginBottom()
        {
            return marginBottom;
        }

        public void setMarginBottom(float marginBottom)
        {
            this.marginBottom = marginBottom;
        }

        public float getMarginLeft()
        {
            return marginLeft;
        }

        public void setMarginLeft(float marginLeft)
        {
            this.marginLeft = marginLeft;
        }

        public float getMarginRight()
        {
            return marginRight;
        }

        public void setMarginRight(float marginRight)
        {
            this.marginRight = marginRight;
        }

        public String getHeader()
        {
            return header;
        }

        public void setHeader(String header)
        {
            this.header = header;
        }

        public String getFooter()
        {
            return footer;
        }

        public void setFooter(String footer)
        {
            this.footer = footer;
        }

        /**
         * Shown in the property sheet: the format name, the size for a custom format, and the
         * orientation, for example "A4, Portrait" or "Custom 8.5 x 12.0, Landscape".
         */
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            sb.append(format != null ? format.getName() : "Custom");
            if (format == null || format.getValue() == PaperFormat.CUSTOM)
            {
                sb.append(' ').append(width).append(" x ").append(height);
            }
            sb.append(", ").append(isLandscape() ? "Landscape" : "Portrait");
            return sb.toString();
        }
    }
