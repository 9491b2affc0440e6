/*
 * Parses the SELECT entry of a .sl file from a token stream into the FileDescriptor held by a
 * ScreenFD_SL. The constructor reads tokens in a fixed order: a leading token, optional OPTIONAL,
 * the file name, ASSIGN with optional external flag, device and assign name, and then a loop of
 * clauses until token 10006. Each clause writes access mode, keys, lock mode, format, status name,
 * padding, compression, collating or reserve settings into the descriptor. Keys are gathered in a
 * local KeyList and stored once the loop ends. Any failure surfaces as an InternalErrorException
 * naming the file and line.
 */
package com.veltera.prjimpcob;

import com.veltera.compiler.CobolToken;
import com.veltera.compiler.Errors;
import com.veltera.compiler.Token;
import com.veltera.compiler.TokenManager;
import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.AccessMode;
import com.veltera.filedesigner.types.AssignDevice;
import com.veltera.filedesigner.types.FileFormat;
import com.veltera.filedesigner.types.Key;
import com.veltera.filedesigner.types.KeyList;
import com.veltera.filedesigner.types.KeyType;
import com.veltera.filedesigner.types.LockMode;
import com.veltera.projectimport.InternalErrorException;
import com.veltera.screenpainter.beans.types.Percentage;

import java.util.Vector;

/**
 * All parsing happens in the constructor; a built instance keeps only the token manager and the
 * revision id.
 */
public class Select implements CobolToken {


	public final String rcsid =
		"$Id: Select.java,v 1.0 2010/11/03 14:58:56 devuser Exp $";

	/**
	 * Shared token source; the constructor reads from it and pushes tokens back with ungetToken
	 * whenever it has read one token too far.
	 */
	private TokenManager tm;

	/**
	 * Creates a new Select Token, reading the SELECT entry of a .sl file
	 * into the file descriptor of screenFd.
	 *
	 * @param manager
	 *            TokenManager
	 * @param screenFd
	 *            target of the parsed settings
	 */
	public Select(String nameIn, String dir,
		TokenManager manager, Errors err, Vector lines,
		ScreenFD_SL screenFd) throws InternalErrorException {

		// All clause settings go to this descriptor, while the file name is set on screenFd
		// itself.
		FileDescriptor fd = screenFd.getFileDescriptor();
		boolean assignExt = false;
		Token tk = null;

		tm = manager;

		try {
			// The first token must be 701, otherwise parsing stops before anything is stored.
			tk = tm.getToken();
			if (tk.getToknum() != 701) {
				throw new InternalErrorException(screenFd.getFileName()
					+ ".sl: Error USERNAME expected on line" + tk.getFLN());
			}

			// Token 588 must be followed by 606; a bare 606 marks the file optional. In both
			// branches the next token read is the file name.
			tk = tm.getToken();
			if (tk.getToknum() == 588) {
				tk = tm.getToken(); //tk.getWord()= OPTIONAL
				if (tk.getToknum() != 606) {
					throw new InternalErrorException(screenFd.getFileName()
						+ ".sl: Error OPTIONAL expected on line"
						+ tk.getFLN());
				}
				tk = tm.getToken(); //tk.getWord()= filename
			} else if (tk.getToknum() == 606) {
				fd.setOptional(true);
				tk = tm.getToken(); //tk.getWord()= filename
			}

			// The file name must be a 10009 token; its word becomes the descriptor name that later
			// serves as the default assign name.
			if (tk.getToknum() != 10009) {
				throw new InternalErrorException(screenFd.getFileName()
					+ ".sl: Error USERNAME expected on line" + tk.getFLN());
			}
			screenFd.setFdName(tk.getWord());
			tk = tm.getToken(); //tk.getWord()= ASSIGN
			if(tk.getToknum()!= 282)
			{
				throw new InternalErrorException(screenFd.getFileName()
						+ ".sl: Error ASSIGN expected on line"
						+ tk.getFLN());	
			}
			// Tokens 787 and 410 are skipped if present, while 471 also marks the assignment
			// external, which changes how the assign name is read below.
			tk = tm.getToken();
			if(tk.getToknum()== 787)
			{
				tk = tm.getToken();
			}
			
			if(tk.getToknum()== 471)
			{
				assignExt = true;
				fd.setExternal(true);
				tk = tm.getToken();
			} else if(tk.getToknum()== 410)
			{
				tk = tm.getToken();
			}
			
			//assign device type
			switch (tk.getToknum()) {
			// Each known device token maps to a fixed AssignDevice code and is consumed; on any
			// other token nothing is consumed, so that same token is checked as the assign name.
			case 402:
				fd.setAssignDevice(new AssignDevice(6));
				tk = tm.getToken();
				break;
			case 403:
				fd.setAssignDevice(new AssignDevice(5));
				tk = tm.getToken();
				break;
			case 527:
				fd.setAssignDevice(new AssignDevice(1));
				tk = tm.getToken();
				break;
			case 528:
				fd.setAssignDevice(new AssignDevice(3));
				tk = tm.getToken();
				break;
			case 613:
				fd.setAssignDevice(new AssignDevice(2));
				tk = tm.getToken();
				break;
			case 634:
				fd.setAssignDevice(new AssignDevice(7));
				tk = tm.getToken();
				break;
			case 635:
				fd.setAssignDevice(new AssignDevice(8));
				tk = tm.getToken();
				break;
			case 636:
				fd.setAssignDevice(new AssignDevice(9));
				tk = tm.getToken();
				break;
			case 654:
				fd.setAssignDevice(new AssignDevice(4));
				tk = tm.getToken();
				break;
			// With no known device, the current token is taken as the assign name.
			default:
				break;
			}

			// A 10001 token is used as the assign name word for word; a 10009 token is used
			// directly unless the assignment is external.
			if (tk.getToknum() == 10001) {
				fd.setAssignName(tk.getWord());
				tk = tm.getToken();
			} else if (tk.getToknum() == 10009) {
				if (assignExt) {
					String name = tk.getWord();
					name = name.replace('_', '-');
					//the assign name is the part after the last dash
					int lastDash = name.lastIndexOf('-');
					// For external names, underscores become dashes and only the text after the
					// last dash is kept: SYS_DATA_FILE becomes SYS-DATA-FILE, the last dash is at
					// index 8, so the name is FILE. A name without dashes is kept whole, and one
					// ending in a dash, such as ABC-, is rejected.
					if (lastDash >= 0) {
						lastDash++;
						if (lastDash >= name.length()) {
							throw new InternalErrorException(screenFd
								.getFileName()
								+ ".sl: Error ASSIGN expected on line"
								+ tk.getFLN());
						}
						name = name.substring(lastDash, name.length());
					}
					fd.setAssignName(name);
				} else {
					fd.setAssignName(tk.getWord());
				}
				tk = tm.getToken();
			} else {
				// Without a name token, an external assignment fails, while a plain one uses the
				// quoted file name, so CUSTFILE gives 'CUSTFILE'. The current token is not
				// consumed and becomes the first clause.
				if (assignExt) {

					throw new InternalErrorException(screenFd.getFileName()
						+ ".sl: Error on ASSIGN data name expected on line"
						+ tk.getFLN());

				} else {
					fd.setAssignName("'" +screenFd.getFdName()+"'" );
				}
			}

			// These flags are set by tokens 556 and 300, cleared by 609, and only read when 706 is
			// reached, so their tokens must come before 706 to have an effect.
			boolean line = false;
			boolean binary = false;
			KeyList keys = new KeyList();
			// The loop header reads the next token after every case, so each case must leave the
			// stream just past its own clause, pushing back any token it read ahead that starts
			// the next clause.
			for (; tk.getToknum() != 10006; tk = tm.getToken()) {
				switch (tk.getToknum()) {
					// Optional tokens 577 and 538 may come before the access mode token, which
					// maps to one of three AccessMode codes; any other token is an error.
					case 257:

						tk = tm.getToken();
						if (tk.getToknum() == 577) {
							tk = tm.getToken();
						}
						if (tk.getToknum() == 538) {
							tk = tm.getToken();
						}

						switch (tk.getToknum()) {
							case 410:
								fd.setAccessMode(new AccessMode(3));
								break;
							case 654:
								fd.setAccessMode(new AccessMode(2));
								break;
							case 706:
								fd.setAccessMode(new AccessMode(1));
								break;
							default:
								throw new InternalErrorException(screenFd
									.getFileName()
									+ ".sl: Error on unexpected ACCESS MODE "
									+ tk.getWord()
									+ " in line "
									+ tk.getFLN());

						}
						break;
					case 273:
					{
						String nameList = "";
						tk = tm.getToken();
						if (tk.getToknum() == 660)
							tk = tm.getToken();

						if (tk.getToknum() == 543)
							tk = tm.getToken();

						if (tk.getToknum() == 538)
							tk = tm.getToken();
						tm.ungetToken();
						tk = tm.getToken();
						Key key = new Key();
						key.setName(tk.getWord());
						key.setKeyType(new KeyType(0));
						nameList = tk.getWord();
						tk = tm.getToken();
						// After token 61, the first token is taken whatever its type, followed by
						// every following 10009 token joined with commas; the first token that is
						// not 10009 ends the list and is pushed back. So 61 A B C gives A,B,C.
						if (tk.getToknum() == 61) {
							tk = tm.getToken();
							String keySegments = tk.getWord();
							for (; (tk = tm.getToken()) != null
								&& tk.getToknum() == 10009;) {
								keySegments += "," + tk.getWord();
								nameList += "," + tk.getWord();
							}
							key.setFieldNameList(keySegments);
							nameList = keySegments;
						}

						tm.ungetToken();

						tk = tm.getToken();
						if (tk.getToknum() == 827)
							tk = tm.getToken();

						// Token 586 must be followed by 409 and sets key type 2, a lone 409 sets
						// key type 3, and anything else is pushed back so the loop reads it as a
						// new clause.
						if (tk.getToknum() == 586) {
							tk = tm.getToken();
							if (tk.getToknum() != 409) {
								throw new InternalErrorException(screenFd
									.getFileName()
									+ ".sl: Error in RECORD DELIMITER clause exptcted STANDARD_1 found "
									+ tk.getWord()
									+ " on line "
									+ tk.getFLN());
							}
							key.setKeyType(new KeyType(2));
						} else if (tk.getToknum() == 409) {
							key.setKeyType(new KeyType(3));
						} else {
							tm.ungetToken();
						}
						// The name list is stored as the field list. It holds the key name, or the
						// full segment list when one is given.
						key.setFieldNameList(nameList);
						// Each key clause adds a new Key, so repeated clauses produce several
						// entries in the list.
						keys.addSetting(key);
					}
						break;
					case 300:
						binary = true;
						break;
					// After COLLATING is checked, control falls through into the SEQUENCE case, so
					// both forms share the name parsing.
					case 334: //COLLATING
						tk = tm.getToken();	
						if (tk.getToknum() != 705) {
							throw new InternalErrorException(screenFd
								.getFileName()
								+ ".sl: Error in COLLATING clause expected  SEQUENCE on line "
								+ tk.getFLN());
						}
					// An optional 538 may precede the name, which must be a 10009 token; it
					// becomes the code set name and turns collating on.
					case 705: //SEQUENCE
						tk = tm.getToken();
						if (tk.getToknum() == 538) 
							tk = tm.getToken();
						if (tk.getToknum() != 10009) {
							throw new InternalErrorException(screenFd
								.getFileName()
								+ ".sl: Error in COLLATING SEQUENCE: expected username on line "
								+ tk.getFLN());
						}	
						fd.setCollating (true);
						fd.setCodeSetName (tk.getWord());
						break;
					// Optional tokens 369, 817 and 538 are skipped before the value, which must be
					// a 10002 token.
					case 351: //COMPRESSION

						tk = tm.getToken();
						if (tk.getToknum() == 369)
							tk = tm.getToken();
						if (tk.getToknum() == 817)
							tk = tm.getToken();
						if (tk.getToknum() == 538)
							tk = tm.getToken();
						if (tk.getToknum() != 10002)
							throw new InternalErrorException(screenFd
								.getFileName()
								+ ".sl: Error in COMPRESSION clause unexpected "
								+ tk.getWord()
								+ " on line " + tk.getFLN());
						try {

							// Values outside 0 to 100 are sent through the same
							// NumberFormatException path as unparsable words, so 101 or a value
							// too large for an int both fail with the COMPRESSION message.
							int comprCntrlValue = Integer.parseInt(tk.getWord());
							if (comprCntrlValue < 0 || comprCntrlValue > 100)
								throw new NumberFormatException();

							fd.setCompressionFactor(new Percentage(
								comprCntrlValue));
						} catch (NumberFormatException e) {
							throw new InternalErrorException(screenFd
								.getFileName()
								+ ".sl: Error in COMPRESSION number value "
								+ tk.getWord()
								+ " on line " + tk.getFLN());
						}

						break;
					// FILE must be followed by STATUS and then falls through, so FILE STATUS and a
					// bare STATUS are parsed the same way.
					case 475: //FILE STATUS
						tk = tm.getToken(); //tk.getWord()= STATUS
						if (tk.getToknum() != 731) {
							throw new InternalErrorException(screenFd
								.getFileName()
								+ ".sl: Error in FILE clause expected STATUS on line "
								+ tk.getFLN());
						}
					// An optional 538 is skipped by reading it and pushing back any other token;
					// the next word, whatever its type, becomes the file status name.
					case 731: //STATUS
						tk = tm.getToken();
						if (tk.getToknum() != 538) {
							tm.ungetToken();
						}
						tk = tm.getToken();
						fd.setFileStatusName(tk.getWord());
						break;
					case 522:
						fd.setFileFormat(new FileFormat(4));
						break;
					case 556:
						line = true;
						break;
					// After optional 577 and 538, the mode token chooses the lock setting; 289 and
					// 568 allow further qualifiers and 467 sets LockMode 1.
					case 560:
						tk = tm.getToken();
						if (tk.getToknum() == 577) {
							tk = tm.getToken();
						}
						if (tk.getToknum() == 538) {
							tk = tm.getToken();
						}

						switch (tk.getToknum()) {
							case 289:
							case 568:
							{
								// The mode token is kept because tk moves on while the qualifiers
								// are read, and it decides the final LockMode code group.
								Token mode = tk;
								boolean multipleRecords = false;
								boolean rollback = false;
								tk = tm.getToken();
								if (tk.getToknum() == 827)
									tk = tm.getToken();

								// A 690 token right after the mode, with an optional 827 before
								// it, sets both flags.
								if (tk.getToknum() == 690) {
									rollback = true;
									multipleRecords = true;
								} else {
									if (tk.getToknum() == 560)
										tk = tm.getToken();

									// After 603, an optional 581 sets multiple records. A
									// following 660 or 662 may be followed by 690, optionally
									// preceded by 827, which sets rollback.
									if (tk.getToknum() == 603) {
										tk = tm.getToken();
										if (tk.getToknum() == 581) {
											multipleRecords = true;

											tk = tm.getToken();
										}

										if (tk.getToknum() == 660
											|| tk.getToknum() == 662) {
											tk = tm.getToken();
											if (tk.getToknum() == 827) {
												tk = tm.getToken();
												if (tk.getToknum() != 690) {
													throw new InternalErrorException(
														screenFd.getFileName()
														+ ".sl: Error in LOCK clause unexpected "
														+ tk.getWord()
														+ " on line " + tk.getFLN());
												}
												rollback = true;
											} else if (tk.getToknum() == 690) {
												rollback = true;
											} else {
												tm.ungetToken();
											}
										} else {
											// With no 660 or 662 after 603, a clause that set
											// multiple records is complete and the token is pushed
											// back; without 581 this is an error.
											if (!multipleRecords) {
												throw new InternalErrorException(
													screenFd.getFileName()
													+ ".sl: Error in LOCK clause unexpected "
													+ tk.getWord()
													+ " on line " + tk.getFLN());
											} else {
												tm.ungetToken();
											}
										}
									} else {
										tm.ungetToken();
									}
								}

								// Mode 289 gives codes 3 to 6 and mode 568 codes 9 to 12, with
								// multiple records adding 2 and rollback adding 1. For example,
								// 568 followed directly by 690 sets both flags and gives 12.
								if (mode.getToknum() == 289) {
									if (multipleRecords) {
										if (rollback) {
											fd.setLockMode(new LockMode(6));
										} else {
											fd.setLockMode(new LockMode(5));
										}
									} else {
										if (rollback) {
											fd.setLockMode(new LockMode(4));
										} else {
											fd.setLockMode(new LockMode(3));
										}
									}
								} else {
									if (multipleRecords) {
										if (rollback) {
											fd.setLockMode(new LockMode(12));
										} else {
											fd.setLockMode(new LockMode(11));
										}
									} else {
										if (rollback) {
											fd.setLockMode(new LockMode(10));
										} else {
											fd.setLockMode(new LockMode(9));
										}
									}
								}
							}
								break;
							// After LockMode 1 is set, an optional 827 is skipped, then 569 is
							// consumed if present, otherwise it is pushed back.
							case 467:
								fd.setLockMode(new LockMode(1));
								tk = tm.getToken();
								if (tk.getToknum() == 827)
									tk = tm.getToken();
								if (tk.getToknum() != 569)
									tm.ungetToken();
								break;
							default:
								throw new InternalErrorException(screenFd
									.getFileName()
									+ ".sl: Error in LOCK clause unexpected "
									+ tk.getWord()
									+ " on line " + tk.getFLN());
						}

						break;
					// Clears the line and binary flags set earlier; optional 538 and 660 tokens
					// are each consumed if present or pushed back.
					case 609:
						line = false;
						binary = false;
						tk = tm.getToken();
						if (tk.getToknum() != 538) {
							tm.ungetToken();
						}
						tk = tm.getToken();
						if (tk.getToknum() != 660) {
							tm.ungetToken();
						}
						break;
					// Optional 323 and 538 are skipped, and the next word, whatever its type, is
					// stored as the padding character.
					case 618:
						tk = tm.getToken();
						if (tk.getToknum() == 323)
							tk = tm.getToken();
						if (tk.getToknum() == 538)
							tk = tm.getToken();
						fd.setPadding(true);
						fd.setPaddingCharacter(tk.getWord());
						break;
					// The same tokens start either a delimiter clause or a key clause, depending
					// on whether token 395 follows.
					case 660:
					case 662:
					{
						tk = tm.getToken();
						// The delimiter clause needs 729 after an optional 538 and leaves the
						// switch early, so the key code below is skipped.
						if (tk.getToknum() == 395) { //DELIMITER
							tk = tm.getToken();
							if (tk.getToknum() == 538)
								tk = tm.getToken();
							if (tk.getToknum() != 729) {
								throw new InternalErrorException(screenFd
									.getFileName()
									+ ".sl: Error in RECORD DELIMITER clause exptcted STANDARD_1 found "
									+ tk.getWord()
									+ " on line "
									+ tk.getFLN());
							}
							fd.setRecordDelimiterStd1(true);
							break;
						}

						// The key name also becomes the descriptor key name, and without a 61
						// segment list it serves as the key's only field name.
						if (tk.getToknum() == 543)
							tk = tm.getToken();

						if (tk.getToknum() == 538)
							tk = tm.getToken();

						String nameList = "";
						fd.setKeyName(tk.getWord());
						Key key = new Key();
						key.setName(tk.getWord());
						key.setKeyType(new KeyType(0));
						keys.addSetting(key);
						key.setFieldNameList(tk.getWord());
						nameList = tk.getWord(); 
						tk = tm.getToken();
						// Segment lists are read as in the earlier key clause, and the token that
						// ends the list is pushed back.
						if (tk.getToknum() == 61) {
							tk = tm.getToken();
							String keySegments = tk.getWord();
							for (; (tk = tm.getToken()) != null
								&& tk.getToknum() == 10009;) {
								keySegments += "," + tk.getWord();
								nameList += "," + tk.getWord();
							}
							key.setFieldNameList(keySegments);
						}
						tm.ungetToken();
					}
						break;
					// The next token is peeked: if it is not 543, 538 or 10009 it is pushed back
					// and the clause only sets FileFormat 3; otherwise it names a key with no
					// segment list.
					case 666:
					{
						Token ltk = tm.getToken ();
						if(ltk.getToknum () != 543 && ltk.getToknum () != 538 && ltk.getToknum () != 10009) {

							tm.ungetToken ();
							fd.setFileFormat (new FileFormat (3));
							break;
						}
						tk = ltk;
						if (tk.getToknum() == 543)
							tk = tm.getToken();
						if (tk.getToknum() == 538)
							tk = tm.getToken();

						fd.setKeyName (tk.getWord ());
						Key key = new Key ();
						key.setName (tk.getWord ());
						key.setKeyType (new KeyType (0));
						keys.addSetting (key);
						key.setFieldNameList (tk.getWord ());
					}
						break;
					// RESERVE needs an integer, which parseInt reads so that an overflowing value
					// fails through the outer catch; an optional 278 or 279 afterwards is
					// consumed.
					case 677: //RESERVE
						tk = tm.getToken();
						if (tk.getToknum() == 10002) {
							fd.setReserveNumber(Integer.parseInt(tk.getWord()));
							fd.setReserve(true);
							tk = tm.getToken();
						} else {
							throw new InternalErrorException(screenFd
								.getFileName()
								+ ".sl: Error in RESERVE clause exptcted integer found "
								+ tk.getWord()
								+ " on line " + tk.getFLN());
						}
						if (tk.getToknum() != 278
							&& tk.getToknum() != 279)
						{
							tm.ungetToken();
						}
						break;
					// Line takes precedence over binary: FileFormat 2 if line was seen, otherwise
					// 1 if binary was seen, and with neither the format is left unchanged.
					case 706:

						if (line) {
							fd.setFileFormat(new FileFormat(2));
						} else {
							if (binary) {
								fd.setFileFormat(new FileFormat(1));
							}
						}

						break;
					// WITH accepts compression and encryption in either order, each at most once
					// per clause; any token after them is pushed back.
					case 827: //WITH
						tk = tm.getToken();
						if (tk.getToknum() == 351) {
							fd.setWithCompression(true);
							tk = tm.getToken();
							if (tk.getToknum() == 417) {
								fd.setWithEncryption(true);
						  } else {
								tm.ungetToken();
						  }
						} else if (tk.getToknum() == 417) {
							fd.setWithEncryption(true);			
							tk = tm.getToken();
							if (tk.getToknum() == 351) {
								fd.setWithCompression(true);					
							} else {
								tm.ungetToken();
							}
						} else {
							throw new InternalErrorException(screenFd
								.getFileName()
								+ ".sl: Error in WITH clause unexpected "
								+ tk.getWord() + " on line " + tk.getFLN());
						}
						break;

					// Any token without a clause of its own ends parsing with an error rather than
					// being skipped.
					default:
						throw new InternalErrorException(screenFd
							.getFileName()
							+ ".sl: Error in unexptcted token: "
							+ tk.getWord() + " on line " + tk.getFLN());

				}
			} //end for
			
			// Keys are stored only after the closing 10006 token, so an error earlier leaves the
			// descriptor's key list unchanged.
			fd.setKeys(keys);

		} catch (Exception e) {
			// Every exception, including the InternalErrorExceptions thrown above, is wrapped
			// again with the word and line of the last token read.
			throw new InternalErrorException(screenFd.getFileName()
				+ ".sl: Error " + e + " on token " + tk.getWord()
				+ " on line " + tk.getFLN() );
		}

	}
}
