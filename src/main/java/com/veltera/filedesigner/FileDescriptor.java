/*
 * Holds every setting of one file description as a plain bean, almost entirely get/set pairs over
 * single fields with no checks. The constructor fills the object-typed settings with fresh default
 * instances so they start non-null. The one rule linking members is between the compression flag
 * and the compression factor: each of their setters rewrites the other, so after any of them
 * compression is on exactly when the factor is above 1. FileDescriptorBeanInfo publishes these
 * pairs under display names, and FileDescriptorConstants repeats those names as constants.
 */
package com.veltera.filedesigner;

import com.veltera.filedesigner.types.AccessMode;
import com.veltera.filedesigner.types.AssignDevice;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.filedesigner.types.IOParagraphList;
import com.veltera.filedesigner.types.IOParagraphsCodeGeneration;
import com.veltera.filedesigner.types.KeyList;
import com.veltera.filedesigner.types.LockMode;
import com.veltera.screenpainter.beans.types.Percentage;
import com.veltera.screenpainter.beans.types.XFDAttributes;

public class FileDescriptor {

	private AssignDevice assignDevice;
	private String       assignName;
	private boolean      optional;
	private FileFormat   fileFormat;
	private AccessMode   accessMode;
	private String       fileStatusName;
	private String       keyName;
	private LockMode     lockMode;
	private boolean      reserve;
	/**
	 * Defaults to 0, and the setter stores any int without checking it against the reserve flag.
	 */
	private int          reserveNumber;
	private boolean      reserveNoArea;
	private boolean      reserveAlternate;
	private boolean      padding;
	/**
	 * Kept as a String rather than a char, so it can be null or of any length, and the setter
	 * stores whatever it is given.
	 */
	private String       paddingCharacter;
	private boolean      recordDelimiterStd1;

	private boolean      withEncryption;
	private boolean      withCompression;
	private boolean      useBlockAttributes;
	private boolean      useLabelAttributes;
	private boolean      useRecordAttributes;
	private String       fileDirective; 
	/**
	 * Kept in step with withCompression by setWithCompression and setCompressionFactor: a value of
	 * 1 means compression off, anything above 1 means on.
	 */
	private Percentage     compressionFactor;
	private boolean        collating;
	private String         alphabetName;
	private KeyList        keys;
	private IOParagraphsCodeGeneration   ioParagraphsCodeGen;
	private IOParagraphList              ioParagraphs;
	/**
	 * Unlike the other object-typed settings, the constructor does not create this one, so it
	 * stays null until setXFDAttributes is called.
	 */
	private XFDAttributes			  xfdAttrs;
	private boolean 		external, global, threadLocal;
	private boolean blockRecords, labelRecordStd, recordVarying;
	/**
	 * All four sizes default to 0, and no setter compares a minimum with its maximum or rejects
	 * negatives, so callers must keep them consistent.
	 */
	private int recordMinSize, recordMaxSize, blockMinSize, blockMaxSize; 
	private int recordFrom, recordTo;
	private String codeSetName, recordDepend; 
	private String linageLines, linageTop, linageBottom, linageFooting;
	private String valueFileId, valueLabel;
	private String keyTableDataName;
	private String className, classVariable;

	private String comment;
	private String commentSel;

	/**
	 * Creates a descriptor whose object-typed settings are new default instances rather than null,
	 * while strings stay null, ints 0 and flags false.
	 */
	public FileDescriptor() {
		setFileFormat(new FileFormat());
		setAssignDevice(new AssignDevice());
		setAccessMode(new AccessMode());
		setLockMode(new LockMode());
		// Must run before any call to setWithCompression, which reads the factor. Going through
		// the setter also leaves withCompression false, because 1 is not above 1.
		setCompressionFactor(new Percentage(1));

		// Keys and both I/O paragraph settings start as empty default instances, so getters return
		// non-null objects that callers can fill in place.
		setKeys(new KeyList());
		setIOParagraphsCodeGen(new IOParagraphsCodeGeneration());
		setIOParagraphs(new IOParagraphList());
	}

	public void setXFDAttributes(XFDAttributes attrs) {
		xfdAttrs = attrs;

	}
	public XFDAttributes getXFDAttributes() {
		return xfdAttrs;

	}



	public String getFileDirective() {
		return fileDirective;
	}

	public void setFileDirective(String fileDirective) {
		this.fileDirective = fileDirective;
	}

	public AssignDevice getAssignDevice() {
		return assignDevice;
	}

	public void setAssignDevice(AssignDevice assignDevice) {
		this.assignDevice = assignDevice;
	}

	public String getAssignName() {
		return assignName;
	}

	public void setAssignName(String assignName) {
		this.assignName = assignName;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	public void setClassName(String className){
		this.className=className;
	}
	public String getClassName(){
		return this.className;
	}

	public void setClassVariable(String classVar){
		this.classVariable=classVar;
	}
	public String getClassVariable(){
		return this.classVariable;
	}

	public FileFormat getFileFormat() {
		return fileFormat;
	}

	public void setFileFormat(FileFormat fileFormat) {
		this.fileFormat = fileFormat;
	}

	public AccessMode getAccessMode() {
		return accessMode;
	}

	public void setAccessMode(AccessMode accessMode) {
		this.accessMode = accessMode;
	}

	public String getFileStatusName() {
		return fileStatusName;
	}

	public void setFileStatusName(String fileStatusName) {
		this.fileStatusName = fileStatusName;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public LockMode getLockMode() {
		return lockMode;
	}

	public void setLockMode(LockMode lockMode) {
		this.lockMode = lockMode;
	}

	public boolean isReserve() {
		return reserve;
	}

	public void setReserve(boolean reserve) {
		this.reserve = reserve;
	}

	public int getReserveNumber() {
		return reserveNumber;
	}

	public void setReserveNumber(int reserveNumber) {
		this.reserveNumber = reserveNumber;
	}

	public boolean isReserveAlternate() {
		return reserveAlternate;
	}

	public void setReserveAlternate(boolean reserveAlternate) {
		this.reserveAlternate = reserveAlternate;
	}

	public boolean isPadding() {
		return padding;
	}

	public void setPadding(boolean padding) {
		this.padding = padding;
	}

	public String getPaddingCharacter() {
		return paddingCharacter;
	}

	public void setPaddingCharacter(String paddingCharacter) {
		this.paddingCharacter = paddingCharacter;
	}

	public boolean isRecordDelimiterStd1() {
		return recordDelimiterStd1;
	}

	public void setRecordDelimiterStd1(boolean recordDelimiterStd1) {
		this.recordDelimiterStd1 = recordDelimiterStd1;
	}

	public boolean isExternal() {
		return external;
	}
	public void setExternal(boolean external) {
		this.external = external;
	}
	/**
	 * The three use-attribute flags use get rather than is for their boolean getters, so
	 * FileDescriptorBeanInfo has to name these accessors explicitly.
	 */
	public void setUseBlockAttributes(boolean b) {
		this.useBlockAttributes =b; 
	}

	public boolean getUseBlockAttributes() {
		return this.useBlockAttributes;
	}

	public void setUseLabelAttributes(boolean b) {
		this.useLabelAttributes =b; 
	}
	public boolean getUseLabelAttributes() {
		return this.useLabelAttributes;
	}
	public void setUseRecordAttributes(boolean b) {
		this.useRecordAttributes =b; 
	}

	public boolean getUseRecordAttributes() {
		return this.useRecordAttributes;
	}


	public boolean isGlobal() {
		return global;
	}

	public void setGlobal(boolean global) {
		this.global = global;
	}
	public boolean isBlockRecords() {
		return blockRecords;
	}
	public void setBlockRecords(boolean blockRecords) {
		this.blockRecords = blockRecords;
	}

	public boolean isLabelRecordStd() {
		return labelRecordStd;
	}
	public void setLabelRecordStd(boolean labelRecordStd) {
		this.labelRecordStd = labelRecordStd;
	}
	
	public boolean isRecordVarying() {
		return recordVarying;
	}
	public void setRecordVarying(boolean recordVarying) {
		this.recordVarying = recordVarying;
	}
	
	public int getBlockMinSize() {
		return blockMinSize;
	}
	public void setBlockMinSize(int blockMinSize) {
		this.blockMinSize = blockMinSize;
	}
	public int getBlockMaxSize() {
		return blockMaxSize;
	}
	public void setBlockMaxSize(int blockMaxSize) {
		this.blockMaxSize = blockMaxSize;
	}

	public int getRecordMinSize() {
		return recordMinSize;
	}

	public void setRecordMinSize(int recordMinSize) {
		this.recordMinSize = recordMinSize;
	}
	public int getRecordMaxSize() {
		return recordMaxSize;
	}
	public void setRecordMaxSize(int recordMaxSize) {
		this.recordMaxSize = recordMaxSize;
	}
	public int getRecordFrom() {
		return recordFrom;
	}
	public void setRecordFrom(int recordFrom) {
		this.recordFrom = recordFrom;
	}
	public int getRecordTo() {
		return recordTo;
	}
	public void setRecordTo(int recordTo) {
		this.recordTo = recordTo;
	}
	public String getCodeSetName() {
		return codeSetName;
	}
	public void setCodeSetName(String codeSetName) {
		this.codeSetName = codeSetName;
	}
	public String getLinageLines() {
		return linageLines;
	}
	public void setLinageLines(String linageLines) {
		this.linageLines = linageLines;
	}
	public String getLinageTop() {
		return linageTop;
	}
	public void setLinageTop(String linageTop) {
		this.linageTop = linageTop;
	}
	public String getLinageBottom() {
		return linageBottom;
	}
	public void setLinageBottom(String linageBottom) {
		this.linageBottom = linageBottom;
	}
	
	public String getLinageFooting() {
		return linageFooting;
	}
	
	public void setLinageFooting(String linageFooting) {
		this.linageFooting = linageFooting;
	}
	
	public String getRecordDepend() {
		return recordDepend;
	}
	
	public void setRecordDepend(String recordDepend) {
		this.recordDepend = recordDepend;
	}
	
	public String getValueFileId() {
		return valueFileId;
	}
	public void setValueFileId(String valueFileId) {
		this.valueFileId = valueFileId;
	}
	
	public String getValueLabel() {
		return valueLabel;
	}
	public void setValueLabel(String valueLabel) {
		this.valueLabel = valueLabel;
	}
	
	public String getKeyTableDataName() {
		return keyTableDataName;
	}
	public void setKeyTableDataName(String keyTableDataName) {
		this.keyTableDataName = keyTableDataName;
	}

	public boolean isReserveNoArea() {
		return reserveNoArea;
	}

	public void setReserveNoArea(boolean reserveNoArea) {
		this.reserveNoArea = reserveNoArea;
	}

  public boolean isWithEncryption() {
    return withEncryption;
  }

  public void setWithEncryption(boolean withEncryption) {
    this.withEncryption = withEncryption;
  }

	public boolean isWithCompression() {
		return withCompression;
	}

	/**
	 * Sets the flag first, then moves the factor to match, so that a factor of 1 and compression
	 * on can never hold together after this call.
	 */
	public void setWithCompression(boolean withCompression) {
		this.withCompression = withCompression;
    if(this.withCompression  ) {
      // Turning compression on keeps a factor already at 2 or more but replaces a lower one with
      // 70: a factor of 1 becomes 70, while 85 stays 85.
      if(compressionFactor.getValue() < 2 )
        compressionFactor = new Percentage(70);
    } else {
      // Turning compression off always resets the factor to 1 and discards the earlier value, so a
      // later switch back on yields 70 again rather than the old factor.
      compressionFactor = new Percentage(1);
    }
	}

  public Percentage getCompressionFactor() {
    return compressionFactor;
  }

  /**
   * The argument must be non-null, since its value is read at once.
   */
  public void setCompressionFactor(Percentage compressionFactor) {
    // Values below 1 are raised to 1 (for example 0 becomes 1), which also means compression off.
    if(compressionFactor.getValue() < 1) 
      compressionFactor = new Percentage(1);
    this.compressionFactor = compressionFactor;
    // Derives the flag from the factor, so setting a factor of 50 turns compression on without a
    // call to setWithCompression, and a factor of 1 turns it off.
    withCompression = compressionFactor.getValue() > 1;
    
  }

  public boolean isCollating() {
    return collating;
  }

  public void setCollating(boolean collating) {
    this.collating = collating;
  }

  public String getAlphabetName() {
    return alphabetName;
  }

  public void setAlphabetName(String alphabetName) {
    this.alphabetName = alphabetName;
  }

  /**
   * Returns the held list itself, so changes made through it change this descriptor.
   */
  public KeyList getKeys() {
    return keys;
  }

  public void setKeys(KeyList keys) {
    this.keys = keys;
  }

  public IOParagraphsCodeGeneration getIOParagraphsCodeGen() {
    return ioParagraphsCodeGen;
  }

  public void setIOParagraphsCodeGen(IOParagraphsCodeGeneration ioParagraphsCodeGen) {
    this.ioParagraphsCodeGen = ioParagraphsCodeGen;
  }

  /**
   * Returns the held list itself, so paragraphs added through it belong to this descriptor.
   */
  public IOParagraphList getIOParagraphs() {
    return ioParagraphs;
  }

  public void setIOParagraphs(IOParagraphList ioParagraphs) {
    this.ioParagraphs = ioParagraphs;
  }
  
  public String getComment(){
    return comment;
  }
  
  public void setComment( String comment ) {
    this.comment = comment;
  }
  

  public String getCommentSel(){
    return commentSel;
  }
  
  public void setCommentSel( String commentSel ) {
    this.commentSel = commentSel;
  }
  
  public boolean isThreadLocal(){
	  return threadLocal;
  }
  public void setThreadLocal(boolean threadLocal ){
	  this.threadLocal=threadLocal;
  }
 
}
