/* Stand-in for the velteRa COBOL editor plug-in's table of compiler token numbers, which is not
 * served: the numbers of the reserved words that the FD/SELECT importers compare the analysed
 * tokens with, taken from the compiler's own token numbering. */
package com.veltera.plugins.editor.util.intf;

import com.veltera.compiler.CobolToken;

public class CompilerTokens {

	public final int ACCESS = CobolToken.ACCESS;
	public final int ALTERNATE = CobolToken.ALTERNATE;
	public final int ARE = CobolToken.ARE;
	public final int AREA = CobolToken.AREA;
	public final int AREAS = CobolToken.AREAS;
	public final int AS = CobolToken.AS;
	public final int ASSIGN = CobolToken.ASSIGN;
	public final int AT = CobolToken.AT;
	public final int AUTOMATIC = CobolToken.AUTOMATIC;
	public final int BINARY = CobolToken.BINARY;
	public final int BLOCK = CobolToken.BLOCK;
	public final int BOTTOM = CobolToken.BOTTOM;
	public final int CHARACTER = CobolToken.CHARACTER;
	public final int CHARACTERS = CobolToken.CHARACTERS;
	public final int CLASS = CobolToken.CLASS;
	public final int COLLATING = CobolToken.COLLATING;
	public final int COMPRESSION = CobolToken.COMPRESSION;
	public final int CONTAINS = CobolToken.CONTAINS;
	public final int CONTROL = CobolToken.CONTROL;
	public final int DATA = CobolToken.DATA;
	public final int DELIMITER = CobolToken.DELIMITER;
	public final int DEPENDING = CobolToken.DEPENDING;
	public final int DISC = CobolToken.DISC;
	public final int DISK = CobolToken.DISK;
	public final int DUPLICATES = CobolToken.DUPLICATES;
	public final int DYNAMIC = CobolToken.DYNAMIC;
	public final int ENCRYPTION = CobolToken.ENCRYPTION;
	public final int EXCLUSIVE = CobolToken.EXCLUSIVE;
	public final int EXTERNAL = CobolToken.EXTERNAL;
	public final int FD = CobolToken.FD;
	public final int FILE = CobolToken.FILE;
	public final int FILE_ID = CobolToken.FILE_ID;
	public final int FOOTING = CobolToken.FOOTING;
	public final int FROM = CobolToken.FROM;
	public final int GLOBAL = CobolToken.GLOBAL;
	public final int ID = CobolToken.ID;
	public final int IN = CobolToken.IN;
	public final int INDEXED = CobolToken.INDEXED;
	public final int INPUT = CobolToken.INPUT;
	public final int INPUT_OUTPUT = CobolToken.INPUT_OUTPUT;
	public final int IS = CobolToken.IS;
	public final int KEY = CobolToken.KEY;
	public final int LABEL = CobolToken.LABEL;
	public final int LINAGE = CobolToken.LINAGE;
	public final int LINE = CobolToken.LINE;
	public final int LINES = CobolToken.LINES;
	public final int LOCK = CobolToken.LOCK;
	public final int MANUAL = CobolToken.MANUAL;
	public final int MASS_UPDATE = CobolToken.MASS_UPDATE;
	public final int MODE = CobolToken.MODE;
	public final int MULTIPLE = CobolToken.MULTIPLE;
	public final int NO = CobolToken.NO;
	public final int NOT = CobolToken.NOT;
	public final int OF = CobolToken.OF;
	public final int OMITTED = CobolToken.OMITTED;
	public final int ON = CobolToken.ON;
	public final int OPTIONAL = CobolToken.OPTIONAL;
	public final int ORGANIZATION = CobolToken.ORGANIZATION;
	public final int OUTPUT = CobolToken.OUTPUT;
	public final int PADDING = CobolToken.PADDING;
	public final int PRINT = CobolToken.PRINT;
	public final int PRINTER = CobolToken.PRINTER;
	public final int PRINTER_1 = CobolToken.PRINTER_1;
	public final int RANDOM = CobolToken.RANDOM;
	public final int RECORD = CobolToken.RECORD;
	public final int RECORDING = CobolToken.RECORDING;
	public final int RECORDS = CobolToken.RECORDS;
	public final int RELATIVE = CobolToken.RELATIVE;
	public final int REPORT = CobolToken.REPORT;
	public final int REPORTS = CobolToken.REPORTS;
	public final int RESERVE = CobolToken.RESERVE;
	public final int ROLLBACK = CobolToken.ROLLBACK;
	public final int SD = CobolToken.SD;
	public final int SELECT = CobolToken.SELECT;
	public final int SEQUENCE = CobolToken.SEQUENCE;
	public final int SEQUENTIAL = CobolToken.SEQUENTIAL;
	public final int SIZE = CobolToken.SIZE;
	public final int STANDARD = CobolToken.STANDARD;
	public final int STANDARD_1 = CobolToken.STANDARD_1;
	public final int STATUS = CobolToken.STATUS;
	public final int TO = CobolToken.TO;
	public final int TOP = CobolToken.TOP;
	public final int VALUE = CobolToken.VALUE;
	public final int VARYING = CobolToken.VARYING;
	public final int WITH = CobolToken.WITH;

	/** Obtained through Factory.getCompilerTokens. */
	CompilerTokens() {
	}
}
