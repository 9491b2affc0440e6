/*
 * Builds a FileDescriptor for one SELECT entry in one of two ways: by copying fields from an
 * already parsed ISelectExtension, or by reading the entry's tokens from an ITokenManager. Both
 * paths set the same descriptor properties: optional and external flags, assign device and name,
 * access mode, collating sequence, file status, lock mode, file format, compression, encryption,
 * padding, reserve, class, and a KeyList of primary and alternate keys. CompilerTokens, fetched
 * per project, supplies the token numbers that every comparison uses. The token path moves forward
 * with getToken and steps back one token with ungetToken when an optional word is missing. Callers
 * read the result afterwards through getFileDescriptor and getFdName.
 */
package com.veltera.filedesigner.fileimport;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.AccessMode;
import com.veltera.filedesigner.types.AssignDevice;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.filedesigner.types.Key;
import com.veltera.filedesigner.types.KeyList;
import com.veltera.filedesigner.types.KeyType;
import com.veltera.filedesigner.types.LockMode;
import com.veltera.interfaces.compiler.IErrors;
import com.veltera.interfaces.compiler.IKey;
import com.veltera.interfaces.compiler.IKeyExtension;
import com.veltera.interfaces.compiler.IKeyExtension2;
import com.veltera.interfaces.compiler.IKeyList;
import com.veltera.interfaces.compiler.ISelectExtension;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.ITokenManager;
import com.veltera.interfaces.compiler.IVariableDeclaration;
import com.veltera.interfaces.compiler.IVariableName;
import com.veltera.plugins.editor.util.intf.CompilerTokens;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.beans.types.Percentage;
import com.veltera.screenpainter.programimport.InternalErrorException;

import org.eclipse.core.resources.IProject;

public class Select {
	/**
	 * Token source for the parsing constructor and getVarName; the ISelectExtension constructor
	 * never sets it, so getVarName can only run on the token path.
	 */
	private ITokenManager tm;
	/**
	 * Descriptor being filled; when a ScreenFD_SL is given it is the one returned by its
	 * getFileDescriptor, otherwise a new one.
	 */
	private FileDescriptor fd;
	/**
	 * Set only by the token path; after the ISelectExtension constructor getFdName returns null.
	 */
	private String fdName;
	/**
	 * Project-specific token numbers; it must be assigned before any token comparison, which is
	 * why both constructors fetch it early.
	 */
	private CompilerTokens tNums;
    /**
     * Used only by the ISelectExtension constructor and disposed there right after the comment is
     * read, so later code should not call it.
     */
    private SLFDUtil util;
    
	/**
	 * Copies an already parsed SELECT into the descriptor. Each clause is applied only when the
	 * extension reports it, so clauses the extension leaves empty keep the descriptor's existing
	 * values. Keys go into one KeyList in a fixed order: the relative key, then the record key,
	 * then the alternates.
	 */
	public Select(ISelectExtension sl, ScreenFD_SL fdSl, IProject project, int sourceFormat ) throws InternalErrorException {
		this.fd = (fdSl != null) ? fdSl.getFileDescriptor() : new FileDescriptor();
        util = new SLFDUtil(sourceFormat, false);
        fd.setCommentSel(util.getComment(sl.getKeyWord()));
        // The util object is needed only for this one comment lookup; it is released at once and
        // not used again.
        util.dispose();
        tNums=Factory.getCompilerTokens(project);
        KeyList keys = new KeyList();
        fd.setOptional(sl.isOptional());
        fd.setExternal(sl.isExternal());

        /* device */
        IToken token = sl.getDevice();
        // A device token that matches none of the nine token numbers leaves the assign device
        // unchanged.
        if(token!=null) {
        	int tokNum = token.getToknum();
            if (tokNum == tNums.INPUT) {
                fd.setAssignDevice(new AssignDevice(AssignDevice.INPUT));
            } else if (tokNum == tNums.OUTPUT) {
                fd.setAssignDevice(new AssignDevice(AssignDevice.OUTPUT));
            } else if (tokNum == tNums.INPUT_OUTPUT) {
                fd.setAssignDevice(new AssignDevice(AssignDevice.INPUT_OUTPUT));
            } else if (tokNum == tNums.RANDOM) {
                fd.setAssignDevice(new AssignDevice(AssignDevice.RANDOM));
            } else if (tokNum == tNums.DISC) {
                fd.setAssignDevice(new AssignDevice(AssignDevice.DISC));
            } else if (tokNum == tNums.DISK) {
                fd.setAssignDevice(new AssignDevice(AssignDevice.DISK));
            } else if (tokNum == tNums.PRINT) {
                fd.setAssignDevice(new AssignDevice(AssignDevice.PRINT));
            } else if (tokNum == tNums.PRINTER) {
                fd.setAssignDevice(new AssignDevice(AssignDevice.PRINTER));
            } else if (tokNum == tNums.PRINTER_1) {
                fd.setAssignDevice(new AssignDevice(AssignDevice.PRINTER_1));
            }
        }
        token = sl.getOpSysName();
        if(token!=null) {
        	String tokName = token.getWord();
        	fd.setAssignName(tokName);
        }

        // The access mode arrives as a plain token number, so a value that matches none of the
        // three leaves the mode unset.
        int mode = sl.getAccessMode();
        if ( mode == tNums.DYNAMIC ) {
            fd.setAccessMode(new AccessMode(AccessMode.DYNAMIC));
        } else if ( mode == tNums.RANDOM ) {
            fd.setAccessMode(new AccessMode(AccessMode.RANDOM));
        } else if ( mode == tNums.SEQUENTIAL ) {
            fd.setAccessMode(new AccessMode(AccessMode.SEQUENTIAL));
        }

		IToken coll =sl.getCollating();
        if( coll != null ) {
            fd.setCollating(true);
            fd.setCodeSetName(coll.getWord());
        }
        
        IVariableName fs = sl.getFileStatus();
        if( fs != null ) {
        	fd.setFileStatusName(fs.getName());
        }
        
        // Lock settings are read only when the extension reports a LOCK clause. EXCLUSIVE is split
        // by the mass-update flag; AUTOMATIC and MANUAL are each split by the multiple and
        // rollback flags into four modes. For example, MANUAL with multiple records and no
        // rollback gives MANUAL_LOCK_MUL_REC.
        if(sl.isLockSet()){
        	int lck=sl.getLockMode();
        	if( lck == tNums.EXCLUSIVE ) {
        		if(sl.isMassUpdate()){
        			fd.setLockMode(new LockMode(LockMode.EXCLUSIVE_TO_MASS_UPDATE));
        		} else {
        			fd.setLockMode(new LockMode(LockMode.EXCLUSIVE));
        		}
        	} else if(lck==tNums.AUTOMATIC){
        		if(sl.isMultipleRecords()) {
        			if(sl.isRollback()){
        				fd.setLockMode(new LockMode(LockMode.AUTOMATIC_LOCK_MUL_REC_RLBK));
        			} else {
        				fd.setLockMode(new LockMode(LockMode.AUTOMATIC_LOCK_MUL_REC));
        			}
        		} else {
        			if(sl.isRollback()){
        				fd.setLockMode(new LockMode(LockMode.AUTOMATIC_LOCK_REC_RLBK));
        			} else {
        				fd.setLockMode(new LockMode(LockMode.AUTOMATIC_LOCK_REC));
        			}
        		}
        	} else if(lck==tNums.MANUAL){
        		if(sl.isMultipleRecords()) {
        			if(sl.isRollback()){
        				fd.setLockMode(new LockMode(LockMode.MANUAL_LOCK_MUL_REC_RLBK));
        			} else {
        				fd.setLockMode(new LockMode(LockMode.MANUAL_LOCK_MUL_REC));
        			}
        		} else {
        			if(sl.isRollback()){
        				fd.setLockMode(new LockMode(LockMode.MANUAL_LOCK_REC_RLBK));
        			} else {
        				fd.setLockMode(new LockMode(LockMode.MANUAL_LOCK_REC));
        			}
        		}
        	}
        }
        
        int org = sl.getOrganization();
        if ( org == tNums.RELATIVE ) {
        	fd.setFileFormat(new FileFormat(FileFormat.RELATIVE));

        	// A relative key is stored both as the descriptor's key name and as a unique primary
        	// key whose field list is the key name itself.
        	IVariableName relKey = sl.getRelativeKey();
        	if( relKey != null ) {
        		fd.setKeyName(relKey.getName());
        		Key key = new Key();
        		key.setName(relKey.getName());
        		key.setKeyType(new KeyType(KeyType.P_KEY_UNIQUE));
        		key.setFieldNameList(relKey.getName());
        		keys.addSetting(key);
        	}
        } else if ( org == tNums.INDEXED ) {
            fd.setFileFormat(new FileFormat(FileFormat.INDEXED));
        } else if ( org == tNums.SEQUENTIAL ) {
        	// For sequential files the line flag picks between line sequential and binary
        	// sequential.
        	if(sl.isLine())
        		fd.setFileFormat(new FileFormat(FileFormat.LINE_SEQ));
        	else fd.setFileFormat(new FileFormat(FileFormat.BINARY_SEQ));
        }

        fd.setWithCompression(sl.isCompressed());
        int factor=sl.getCompressionFactor();
        // Only factors from 2 to 100 are stored. A factor of 1 or 0 or 150 leaves the compression
        // factor untouched, while the compression flag above is still copied.
        if(factor>1 && factor<=100){
        	fd.setCompressionFactor(new Percentage(factor));
        }
        fd.setWithEncryption(sl.isEncrypted());

        // A literal padding token takes priority over a padding variable, and only one of them is
        // stored.
        token=sl.getPaddingChar();
        if(token!=null) {
        	fd.setPadding(true);
        	fd.setPaddingCharacter(token.getWord());
        } else {
        	IVariableName paddingChar= sl.getPaddingCharVar();
        	if( paddingChar!=null ) {
        		fd.setPadding(true);
                fd.setPaddingCharacter(paddingChar.getName());
        	}
        }

        fd.setRecordDelimiterStd1(sl.isRecordDelimiterStd1());
        
        int reserve=sl.getReserveArea();
        // Zero or a negative count leaves the reserve flag off.
        if(reserve>0){
        	fd.setReserve(true);
        	fd.setReserveNumber(reserve);
        }

        token=sl.getClassToken();
        if(token!=null) {
        	String className=token.getWord();
        	// The first and last character of the class token are dropped. For example, a
        	// five-character word such as 'Abc' gives Abc. A word shorter than two characters
        	// would make substring throw.
        	fd.setClassName(className.substring(1, className.length() -1));
        } else {
        	IVariableName classVar = sl.getClassVar();
        	if( classVar != null) {
        		fd.setClassVariable(classVar.getName());
        	}
        }
        
        IKey recordKey = sl.getRecordKey();
        if(recordKey!=null){
        	// The record key and each alternate key are cast to IKeyExtension, so any other IKey
        	// implementation fails here with a ClassCastException.
        	keys.addSetting(loadKey((IKeyExtension)recordKey,false));
        }
        
		IKeyList altIks = sl.getAltKeys();
		if( altIks != null ) {
			// The key list is walked as a cursor: getFirst restarts it, and getNext returns null
			// after the last key.
			for( IKey altKey = altIks.getFirst(); altKey != null; altKey = altIks.getNext() ) {
				keys.addSetting(loadKey((IKeyExtension)altKey, true));
			}
		}
		
		fd.setKeys(keys);
    }

	
	/**
	 * Parses a SELECT from tokens into the descriptor of an existing ScreenFD_SL; the project is
	 * taken from that object.
	 */
	public Select(String sourceName, String sourceText, ITokenManager tm, IErrors err, ScreenFD_SL fdSl) throws InternalErrorException {
		this(sourceName, sourceText, tm, err, fdSl, null);
	}
	/**
	 * Parses a SELECT from tokens into a new FileDescriptor, using the given project for token
	 * numbers.
	 */
	public Select(String sourceName, String sourceText, ITokenManager tm, IErrors err, IProject project) throws InternalErrorException {
		this(sourceName, sourceText, tm, err, null, project);
	}
	/**
	 * Reads SELECT [NOT] [OPTIONAL] name ASSIGN [TO] [EXTERNAL|DYNAMIC] [device] [assign name],
	 * then loops over the remaining clauses. Every failure, including the InternalErrorExceptions
	 * thrown inside, is caught at the end and thrown again with the current token's word and line.
	 * The sourceName, sourceText and err parameters are not read.
	 */
	private Select(String sourceName, String sourceText, ITokenManager tm, IErrors err, ScreenFD_SL fdSl, IProject project) throws InternalErrorException {
		if(fdSl!=null)
			project = fdSl.getProject();
		tNums=Factory.getCompilerTokens(project);
		this.fd = (fdSl != null) ? fdSl.getFileDescriptor() : new FileDescriptor();
		IToken token = null;
		// Without a ScreenFD_SL the file name is empty, so error messages begin with just ".sl:".
		String filename=(fdSl!=null)?fdSl.getFileName():"";
		int assEx=0;
		this.tm = tm;
		try {
			token = this.tm.getToken();
			if(token.getToknum() != tNums.SELECT) {
				throw new InternalErrorException(filename+".sl: Error USERNAME expected on line"+token.getFLN());
			}
			token = this.tm.getToken();
			// NOT OPTIONAL is consumed without calling setOptional, so the descriptor keeps
			// whatever optional value it already had.
			if( token.getToknum() == tNums.NOT ) {
				token = this.tm.getToken();
				if( token.getToknum() != tNums.OPTIONAL ) {
					throw new InternalErrorException(filename+".sl: Error OPTIONAL expected on line"+token.getFLN());
				}
				token = this.tm.getToken();
			} else if( token.getToknum() == tNums.OPTIONAL ) {
				this.fd.setOptional(true);
				token = this.tm.getToken();
			}
			
			// The file name must carry token number 10009; its word becomes fdName and is also
			// passed back into the ScreenFD_SL.
			if(token.getToknum() != 10009) {
				throw new InternalErrorException(filename+".sl: Error USERNAME expected on line"+token.getFLN());
			}
			fdName=token.getWord();
			if(fdSl!=null){
				fdSl.setFdName(fdName);
			}
			
			
			token = this.tm.getToken();
			if( token.getToknum() != tNums.ASSIGN ) {
				throw new InternalErrorException(filename+".sl: Error ASSIGN expected on line"+token.getFLN());
			}
			token = this.tm.getToken();
			if (token.getToknum()==tNums.TO) {
				token = this.tm.getToken();
			}
			// EXTERNAL sets assEx so that the assign name below is required and gets trimmed;
			// DYNAMIC is only skipped.
			if( token.getToknum() == tNums.EXTERNAL ) {
				assEx=1;
				this.fd.setExternal(true);
				token = this.tm.getToken();
			} else if( token.getToknum()==tNums.DYNAMIC ){
				token = this.tm.getToken();
			}
			int tNum = token.getToknum();
			if( tNum == tNums.INPUT ) {
				this.fd.setAssignDevice(new AssignDevice(AssignDevice.INPUT));
				token = this.tm.getToken();
			} else if( tNum == tNums.OUTPUT ) {
				this.fd.setAssignDevice(new AssignDevice(AssignDevice.OUTPUT));
				token = this.tm.getToken();
			} else if( tNum == tNums.INPUT_OUTPUT ) {
				this.fd.setAssignDevice(new AssignDevice(AssignDevice.INPUT_OUTPUT));
				token = this.tm.getToken();
			} else if( tNum == tNums.RANDOM ) {
				this.fd.setAssignDevice(new AssignDevice(AssignDevice.RANDOM));
				token = this.tm.getToken();
			} else if( tNum == tNums.DISC ) {
				this.fd.setAssignDevice(new AssignDevice(AssignDevice.DISC));
				token = this.tm.getToken();
			}  else if( tNum == tNums.DISK ) {
				this.fd.setAssignDevice(new AssignDevice(AssignDevice.DISK));
				token = this.tm.getToken();
			} else if( tNum == tNums.PRINT ) {
				this.fd.setAssignDevice(new AssignDevice(AssignDevice.PRINT));
				token = this.tm.getToken();
			} else if( tNum == tNums.PRINTER ) {
				this.fd.setAssignDevice(new AssignDevice(AssignDevice.PRINTER));
				token = this.tm.getToken();
			} else if( tNum == tNums.PRINTER_1 ) {
				this.fd.setAssignDevice(new AssignDevice(AssignDevice.PRINTER_1));
				token = this.tm.getToken();
			}
			// The assign name is chosen in this order. A token numbered 10001 is stored verbatim.
			// A token numbered 10009 is stored as written, or trimmed when the file is external.
			// With no name, an external file is an error and any other file gets its own name in
			// single quotes, for example CUSTFILE becomes 'CUSTFILE'.
			if( token.getToknum() == 10001 ) {
				this.fd.setAssignName(token.getWord());
				token = this.tm.getToken();
			} else if( token.getToknum() == 10009 ){
				if(assEx==1){
					// For an external name, underscores become hyphens and only the part after the
					// last hyphen is kept. For example, MY_DATA-FILE becomes MY-DATA-FILE, and the
					// last hyphen is at index 7, so the stored name is FILE. A name ending in a
					// hyphen, such as ABC-, leaves nothing after it and throws. A name with no
					// hyphen is kept whole.
					String assName=token.getWord().replace('_', '-');
					int last=assName.lastIndexOf('-');
					if(last>=0){
						last++;
						if(last>=assName.length()){
							throw new InternalErrorException(filename+".sl: Error ASSIGN expected on line"+token.getFLN());
						}
						assName=assName.substring(last, assName.length());
					}
					fd.setAssignName(assName);
				} else {
					this.fd.setAssignName(token.getWord());
				}
				token = this.tm.getToken();
			} else if(assEx==1){
				throw new InternalErrorException(filename+".sl: Error on ASSIGN data name expected on line"+token.getFLN());
			} else {
				this.fd.setAssignName("'"+fdName+"'");
			}
			
			// The line flag remembers a LINE word until a later SEQUENTIAL decides the format, and
			// ORGANIZATION resets it. Word order therefore matters: ORGANIZATION IS LINE
			// SEQUENTIAL gives line sequential, while SEQUENTIAL on its own gives binary
			// sequential.
			boolean line =  false;
			boolean binary = false;
			KeyList keys = new KeyList();
			// Clauses are read until a token numbered 10006. Each branch must leave the last word
			// of its clause as the current token, or push back the first word it did not use,
			// because the fetch at the bottom of the loop supplies the next clause's first word.
			while (token.getToknum() != 10006) {
				tNum = token.getToknum();
				if(tNum == tNums.ACCESS){
					token = this.tm.getToken();
					if( token.getToknum() == tNums.MODE ) {
						token = this.tm.getToken();
					}
					if( token.getToknum() == tNums.IS  ){
						token = this.tm.getToken();
					}
					tNum = token.getToknum();
					if( tNum == tNums.DYNAMIC ) {
						this.fd.setAccessMode(new AccessMode(AccessMode.DYNAMIC));
					} else if ( tNum == tNums.RANDOM ) {
						this.fd.setAccessMode(new AccessMode(AccessMode.RANDOM));
					} else if ( tNum == tNums.SEQUENTIAL ) {
						this.fd.setAccessMode(new AccessMode(AccessMode.SEQUENTIAL));
					} else {
						throw new InternalErrorException(filename+".sl: Error on unexpected ACCESS MODE "+token.getWord()+" in line "+token.getFLN());
					}
				}
				else if( tNum == tNums.COLLATING || tNum == tNums.SEQUENCE) {
					if (tNum == tNums.COLLATING) {
						token = this.tm.getToken();
						if( token.getToknum() != tNums.SEQUENCE ) {
							throw new InternalErrorException(filename+".sl: Error in COLLATING clause expected  SEQUENCE on line "+token.getFLN());
						}
					}
					token = this.tm.getToken();
					if( token.getToknum() == tNums.IS ) {
						token = this.tm.getToken();
					}
					if( token.getToknum() != 10009 ) {
						throw new InternalErrorException(filename+".sl: Error in COLLATING SEQUENCE: expected username on line "+token.getFLN());
					}
					this.fd.setCollating(true);
					this.fd.setCodeSetName(token.getWord());
				}
				else if( tNum == tNums.FILE || tNum == tNums.STATUS) {
					// The STATUS keyword is accepted alone or after FILE. The word after it, or
					// after an optional IS, is taken as the status name without checking its token
					// number.
					if (tNum == tNums.FILE) {
						token = this.tm.getToken();
						if( token.getToknum() != tNums.STATUS ) {
							throw new InternalErrorException(filename+".sl: Error in FILE clause expected STATUS on line "+token.getFLN());
						}
					}
					token = this.tm.getToken();
					if( token.getToknum() != tNums.IS) {
						// Pushing back a non-IS token lets the following getToken return that same
						// token as the status name.
						this.tm.ungetToken();
					}
					token = this.tm.getToken();
					this.fd.setFileStatusName(token.getWord());
				} else if ( tNum == tNums.LOCK ){
					token = this.tm.getToken();
					if(token.getToknum()==tNums.MODE){
						token = this.tm.getToken();
					}
					if(token.getToknum()==tNums.IS){
						token = this.tm.getToken();
					}
					tNum=token.getToknum();
					if(tNum ==tNums.EXCLUSIVE){
						this.fd.setLockMode(new LockMode(LockMode.EXCLUSIVE));
						token = this.tm.getToken();
						if(token.getToknum()==tNums.WITH){
							token = this.tm.getToken();
						}
						// WITH MASS_UPDATE is consumed, but the mode set above stays EXCLUSIVE.
						// Any other word after EXCLUSIVE is pushed back for the next clause.
						if(token.getToknum()==tNums.MASS_UPDATE){
							/* do nothing */
						} else {
							this.tm.ungetToken();
						}
					} else if(tNum==tNums.AUTOMATIC||tNum==tNums.MANUAL){
						IToken auMa=token;
						boolean multiple=false;
						boolean rollback=false;
						token = this.tm.getToken();
						if(token.getToknum()==tNums.WITH){
							token = this.tm.getToken();
						}
						// A WITH ROLLBACK right after the mode sets both rollback and multiple.
						// Otherwise the words [LOCK] ON [MULTIPLE] RECORD|RECORDS [WITH] ROLLBACK
						// are matched one by one. For example, AUTOMATIC WITH LOCK ON MULTIPLE
						// RECORDS WITH ROLLBACK gives AUTOMATIC_LOCK_MUL_REC_RLBK, and MANUAL on
						// its own gives MANUAL_LOCK_REC.
						if(token.getToknum()==tNums.ROLLBACK){
							rollback=true;
							multiple=true;
						} else {
							if(token.getToknum()==tNums.LOCK){
								token= this.tm.getToken();
							}
							if(token.getToknum()==tNums.ON){
								token = this.tm.getToken();
								if(token.getToknum()==tNums.MULTIPLE){
									multiple=true;
									token = this.tm.getToken();
								}
								if(token.getToknum()==tNums.RECORD||token.getToknum()==tNums.RECORDS){
									token = this.tm.getToken();
									if(token.getToknum()==tNums.WITH){
										token = this.tm.getToken();
										if(token.getToknum()==tNums.ROLLBACK){
											rollback=true;
										} else {
											throw new InternalErrorException(filename+".sl: Error in LOCK clause unexpected "+token.getWord()+" on line "+token.getFLN());
										}
									} else if(token.getToknum()==tNums.ROLLBACK){
										rollback=true;
									} else {
										this.tm.ungetToken();
									}
								} else if(multiple==false){
									throw new InternalErrorException(filename+".sl: Error in LOCK clause unexpected "+token.getWord()+" on line "+token.getFLN());
								} else {
									this.tm.ungetToken();
								}
							} else {
								this.tm.ungetToken();
							}
						}
						// The mode word saved in auMa chooses between the AUTOMATIC and MANUAL
						// families; the two flags choose one of four modes within the family.
						if(auMa.getToknum()==tNums.AUTOMATIC){
							if(multiple){
								if(rollback){
									this.fd.setLockMode(new LockMode(LockMode.AUTOMATIC_LOCK_MUL_REC_RLBK));
								} else {
									this.fd.setLockMode(new LockMode(LockMode.AUTOMATIC_LOCK_MUL_REC));									
								}
							} else {
								if(rollback){
									this.fd.setLockMode(new LockMode(LockMode.AUTOMATIC_LOCK_REC_RLBK));
								} else {
									this.fd.setLockMode(new LockMode(LockMode.AUTOMATIC_LOCK_REC));									
								}
							}
						} else {
							if(multiple){
								if(rollback){
									this.fd.setLockMode(new LockMode(LockMode.MANUAL_LOCK_MUL_REC_RLBK));
								} else {
									this.fd.setLockMode(new LockMode(LockMode.MANUAL_LOCK_MUL_REC));									
								}
							} else {
								if(rollback){
									this.fd.setLockMode(new LockMode(LockMode.MANUAL_LOCK_REC_RLBK));
								} else {
									this.fd.setLockMode(new LockMode(LockMode.MANUAL_LOCK_REC));									
								}
							}							
						}
					} else {
						throw new InternalErrorException(filename+".sl: Error in LOCK clause unexpected "+token.getWord()+" on line "+token.getFLN());
					}
				} else if( tNum == tNums.ORGANIZATION ) {
					// ORGANIZATION only skips an optional IS and an optional RECORD. The format
					// words that follow are handled as separate clauses on later turns of the
					// loop.
					line =  false;
					binary = false;
					token = this.tm.getToken();
					if( token.getToknum() != tNums.IS ) {
						this.tm.ungetToken();
					}
					token = this.tm.getToken();
					if( token.getToknum() != tNums.RECORD ) {
						this.tm.ungetToken();
					}
				} else if( tNum == tNums.LINE ) {
					line =  true;
				} else if( tNum == tNums.BINARY ) {
					// The word after BINARY is skipped; when it is SEQUENTIAL the format is set to 1.
					token = this.tm.getToken();  /* skip the token following BINARY */
					binary = true;
					if(token.getToknum()==tNums.SEQUENTIAL){
						this.fd.setFileFormat(new FileFormat(FileFormat.BINARY_SEQ));
					}
				} else if( tNum == tNums.RELATIVE ){
					token=this.tm.getToken();
					Key key;
					// RELATIVE followed by KEY, IS or a token numbered 10009 is read as a relative
					// key and stored as a unique primary key. The break then leaves the loop, so
					// any clauses after it are not parsed, although the keys are still saved
					// below.
					if (token.getToknum() == tNums.KEY || token.getToknum() == tNums.IS
					|| token.getToknum() == 10009) {
						if (token.getToknum() == tNums.KEY) {
							token = this.tm.getToken();
						}
						if (token.getToknum() == tNums.IS) {
							token = this.tm.getToken();
						}
						this.fd.setKeyName(token.getWord());
						key = new Key();
						key.setName(token.getWord());
						key.setKeyType(new KeyType(KeyType.P_KEY_UNIQUE));
						keys.addSetting(key);
						key.setFieldNameList(token.getWord());
						/* a relative key ends the parsing of the clauses */
						break;
					} else {
						// A bare RELATIVE is an organization: the next word is pushed back so that
						// the loop reads it as the next clause.
						this.tm.ungetToken();
						this.fd.setFileFormat(new FileFormat(FileFormat.RELATIVE));
					}
				} else if( tNum == tNums.SEQUENTIAL ) {
					// Plain SEQUENTIAL without LINE gives file format 1, as in the extension
					// path.
					if(line){
						this.fd.setFileFormat(new FileFormat(FileFormat.LINE_SEQ));
					} else {
						this.fd.setFileFormat(new FileFormat(FileFormat.BINARY_SEQ));
					}
				} else if( tNum == tNums.INDEXED ) {
					this.fd.setFileFormat(new FileFormat(FileFormat.INDEXED));
				} else if( tNum == tNums.WITH) {
					// COMPRESSION and ENCRYPTION may follow WITH in either order, and the second
					// one is optional.
					token = this.tm.getToken();
					if( token.getToknum() == tNums.COMPRESSION ) {
						this.fd.setWithCompression(true);
						token = this.tm.getToken();
						if( token.getToknum() == tNums.ENCRYPTION ) {
							this.fd.setWithEncryption(true);
						} else {
							this.tm.ungetToken();
						}
					} else if ( token.getToknum() == tNums.ENCRYPTION ) {
						this.fd.setWithEncryption(true);
						token = this.tm.getToken();
						if( token.getToknum() == tNums.COMPRESSION ) {
							this.fd.setWithCompression(true);
						} else {
							this.tm.ungetToken();
						}
					} else {
						throw new InternalErrorException(filename+".sl: Error in WITH clause unexpected "+token.getWord()+" on line "+token.getFLN());
					}
				} else if( tNum == tNums.COMPRESSION ) {
					token = this.tm.getToken();
					if( token.getToknum() == tNums.CONTROL ) {
						token = this.tm.getToken();
					}
					if( token.getToknum() == tNums.VALUE ) {
						token = this.tm.getToken();
					}
					if( token.getToknum() == tNums.IS ) {
						token = this.tm.getToken();
					}
					// The value must be a token numbered 10002. As in the extension path, only 2
					// to 100 is stored, so a value of 1 is accepted but ignored.
					if( token.getToknum() != 10002 ) {
						throw new InternalErrorException(filename+".sl: Error in COMPRESSION clause unexpected "+token.getWord()+" on line "+token.getFLN());
					}
					try {
						int intWord = Integer.parseInt(token.getWord());
						if(intWord>1 && intWord<=100)
							this.fd.setCompressionFactor(new Percentage(intWord));
					} catch (NumberFormatException ne) {
						throw new InternalErrorException(filename+".sl: Error in COMPRESSION number value "+token.getWord()+" on line "+token.getFLN());
					}
				} else if( tNum == tNums.PADDING ) {
					token = this.tm.getToken();
					if( token.getToknum() == tNums.CHARACTER ) {
						token = this.tm.getToken();
					}
					if( token.getToknum() == tNums.IS ) {
						token = this.tm.getToken();
					}
					this.fd.setPadding(true);
					// The padding word is stored as written, whether it is a literal or a data
					// name.
					this.fd.setPaddingCharacter(token.getWord());
				} else if( tNum == tNums.RECORDS || tNum == tNums.RECORD ) {
					token = this.tm.getToken();
					if( token.getToknum() == tNums.DELIMITER ) {
						token = this.tm.getToken();
						if( token.getToknum() == tNums.IS ) {
							token = this.tm.getToken();
						}
						// RECORD DELIMITER only accepts STANDARD_1; any other word is an error.
						if( token.getToknum() != tNums.STANDARD_1 ) {
							throw new InternalErrorException(filename+".sl: Error in RECORD DELIMITER clause exptcted STANDARD_1 found "+token.getWord()+" on line "+token.getFLN());
						}
						this.fd.setRecordDelimiterStd1(true);						
					} else {
						if(token.getToknum()==tNums.KEY){
							token = this.tm.getToken();
						}
						if(token.getToknum()==tNums.IS){
							token = this.tm.getToken();
						}
						// The word after the optional KEY and IS is pushed back so that getVarName
						// can read it as the start of a qualified name.
						this.tm.ungetToken();
						Key key = new Key();
						String varName=getVarName();
						key.setName(varName);
						key.setKeyType(new KeyType(KeyType.P_KEY_UNIQUE));
						String fieldNameList=varName;
						token = this.tm.getToken();
						// A following token numbered 61 makes this a named key. Its field list is
						// then the names that follow, joined by commas; for example, K1, token 61,
						// F1, F2 gives name K1 and fields F1,F2. Without it, the key name is
						// cleared and the one variable read becomes the field list.
						if(token.getToknum()==61){
							fieldNameList=getVarName(); /* token EQUAL already in throw away */
							token = this.tm.getToken();
							while(token!= null && token.getToknum()==10009){
								this.tm.ungetToken();								
								fieldNameList+=","+getVarName();
								token = this.tm.getToken();
							}
							
						} else {
							key.setName("");
						}
						key.setFieldNameList(fieldNameList);
						
						// The push back and fetch return the token already held, which is then
						// tested for an optional WITH.
						this.tm.ungetToken();
						token = this.tm.getToken();
						if(token.getToknum()==tNums.WITH){
							token = this.tm.getToken();
						}
						// NO DUPLICATES keeps the key unique, DUPLICATES switches it to a primary
						// key with duplicates, and any other word is pushed back for the next
						// clause.
						if(token.getToknum()==tNums.NO){
							token = this.tm.getToken();
							if(token.getToknum() != tNums.DUPLICATES ) {
								throw new InternalErrorException(filename+".sl: Error in RECORD DELIMITER clause exptcted STANDARD_1 found "+token.getWord()+" on line "+token.getFLN());
							}
							key.setKeyType(new KeyType(KeyType.P_KEY_UNIQUE));
						} else if(token.getToknum() == tNums.DUPLICATES ) {
							key.setKeyType(new KeyType(KeyType.P_KEY_DUPLICATES));
						} else {
							this.tm.ungetToken();
						}
						keys.addSetting(key);
					}
				} else if( tNum == tNums.ALTERNATE ) {							
					// Alternate keys are parsed the same way as record keys, but with the A_KEY
					// types, and RECORD, KEY and IS are each optional before the name.
					token = this.tm.getToken();
					if(token.getToknum()==tNums.RECORD){
						token = this.tm.getToken();
					}
					if(token.getToknum()==tNums.KEY){
						token = this.tm.getToken();
					}
					if(token.getToknum()==tNums.IS){
						token = this.tm.getToken();
					}
					this.tm.ungetToken();
					Key key = new Key();
					String varName=getVarName();
					key.setName(varName);
					key.setKeyType(new KeyType(KeyType.A_KEY_UNIQUE));
					String fieldNameList=varName;
					token = this.tm.getToken();
					if(token.getToknum()==61){
						fieldNameList=getVarName(); /* token EQUAL already in throw away */
						token = this.tm.getToken();
						while(token!= null && token.getToknum()==10009){
							this.tm.ungetToken();
							fieldNameList+=","+getVarName();
							token = this.tm.getToken();
						}
						
					} else {
						key.setName("");
					}
					key.setFieldNameList(fieldNameList);
					this.tm.ungetToken();
					token = this.tm.getToken();
					if(token.getToknum()==tNums.WITH){
						token = this.tm.getToken();
					}
					if(token.getToknum()==tNums.NO){
						token = this.tm.getToken();
						if(token.getToknum() != tNums.DUPLICATES ) {
							throw new InternalErrorException(filename+".sl: Error in RECORD DELIMITER clause exptcted STANDARD_1 found "+token.getWord()+" on line "+token.getFLN());
						}
						key.setKeyType(new KeyType(KeyType.A_KEY_UNIQUE));
					} else if(token.getToknum() == tNums.DUPLICATES ) {
						key.setKeyType(new KeyType(KeyType.A_KEY_DUPLICATES));
					} else {
						this.tm.ungetToken();
					}
					keys.addSetting(key);
				} else if( tNum == tNums.RESERVE ) {
					token = this.tm.getToken();
					if(token.getToknum()!=10002){
						throw new InternalErrorException(filename+".sl: Error in RESERVE clause exptcted integer found "+token.getWord()+" on line "+token.getFLN());
					}
					// A token numbered 10002 that still fails parseInt throws a
					// NumberFormatException, which the outer catch turns into an
					// InternalErrorException.
					this.fd.setReserveNumber(Integer.parseInt(token.getWord()));
					this.fd.setReserve(true);
					token = this.tm.getToken();
					if(token.getToknum()!=tNums.AREA&&token.getToknum()!=tNums.AREAS){
						this.tm.ungetToken();
					}
				} else if( tNum == tNums.CLASS ) {
					token = this.tm.getToken();
					if(token.getToknum()==10001){
						String var=token.getWord();
						// A class name token numbered 10001 loses its first and last character, as
						// in the extension path; a token numbered 10009 is stored whole as the
						// class variable.
						this.fd.setClassName(var.substring(1,var.length()-1));
					}else if(token.getToknum()==10009){
						this.fd.setClassVariable(token.getWord());
					} else {
						throw new InternalErrorException(filename+".sl: Error in unexpected token: "+token.getWord()+" on line "+token.getFLN());
					}
				} else {
					throw new InternalErrorException(filename+".sl: Error in unexpected token: "+token.getWord()+" on line "+token.getFLN());
				}
				token = this.tm.getToken();
			}
			this.fd.setKeys(keys);
			
		} catch (Exception e) {
			throw new InternalErrorException(filename+".sl: Error "+e+" on token "+token.getWord()+" on line "+token.getFLN());
		}
	}
	
	/**
	 * Reads a possibly qualified data name and returns it with " of " between the parts, using the
	 * words as originally written. For example, FLD OF REC OF FILE gives "FLD of REC of FILE". The
	 * first token that is not OF is pushed back. If the first token is not numbered 10009, the
	 * method returns an empty string and that token stays consumed.
	 */
	private String getVarName() throws Exception {
		IToken token = tm.getToken();
		IToken of;
		if(token!=null && token.getToknum()==10009) {
			StringBuilder varName=new StringBuilder(token.getOriginalWord());
			while((of = tm.getToken())!=null && of.getToknum()==tNums.OF){
				IToken uVarName = tm.getToken();
				varName.append(" of ").append(uVarName.getOriginalWord());
			}
			// When getToken returned null there is nothing to push back, so ungetToken is skipped.
			if(of!=null){
				tm.ungetToken();
			}
			return varName.toString();
		}
		return "";
	}
	
	
	/**
	 * Converts an extension key into a Key. Its field list comes from IKeyExtension2 variable
	 * names when available, otherwise from the non-null declared variables, joined by commas. An
	 * empty list falls back to the key name.
	 */
	private static Key loadKey(IKeyExtension rk, boolean isAlt) {
		Key key = new Key();
		key.setName(rk.getKeyName().getName());
		StringBuilder fieldNameList=new StringBuilder();
		if(rk instanceof IKeyExtension2){
			IVariableName[] vns=((IKeyExtension2)rk).getVarNames();
			for(IVariableName vn:vns){
				if(fieldNameList.length()>0) fieldNameList.append(',');
				fieldNameList.append(vn.getName());
			}
		} else {
			for (IVariableDeclaration var : rk.getVars()) {
				if (var != null) {
					if(fieldNameList.length()>0) fieldNameList.append(',');
					fieldNameList.append(var.getName());
				}
			}
		}
		if(fieldNameList.length()==0){
			key.setFieldNameList(key.getName());
		} else {
			key.setFieldNameList(fieldNameList.toString());
		}
		if (rk.isDuplicates()) {
			// The numeric type code depends on the duplicates flag and on isAlt. For example, an
			// alternate key that allows duplicates gets 3, and a primary key without duplicates
			// gets 0.
			key.setKeyType(new KeyType(isAlt?3:1));
		} else {
			key.setKeyType(new KeyType(isAlt?2:0));
		}
		return key;
	}

	

	/**
	 * Returns the descriptor filled by the constructor; with a ScreenFD_SL this is the same
	 * descriptor that object handed out.
	 */
	public FileDescriptor getFileDescriptor() {
		return this.fd;
	}

	/**
	 * Returns the name read after SELECT; it is null when the object was built from an
	 * ISelectExtension.
	 */
	public String getFdName() {
		return this.fdName;
	}
	
}
