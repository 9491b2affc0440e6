/*
 * Choice of device for a file's ASSIGN clause, with index constants matching positions in names.
 * getCobolName turns the current selection into the clause keyword, and isOpenInputAllowed rules
 * out input on the three printer devices.
 */
package com.veltera.filedesigner.types;

import com.veltera.screenpainter.beans.types.Choice;

public class AssignDevice extends Choice{
	private static final String[]  names   = {
	  	"NONE",
    "INPUT",
    "OUTPUT",
    "INPUT/OUTPUT",
    "RANDOM",
    "DISK",
    "DISC",
    "PRINT",
    "PRINTER",
    "PRINTER-1",
    "TAPE",
    "CARD-PUNCH",
    "CARD-READER",
    "CASSETTE",
    "MAGNETIC-TAPE",
    "DISPLAY",
    "KEYBOARD",
    "CONSOLE",
    "MERGE",
    "SORT",
    "SORT-MERGE",
    "SORT-WORK"
  };
  
  public static final int NONE = 0;
  public static final int INPUT = 1;
  public static final int OUTPUT = 2;  
  public static final int INPUT_OUTPUT = 3;
  public static final int RANDOM = 4;
  public static final int DISK = 5;
  public static final int DISC = 6;
  public static final int PRINT = 7;
  public static final int PRINTER = 8;
  public static final int PRINTER_1 = 9;
  public static final int TAPE = 10;
  public static final int CARD_PUNCH = 11;
  public static final int CARD_READER = 12;
  public static final int CASSETTE = 13;  
  public static final int MAGNETIC_TAPE = 14;
  public static final int DISPLAY = 15;
  public static final int KEYBOARD = 16;
  public static final int CONSOLE = 17;
  public static final int MERGE = 18;
  public static final int SORT = 19;
  public static final int SORT_MERGE = 20;
  public static final int SORT_WORK = 21;
  
  /**
   * Maps a position in another ordering to an index of this class. RANDOM has no entry, so
   * position 4 gives DISK (5); CASSETTE and CARD_PUNCH are swapped relative to the constants, with
   * position 10 giving CASSETTE (13), and SORT and MERGE are swapped too. The array has 21 entries
   * against 22 names.
   */
  public static final int[] acu2is = {NONE,INPUT,OUTPUT,INPUT_OUTPUT,DISK,DISC,PRINT,PRINTER,PRINTER_1,TAPE,CASSETTE,
		  CARD_PUNCH,CARD_READER,CONSOLE,MAGNETIC_TAPE,DISPLAY,KEYBOARD,SORT,MERGE,SORT_MERGE,SORT_WORK};

	public AssignDevice(){};
	
	public AssignDevice(int value) {
        super(value);
    }
	
	 public String[] getNames() {
	        return names;
	    }
	 /**
	  * Differs from the display names in two ways: INPUT_OUTPUT yields INPUT-OUTPUT rather than
	  * INPUT/OUTPUT, and NONE or any index outside the constants yields an empty string.
	  */
	 public String getCobolName() {
		 switch (getSelection()) {
		 case INPUT: return "INPUT";
		 case OUTPUT: return "OUTPUT";
		 case INPUT_OUTPUT: return "INPUT-OUTPUT";
		 case RANDOM: return "RANDOM";
		 case DISK: return "DISK";
		 case DISC: return "DISC";
		 case PRINT: return "PRINT";
		 case PRINTER: return "PRINTER";
		 case PRINTER_1: return "PRINTER-1";
		 case TAPE: return "TAPE";
		 case CARD_PUNCH: return "CARD-PUNCH";
		 case CARD_READER: return "CARD-READER";
		 case CASSETTE: return "CASSETTE";
		 case MAGNETIC_TAPE: return "MAGNETIC-TAPE";
		 case DISPLAY: return "DISPLAY";
		 case KEYBOARD: return "KEYBOARD";
		 case CONSOLE: return "CONSOLE";
		 case MERGE: return "MERGE";
		 case SORT: return "SORT";
		 case SORT_MERGE: return "SORT-MERGE";
		 case SORT_WORK: return "SORT-WORK";
		 default: return "";
		 }
	 }
	 /**
	  * Printer devices cannot be opened for input.
	  */
	 public boolean isOpenInputAllowed() {
		 // Every other value, including NONE, allows input.
		 switch (getValue()) {
		 case PRINT:
		 case PRINTER:
		 case PRINTER_1:
			return false;
		default:
			return true;
		}
	 }
}
