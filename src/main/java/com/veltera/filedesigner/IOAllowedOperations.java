/*
 * Decides which file operations are allowed for a file, from an organization code, an open mode
 * code and whether the file is opened. The static get methods pick a row of eleven flags from a
 * table keyed by those numbers and pass it to the private constructor. When file attributes are
 * supplied, the constructor ANDs each flag with the matching attribute, so attributes can only
 * turn operations off. The result cannot change after construction and is read through the isAllow
 * getters.
 */
package com.veltera.filedesigner;

import com.veltera.filedesigner.types.FileFormat;
import com.veltera.screenpainter.beans.types.FDAttributes;
import com.veltera.screenpainter.beans.types.OpenMode;

public class IOAllowedOperations {

	/**
	 * All eleven flags are final and set once in the constructor; the constructor's argument order
	 * matches this field order, and every table row in get relies on it.
	 */
	private final boolean allowDeclaratives;
	private final boolean allowRead;
	private final boolean allowReadNext;
	private final boolean allowReadPrevious;
	private final boolean allowWrite;
	private final boolean allowRewrite;
	private final boolean allowDeleteRecord;
	private final boolean allowDelete;
	private final boolean allowClose;
	private final boolean allowCommit;
	private final boolean allowRollback;

	/**
	 * Allows every operation, with no attributes to narrow it; get returns this for organization
	 * codes the table does not list and for open modes that a listed organization does not
	 * handle.
	 */
	private IOAllowedOperations() {
		this(null, true, true, true, true, true, true, true, true, true, true, true);
	}

	private IOAllowedOperations(FDAttributes fdAttributes, boolean allowDeclaratives, boolean allowRead,
			boolean allowReadNext, boolean allowReadPrevious, boolean allowWrite, boolean allowRewrite,
			boolean allowDeleteRecord, boolean allowDelete, boolean allowClose, boolean allowCommit,
			boolean allowRollback) {
		// With attributes, an operation stays allowed only if both the table row and the matching
		// isWrite attribute allow it; for example a row allowing read with isWriteRead() false
		// gives allowRead false.
		if (fdAttributes != null) {
			this.allowDeclaratives = allowDeclaratives && fdAttributes.isWriteDeclaratives();
			this.allowRead = allowRead && fdAttributes.isWriteRead();
			this.allowReadNext = allowReadNext && fdAttributes.isWriteReadNext();
			this.allowReadPrevious = allowReadPrevious && fdAttributes.isWriteReadPrevious();
			this.allowWrite = allowWrite && fdAttributes.isWriteWrite();
			this.allowRewrite = allowRewrite && fdAttributes.isWriteRewrite();
			this.allowDeleteRecord = allowDeleteRecord && fdAttributes.isWriteDeleteRecord();
			this.allowDelete = allowDelete && fdAttributes.isWriteDelete();
			this.allowClose = allowClose && fdAttributes.isWriteClose();
			this.allowCommit = allowCommit && fdAttributes.isWriteCommit();
			this.allowRollback = allowRollback && fdAttributes.isWriteRollback();
		} else {
			this.allowDeclaratives = allowDeclaratives;
			this.allowRead = allowRead;
			this.allowReadNext = allowReadNext;
			this.allowReadPrevious = allowReadPrevious;
			this.allowWrite = allowWrite;
			this.allowRewrite = allowRewrite;
			this.allowDeleteRecord = allowDeleteRecord;
			this.allowDelete = allowDelete;
			this.allowClose = allowClose;
			this.allowCommit = allowCommit;
			this.allowRollback = allowRollback;
		}
	}

	/**
	 * Uses the table row alone, because no attributes are passed to narrow it; the caller states
	 * whether the file is opened.
	 */
	public static IOAllowedOperations get(boolean isFileOpened, int openMode, int fileOrganization) {
		return get(null, isFileOpened, openMode, fileOrganization);
	}

	/**
	 * The opened state comes from fdAttributes.isWriteOpen(); a null fdAttributes counts as not opened
	 * and leaves the row unnarrowed.
	 */
	public static IOAllowedOperations get(FDAttributes fdAttributes, int openMode, int fileOrganization) {
		boolean isOpened = false;

		if (fdAttributes != null) {
			isOpened = fdAttributes.isWriteOpen();
		}

		return get(fdAttributes, isOpened, openMode, fileOrganization);
	}

	/**
	 * Flag order in each row is declaratives, read, read next, read previous, write, rewrite,
	 * delete record, delete, close, commit, rollback. For organization 1 opened with open mode
	 * 0, the row allows declaratives, read, read next, delete and close only. When the file is not
	 * opened, each organization uses a single row whatever the open mode.
	 */
	private static IOAllowedOperations get(FDAttributes fdAttributes, boolean isFileOpened, int openMode, int fileOrganization) {
		switch (fileOrganization) {
		case FileFormat.BINARY_SEQ:
		case FileFormat.LINE_SEQ:
			if (isFileOpened) {
				switch (openMode) {
				case OpenMode.INPUT:
					return new IOAllowedOperations(fdAttributes, true, true, true, false, false, false, false, true, true, false, false);
				case OpenMode.OUTPUT:
					return new IOAllowedOperations(fdAttributes, true, false, false, false, true, true, false, true, true, false, false);
				case OpenMode.EXTEND:
					return new IOAllowedOperations(fdAttributes, true, false, false, false, true, true, false, true, true, false, false);
				}
			} else {
				return new IOAllowedOperations(fdAttributes, true, true, true, false, true, true, false, true, true, false, false);
			}
			// Reached only for an opened file whose open mode has no case above; control then
			// falls to the final return.
			break;
		case FileFormat.RELATIVE:
			if (isFileOpened) {
				switch (openMode) {
				case OpenMode.INPUT:
					return new IOAllowedOperations(fdAttributes, true, true, true, true, false, false, false, true, true, false, false);
				case OpenMode.OUTPUT:
					return new IOAllowedOperations(fdAttributes, true, false, false, false, true, true, true, true, true, false, false);
				case OpenMode.I_O:
					return new IOAllowedOperations(fdAttributes, true, true, true, true, true, true, true, true, true, false, false);
				}
			} else {
				return new IOAllowedOperations(fdAttributes, true, true, true, true, true, true, true, true, true, false, false);
			}
			break;
		case FileFormat.INDEXED:
			if (isFileOpened) {
				switch (openMode) {
				case OpenMode.INPUT:
					return new IOAllowedOperations(fdAttributes, true, true, true, true, false, false, false, true, true, false, false);
				case OpenMode.OUTPUT:
					return new IOAllowedOperations(fdAttributes, true, false, false, false, true, true, true, true, true, true, true);
				case OpenMode.I_O:
					return new IOAllowedOperations(fdAttributes, true, true, true, true, true, true, true, true, true, true, true);
				}
			} else {
				return new IOAllowedOperations(fdAttributes, true, true, true, true, true, true, true, true, true, true, true);
			}
			break;
		case FileFormat.SORT:
			// Passing null attributes here changes nothing, because ANDing can never turn a false
			// flag back on.
			return new IOAllowedOperations(null, false, false, false, false, false, false, false, false, false, false, false);
		default:
			return new IOAllowedOperations();
		}

		// Shared exit for the breaks above: an opened file whose open mode has no case gets
		// every operation allowed.
		return new IOAllowedOperations();
	}

	public boolean isAllowDeclaratives() {
		return allowDeclaratives;
	}

	public boolean isAllowRead() {
		return allowRead;
	}

	public boolean isAllowReadNext() {
		return allowReadNext;
	}

	public boolean isAllowReadPrevious() {
		return allowReadPrevious;
	}

	public boolean isAllowWrite() {
		return allowWrite;
	}

	public boolean isAllowRewrite() {
		return allowRewrite;
	}

	public boolean isAllowDeleteRecord() {
		return allowDeleteRecord;
	}

	public boolean isAllowDelete() {
		return allowDelete;
	}

	public boolean isAllowClose() {
		return allowClose;
	}

	public boolean isAllowCommit() {
		return allowCommit;
	}

	public boolean isAllowRollback() {
		return allowRollback;
	}
}
