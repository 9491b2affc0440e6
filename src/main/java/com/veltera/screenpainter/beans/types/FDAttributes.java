/*
 * A plain bean holding the options chosen for one FD. It has a set of boolean flags, a few
 * free-text strings, an open mode and an open lock mode, each with a getter and setter. It has no
 * behaviour of its own. FileSection keys these objects by their FD name in lower case.
 */
package com.veltera.screenpainter.beans.types;

/**
 * <p>Java Bean per le proprieta' di un FD. 
 * Serve per salvare i campi relativi alle opzioni di salvataggio di un FD.
 */
public class FDAttributes {
	/**
	 * String identifiers, one per attribute kept below. The values are fixed strings that other
	 * code can use to refer to each option.
	 */
	public static final String WRITE_OPEN_PROPERTY_ID = "writeOpen"; //$NON-NLS-1$
	public static final String IO_CREATES_PROPERTY_ID = "ioCreates"; //$NON-NLS-1$
	public static final String EXCLUSIVE_PROPERTY_ID = "exclusive"; //$NON-NLS-1$
	public static final String WRITE_DECLARATIVES_PROPERTY_ID = "writeDeclaratives"; //$NON-NLS-1$
	public static final String WRITE_READ_PROPERTY_ID = "writeRead"; //$NON-NLS-1$
	public static final String WRITE_READ_NEXT_PROPERTY_ID = "writeReadNext"; //$NON-NLS-1$
	public static final String WRITE_READ_PREVIOUS_PROPERTY_ID = "writeReadPrevious"; //$NON-NLS-1$
	public static final String WRITE_DELETE_PROPERTY_ID = "writeDelete"; //$NON-NLS-1$
	public static final String WRITE_CLOSE_PROPERTY_ID = "writeClose"; //$NON-NLS-1$
	public static final String WRITE_COMMIT_PROPERTY_ID = "writeCommint"; //$NON-NLS-1$
	public static final String WRITE_ROLLBACK_PROPERTY_ID = "writeRollback"; //$NON-NLS-1$
	public static final String WRITE_DELETE_RECORD_PROPERTY_ID = "writeDeleteRecord"; //$NON-NLS-1$
	public static final String WRITE_WRITE_PROPERTY_ID = "writeWrite"; //$NON-NLS-1$
	public static final String WRITE_REWRITE_PROPERTY_ID = "writeRewrite"; //$NON-NLS-1$
	public static final String FD_NAME_PROPERTY_ID = "fdName"; //$NON-NLS-1$
	public static final String OPEN_MODE_PROPERTY_ID = "openMode"; //$NON-NLS-1$
	public static final String OPEN_LOCK_MODE_PROPERTY_ID = "openLockMode"; //$NON-NLS-1$
	public static final String AFTER_OPEN_PROPERTY_ID = "afterOpen"; //$NON-NLS-1$
	public static final String BEFORE_OPEN_PROPERTY_ID = "beforeOpen"; //$NON-NLS-1$
	public static final String AFTER_CLOSE_PROPERTY_ID = "afterClose"; //$NON-NLS-1$
	public static final String BEFORE_CLOSE_PROPERTY_ID = "beforeClose"; //$NON-NLS-1$

	/**
	 * Starting values: open, I/O creation, declaratives, read, read-next, delete and close are on.
	 * Exclusive, read-previous, commit, rollback, delete-record, write and rewrite are off.
	 */
	private boolean writeOpen = true;
	private boolean ioCreates = true;
	private boolean exclusive = false;
	private boolean writeDeclaratives = true;
	private boolean writeRead = true;
	private boolean writeReadNext = true;
	private boolean writeReadPrevious = false;
	private boolean writeDelete = true;
	private boolean writeClose = true;
	private boolean writeCommit = false;
	private boolean writeRollback = false;
	private boolean writeDeleteRec = false;
	private boolean writeWrite = false;
	private boolean writeRewrite = false;

	/**
	 * These strings start as null and stay null until set, so their getters can return null.
	 */
	private String fdName;
	private String afterOpen;
	private String beforeOpen;
	private String afterClose;
	private String beforeClose;

	
	/**
	 * Both modes start as fresh default instances, so their getters return a non-null value unless
	 * a caller stores null through a setter.
	 */
	private OpenMode openMode = new OpenMode();
	private OpenLockMode openLockMode = new OpenLockMode();

	/**
	 * Leaves fdName null. It must be set before the object goes to FileSection.addFDAttributes,
	 * which lower-cases the name to build its key.
	 */
	public FDAttributes() {
	}
	
	/**
	 * Routes through setFDName, so the name is stored exactly as given, with no case change.
	 */
	public FDAttributes(String fdName){
		setFDName(fdName);
	}
	
	public String getAfterOpen() {
		return afterOpen;
	}

	public void setAfterOpen(String afterOpen) {
		this.afterOpen = afterOpen;
	}

	public String getBeforeOpen() {
		return beforeOpen;
	}

	public void setBeforeOpen(String beforeOpen) {
		this.beforeOpen = beforeOpen;
	}

	public String getAfterClose() {
		return afterClose;
	}

	public void setAfterClose(String afterClose) {
		this.afterClose = afterClose;
	}

	public String getBeforeClose() {
		return beforeClose;
	}

	public void setBeforeClose(String beforeClose) {
		this.beforeClose = beforeClose;
	}

	/**
	 * The property is exposed as writeDeleteRecord but kept in the field writeDeleteRec.
	 */
	public boolean isWriteDeleteRecord() {
		return writeDeleteRec;
	}
	
	public void setWriteDeleteRecord(boolean writeDeleteRecord) {
		this.writeDeleteRec = writeDeleteRecord;
	}

	public boolean isWriteWrite() {
		return writeWrite;
	}

	public void setWriteWrite(boolean writeWrite) {
		this.writeWrite = writeWrite;
	}

	public boolean isWriteRewrite() {
		return writeRewrite;
	}

	public void setWriteRewrite(boolean writeRewrite) {
		this.writeRewrite = writeRewrite;
	}

	public boolean isWriteOpen() {
		return writeOpen;
	}

	public void setWriteOpen(boolean writeOpen) {
		this.writeOpen = writeOpen;
	}

	public boolean isExclusive() {
		return exclusive;
	}

	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}

	public boolean isWriteDeclaratives() {
		return writeDeclaratives;
	}

	public void setWriteDeclaratives(boolean writeDeclaratives) {
		this.writeDeclaratives = writeDeclaratives;
	}

	public boolean isWriteRead() {
		return writeRead;
	}

	public void setWriteRead(boolean writeRead) {
		this.writeRead = writeRead;
	}

	
	public boolean isWriteReadNext() {
		return writeReadNext;
	}

	public void setWriteReadNext(boolean writeReadNext) {
		this.writeReadNext = writeReadNext;
	}

	public boolean isWriteReadPrevious() {
		return writeReadPrevious;
	}

	public void setWriteReadPrevious(boolean writeReadPrevious) {
		this.writeReadPrevious = writeReadPrevious;
	}

	public boolean isWriteDelete() {
		return writeDelete;
	}

	public void setWriteDelete(boolean writeDelete) {
		this.writeDelete = writeDelete;
	}

	public boolean isWriteClose() {
		return writeClose;
	}

	public void setWriteClose(boolean writeClose) {
		this.writeClose = writeClose;
	}

	public boolean isWriteCommit() {
		return writeCommit;
	}

	public void setWriteCommit(boolean writeCommit) {
		this.writeCommit = writeCommit;
	}

	public boolean isWriteRollback() {
		return writeRollback;
	}

	public void setWriteRollback(boolean writeRollback) {
		this.writeRollback = writeRollback;
	}

	/**
	 * Returns the held instance, so changes made through it act on this object.
	 */
	public OpenMode getOpenMode() {
		return openMode;
	}

	/**
	 * Stores the reference as given, null included.
	 */
	public void setOpenMode(OpenMode openMode) {
		this.openMode = openMode;
	}

	public OpenLockMode getOpenLockMode() {
		return openLockMode;
	}

	public void setOpenLockMode(OpenLockMode openLockMode) {
		this.openLockMode = openLockMode;
	}

	public boolean isIoCreates() {
		return ioCreates;
	}

	public void setIoCreates(boolean ioCreates) {
		this.ioCreates = ioCreates;
	}

	/**
	 * The name is kept with its original case. Case-insensitive lookup is done by FileSection, not
	 * here.
	 */
	public String getFDName() {
		return fdName;
	}

	public void setFDName(String fdName) {
		this.fdName = fdName;
	}

}
