/*
 * Mutable holder for a print job's options: the printer name, the copy count, and four Choice
 * settings for quality, chromacity, collation and sides. Each option is paired with a String
 * property exposed through a ...Variable getter and setter. The constructor gives every option a
 * default and leaves the String companions null. Nothing in the class reads the companions, and
 * toString reports the printer for display.
 */
package com.veltera.reportdesigner.beans.types;

public class PrintSetup
    {
        /**
         * Marker stored as the printer name when no specific printer is chosen; toString shows it
         * as "Default Printer".
         */
        public static final String    DEFAULT_PRINTER   = "$$default_printer$$";

        private String printerName;
        private int                   copies;
        private PrintQuality          quality;
        private PrintChromacity       chromacity;
        private PrintCollate          collate;
        private PrintSides            sides;
        
        /**
         * The companion strings start null and are independent of the settings above, so setting
         * one does not change the matching setting.
         */
        private String printerNameVar;
        private String                copiesVar;
        private String                qualityVar;
        private String                chromacityVar;
        private String                collateVar;
        private String                sidesVar;
        
        
        /**
         * Starts with the default-printer marker, one copy, and each Choice at its no-arg default,
         * which is value 0 (DEFAULT) for all four types.
         */
        public PrintSetup()
        {
            setPrinterName(DEFAULT_PRINTER);
            copies = 1;
            setQuality(new PrintQuality());
            setCollate(new PrintCollate());
            setSides(new PrintSides());
            setChromacity(new PrintChromacity());
        }
        
        
        public String getPrinterName()
        {
            return printerName;
        }
        public void setPrinterName(String printerName)
        {
            this.printerName = printerName;
        }
        public int getCopies()
        {
            return copies;
        }
        /**
         * Stored as given, with no check for zero or negative counts.
         */
        public void setCopies(int copies)
        {
            this.copies = copies;
        }
        public PrintQuality getQuality()
        {
            return quality;
        }
        /**
         * This setter and the other Choice setters keep the reference passed in and accept null
         * without a check.
         */
        public void setQuality(PrintQuality quality)
        {
            this.quality = quality;
        }
        public PrintCollate getCollate()
        {
            return collate;
        }
        public void setCollate(PrintCollate collate)
        {
            this.collate = collate;
        }
        public PrintChromacity getChromacity()
        {
            return chromacity;
        }
        public void setChromacity(PrintChromacity chromacity)
        {
            this.chromacity = chromacity;
        }
        public PrintSides getSides()
        {
            return sides;
        }
        public void setSides(PrintSides sides)
        {
            this.sides = sides;
        }


        public String getPrinterNameVariable()
        {
            return printerNameVar;
        }


        public void setPrinterNameVariable(String printerNameVar)
        {
            this.printerNameVar = printerNameVar;
        }


        public String getCopiesVariable()
        {
            return copiesVar;
        }


        public void setCopiesVariable(String copiesVar)
        {
            this.copiesVar = copiesVar;
        }


        public String getQualityVariable()
        {
            return qualityVar;
        }


        public void setQualityVariable(String qualityVar)
        {
            this.qualityVar = qualityVar;
        }


        public String getChromacityVariable()
        {
            return chromacityVar;
        }


        public void setChromacityVariable(String chromacityVar)
        {
            this.chromacityVar = chromacityVar;
        }


        public String getCollateVariable()
        {
            return collateVar;
        }


        public void setCollateVariable(String collateVar)
        {
            this.collateVar = collateVar;
        }


        public String getSidesVariable()
        {
            return sidesVar;
        }


        public void setSidesVariable(String sidesVar)
        {
            this.sidesVar = sidesVar;
        }
                
        /**
         * Null and the marker both print as "Default Printer"; any other name is returned as is.
         */
        public String toString()
        {
            return printerName != null && !DEFAULT_PRINTER.equals(printerName) ? printerName : "Default Printer";
        }
    }
