/*
 * Fills a FileDescriptor and a VariableTypeList from a COBOL FD or SD entry. The entry comes
 * either from a compiler extension object that is already parsed, or from a token stream that is
 * read directly. On the token path, the FD/SD keyword and name are read first. A loop then reads
 * clauses up to the terminating token and writes block, record and linage values onto the
 * descriptor. After that, the level-numbered record declarations are parsed under a virtual
 * parent. Both paths pass every declaration through the recursive loadVariable conversion. When a
 * ScreenFD_SL is given, its own descriptor and item list are filled in place.
 */
package com.veltera.filedesigner.fileimport;

import com.veltera.filedesigner.FileDescriptor;
import com.veltera.filedesigner.ScreenFD_SL;
import com.veltera.filedesigner.types.AccessMode;
import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IEfdParser;
import com.veltera.interfaces.compiler.IErrors;
import com.veltera.interfaces.compiler.IFileDescriptorExtension;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.ITokenManager;
import com.veltera.interfaces.compiler.IVariableDeclaration;
import com.veltera.interfaces.compiler.IVariableDeclarationList;
import com.veltera.interfaces.compiler.IVariableName;
import com.veltera.plugins.editor.util.ProjectFileFinder;
import com.veltera.plugins.editor.util.intf.CompilerTokens;
import com.veltera.plugins.editor.util.intf.Factory;
import com.veltera.screenpainter.beans.types.DataTypeDirective;
import com.veltera.screenpainter.beans.types.OccursClause;
import com.veltera.screenpainter.beans.types.VariableType;
import com.veltera.screenpainter.beans.types.VariableTypeList;
import com.veltera.screenpainter.beans.types.VariableUsage;
import com.veltera.screenpainter.beans.types.XFDAttributes;
import com.veltera.screenpainter.programimport.InternalErrorException;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.resources.IProject;

/**
 * Each instance does all its work inside a constructor, so after construction only the getters
 * carry meaning.
 */
public class Fd {

    /**
     * Set only on the token path, after the record declarations have been consumed; the
     * extension-based constructor leaves it at zero.
     */
    private int lastLineNumber;

    /**
     * Assigned only by the extension constructor. loadVariable compares each declaration's source
     * file against it to tell which records came from a copy member.
     */
    private File fileName;

    private ICompiler compiler;

    /**
     * Keyword token numbers for the project's compiler. Literal and name kinds are compared
     * against fixed numbers instead.
     */
    private CompilerTokens tNums;

    private String name;

    /**
     * Handed to the compiler, together with error, whenever a record declaration or the virtual
     * parent is created.
     */
    private IPcc pc;

    private IErrors error;

    /**
     * Either the descriptor owned by the ScreenFD_SL or a new one; every clause parser writes into
     * it directly, so later clauses overwrite earlier ones.
     */
    private FileDescriptor fd;

    private VariableTypeList vtList;

    /**
     * Stays null when no project is known; loadVariable then records copy members by their full
     * path.
     */
    private ProjectFileFinder pff;

    private ScreenFD_SL sp;

    /**
     * Every record parsed by genericFile is attached to this declaration as a child, so the
     * records share one parent named after the base name.
     */
    private IVariableDeclaration virtualParent;

    /**
     * Used only by the extension constructor and disposed at its end, so loadVariable may read
     * comments through it only while that constructor is still running.
     */
    private SLFDUtil util;

    /**
     * Shared token cursor; each clause branch must leave it just past its last consumed token,
     * pushing lookahead back with ungetToken when that token belongs to the next clause.
     */
    private ITokenManager tm;

    /**
     * Copies values the compiler has already parsed out of the extension instead of reading
     * tokens; sourceFormat is passed on to SLFDUtil for comment extraction.
     */
    public Fd(IFileDescriptorExtension fdextension, ScreenFD_SL sp,
                            IProject prj, int sourceFormat)
        throws InternalErrorException {
        this.sp = sp;
        if (this.sp != null) {
            fd = sp.getFileDescriptor();
            vtList = sp.getFdItems();
            // An explicit project takes priority here, and sp's project is only a fallback; the
            // token constructor, by contrast, always uses sp's project.
            if (prj == null) {
                prj = sp.getProject();
            }
        } else {
            fd = new FileDescriptor();
            vtList = new VariableTypeList();
        }
        // The file that holds the FD name token serves as the reference file for copy-member
        // detection in loadVariable.
        fileName = new File(fdextension.getNameToken().getFileName());
        name = fdextension.getNameToken().getWord();

        util = new SLFDUtil(sourceFormat, true);
        if (prj != null) {
            // With no project from either source, pff stays null and copy members cannot be looked
            // up.
            pff = new ProjectFileFinder(prj);
        }

        fd.setComment(util.getComment(fdextension.getNameToken()));
        fd.setExternal(fdextension.isExternal());
        fd.setGlobal(fdextension.isGlobal());
        fd.setBlockMaxSize(fdextension.getBlockMax());
        fd.setBlockMinSize(fdextension.getBlockMin());
        fd.setBlockRecords(fdextension.isBlockRecords());
        // Each of the four linage values prefers a literal token over a variable name. For
        // example, LINAGE 60 stores "60" and LINAGE WS-LINES stores "WS-LINES". When both are
        // null, the descriptor keeps whatever value it already had.
        IToken linage = fdextension.getLinage();
        if (linage != null) {
            fd.setLinageLines(linage.getWord());
        } else {
            IVariableName linageVarName = fdextension.getLinageVar();
            if (linageVarName != null) {
                fd.setLinageLines(linageVarName.getName());
            }
        }
        IToken linFooting = fdextension.getLinageFooting();
        if (linFooting != null) {
            fd.setLinageFooting(linFooting.getWord());
        } else {
            IVariableName linageFootVarName = fdextension.getLinageFootingVar();
            if (linageFootVarName != null) {
                fd.setLinageFooting(linageFootVarName.getName());
            }
        }
        IToken linageTop = fdextension.getLinageTop();
        if (linageTop != null) {
            fd.setLinageTop(linageTop.getWord());
        } else {
            IVariableName linageTopVarName = fdextension.getLinageTopVar();
            if (linageTopVarName != null) {
                fd.setLinageTop(linageTopVarName.getName());
            }
        }

        IToken linageBottom = fdextension.getLinageBottom();
        if (linageBottom != null) {
            fd.setLinageBottom(linageBottom.getWord());
        } else {
            IVariableName linageBottomVarName = fdextension.getLinageBottomVar();
            if (linageBottomVarName != null) {
                fd.setLinageBottom(linageBottomVarName.getName());
            }
        }
        // Each top-level record is loaded with a null parent and virtualFile true, so it goes
        // straight into vtList with its comment and copy-file origin; the list is walked with
        // getFirst/getNext.
        IVariableDeclarationList rec = fdextension.getRecordDescription();
        IVariableDeclaration vd = rec.getFirst();
        while (vd != null) {
            loadVariable(vtList, vd, null, true);
            vd = rec.getNext();
        }

        // Must follow the record loop, because loadVariable reads comments through util on this
        // path.
        util.dispose();
    }

    /**
     * Variant for an FD tied to a screen SELECT: the project is taken from sp inside the private
     * constructor.
     */
    public Fd(String basename, ITokenManager tokenManager, String fileName,
            ScreenFD_SL sp, IPcc pcom, IErrors err)
            throws InternalErrorException {
        this(basename, tokenManager, fileName, sp, null, pcom, err);
    }

    /**
     * Variant without a screen: a fresh descriptor and item list are created, and the given
     * project selects the compiler.
     */
    public Fd(String basename, ITokenManager tokenManager, String sourcefile,
            IProject project, IPcc pcom, IErrors err)
            throws InternalErrorException {
        this(basename, tokenManager, sourcefile, null, project, pcom, err);
    }

    /**
     * Parses an FD or SD entry from the token stream.
     * 
     * If sp is not null, its file descriptor, items and project are used and
     * the FD name must match the SELECT name, otherwise an exception is thrown.
     * Compiler and tokens objects are obtained from Factory.
     */
	private 
	Fd(String basename, ITokenManager ptm, String sourcefile,
                            ScreenFD_SL sp, IProject prj, IPcc pc, IErrors err) 
            throws InternalErrorException {
        // Set when the entry starts with SD; it triggers the access-mode check further down.
        boolean sortfd = false;
        boolean reportfd = false;
        this.pc = pc;
        this.tm = ptm;
        this.error = err;
        this.sp = sp;
        if (this.sp != null) {
            // The passed source name is replaced by the screen file's name so that error messages
            // point at the generated .fd text.
            sourcefile = sp.getFileName() + ".fd"; // for error printing
            fd = sp.getFileDescriptor();
            vtList = sp.getFdItems();
            // sp's project always replaces the prj argument on this path.
            prj = sp.getProject();
        } else {
            fd = new FileDescriptor();
            vtList = new VariableTypeList();
        }
        // The compiler and its token-number table are chosen per project, so the tNums comparisons
        // below follow that project's numbering.
        compiler = Factory.getCompiler(prj);
        tNums = Factory.getCompilerTokens(prj);
        IToken tok = null;
        try {
            // The first token must be FD or SD; anything else aborts before any state changes.
            tok = tm.getToken();
            // parse FD
            if (tok.getToknum() == tNums.FD || tok.getToknum() == tNums.SD) {
                if (tok.getToknum() == tNums.SD) {
                    sortfd = true;
                }
            } else {
                throw new InternalErrorException(sourcefile
                        + ": Error FD or SD expected"
                        + " on line " + tm.getLineNumber());
            }
            tok = tm.getToken();
            // 10009: user name
            if (tok.getToknum() != 10009) {
                throw new InternalErrorException(sourcefile
                        + ": Error USERNAME expected"
                        + " on line " + tm.getLineNumber());
            }
            // Case-insensitive match, so an FD named custfile is accepted for a SELECT named
            // CUSTFILE.
            if (sp != null) {
                if (!sp.getFdName().equalsIgnoreCase(tok.getWord())) {
                    throw new InternalErrorException(sourcefile
                            + ": Error FD/SD name does not "
                            + "correspond with SELECT name "
                            + tm.getLineNumber());
                }
            }
            name = tok.getWord();
            // create virtual Parent
            IToken token = compiler.newToken(tok);
            // The token is copied from the FD name token so it keeps that token's position data,
            // and only its word is replaced by basename.
            token.setWord(basename);
            virtualParent = compiler.newVariableDeclaration(pc, token, tm);
            // The access mode is read from the descriptor as supplied, so this check reflects the
            // SELECT settings only when sp provided the descriptor.
            if (sortfd) {
                // A sort file takes no access mode or a sequential one.
                if (fd.getAccessMode().getValue() > AccessMode.SEQUENTIAL) {
                    throw new InternalErrorException(
                          "Invalid ORGANIZATION for sort file on line " +
                                    tm.getLineNumber());
                }
            }
            // Clauses may come in any order and may repeat. Each pass reads one clause keyword,
            // consumes that clause's operands, and either throws or leaves the cursor on the next
            // clause.
            for (;;) {
                tok = tm.getToken();
                // 10006 ends the FD entry
                if (tok.getToknum() == 10006) {
                    break;
                }
                int t;
                t = tok.getToknum();
                // A stray IS between clauses is skipped.
                if (t == tNums.IS) {
                    continue;
                } else if (t == tNums.EXTERNAL) {
                    fd.setExternal(true);
                    // Check for optional AS
                    tok = tm.getToken();
                    // The name after AS is checked for being a name token but is not stored;
                    // without AS, the lookahead token is pushed back.
                    if (tok.getToknum() == tNums.AS) {
                        tok = tm.getToken();
                        if (tok.getToknum() != 10009) {
                            throw new InternalErrorException(sourcefile
                                    + ": Error USERNAME expected"
                                    + " on line " + tm.getLineNumber());
                        }
                    } else {
                        tm.ungetToken();
                    }
                } else if (t == tNums.GLOBAL) {
                    fd.setGlobal(true);
                    continue;
                } else if (t == tNums.RECORDING) {
                    // RECORDING [MODE] [IS] mode is only validated and nothing is stored.
                    tok = tm.getToken();
                    if (tok.getToknum() == tNums.MODE) {
                        tok = tm.getToken();
                    }
                    if (tok.getToknum() == tNums.IS) {
                        tok = tm.getToken();
                    }
                    // The accepted mode words are compared by exact, case-sensitive equality.
                    if (tok.getToknum() != 10009
                            || (!"V".equals(tok.getWord())
                                    && !"F".equals(tok.getWord())
                                    && !"U".equals(tok.getWord())
                                    && !"S".equals(tok.getWord())
                                    && !"FIXED".equals(tok.getWord()) && !"VARIABLE"
                                    .equals(tok.getWord()))) {
                        throw new InternalErrorException(sourcefile
                                + ": Error unexpected token " + tok.getWord()
                                + " on line " + tm.getLineNumber());
                    }
                } else if (t == tNums.LABEL) {
                    // LABEL RECORD(S) [IS|ARE] OMITTED|STANDARD is validated only and leaves the
                    // descriptor unchanged.
                    tok = tm.getToken();
                    if (tok.getToknum() != tNums.RECORD
                            && tok.getToknum() != tNums.RECORDS) {
                        throw new InternalErrorException(
                                sourcefile
                                        + ": Error unexpected token "
                                        + tok.getWord()
                                        + " instead of RECORD on line "
                                        + tm.getLineNumber());
                    }
                    tok = tm.getToken();
                    if (tok.getToknum() == tNums.IS
                            || tok.getToknum() == tNums.ARE) {
                        tok = tm.getToken();
                    }
                    if (tok.getToknum() == tNums.OMITTED
                            || tok.getToknum() == tNums.STANDARD) {
                        // ok label record omitted
                    } else {
                        throw new InternalErrorException(sourcefile
                                + ": Error unexpected token " + tok.getWord()
                                + " instead of OMITTED or STANDARD on line "
                                + tm.getLineNumber());
                    }
                } else if (t == tNums.BLOCK) {
                    // BLOCK [CONTAINS] n [TO m] [RECORDS|CHARACTERS]. For example, BLOCK CONTAINS
                    // 10 TO 20 RECORDS sets min 10, max 20 and blockRecords true, while BLOCK 512
                    // CHARACTERS sets only min 512.
                    tok = tm.getToken();
                    if (tok.getToknum() == tNums.CONTAINS) {
                        tok = tm.getToken();
                    }
                    // 10002: integer literal
                    if (tok.getToknum() != 10002) {
                        throw new InternalErrorException(sourcefile
                                + ": Error unexpected token " + tok.getWord()
                                + " instead of INT_LITERAL on line "
                                + tm.getLineNumber());
                    }
                    // A literal too large for an int makes parseInt throw; the outer catch wraps
                    // that failure with the line number.
                    fd.setBlockMinSize(Integer.parseInt(tok.getWord()));
                    tok = tm.getToken();
                    if (tok.getToknum() == tNums.TO) {
                        tok = tm.getToken();
                        if (tok.getToknum() != 10002) {
                            throw new InternalErrorException(sourcefile
                                    + ": Error unexpected token " + tok.getWord()
                                    + " instead of INT_LITERAL on line "
                                    + tm.getLineNumber());
                        }
                        fd.setBlockMaxSize(Integer.parseInt(tok.getWord()));
                        // Rejects a reversed range, so BLOCK 20 TO 10 fails here after max has
                        // already been written.
                        if (fd.getBlockMaxSize() < fd.getBlockMinSize()) {
                            throw new InternalErrorException(sourcefile
                                    + ": Error invalid BLOCK value "
                                    + tok.getWord()
                                    + " on line " + tm.getLineNumber());
                        }
                        tok = tm.getToken();
                    }
                    // Any token other than RECORDS or CHARACTERS belongs to the next clause and is
                    // pushed back.
                    if (tok.getToknum() == tNums.RECORDS) {
                        fd.setBlockRecords(true);
                    } else if (tok.getToknum() == tNums.CHARACTERS) {
                        // IGNORED
                    } else {
                        tm.ungetToken();
                    }
                } else if (t == tNums.RECORD) {
                    // RECORD writes into the same block min/max fields as BLOCK, so whichever of
                    // the two clauses comes later decides the stored sizes.
                    tok = tm.getToken();
                    if (tok.getToknum() == tNums.CONTAINS
                            || tok.getToknum() == tNums.IS) {
                        tok = tm.getToken();
                    }
                    if (tok.getToknum() == tNums.VARYING) {
                        // var rec
                        tok = tm.getToken();
                        if (tok.getToknum() == tNums.IN) {
                            tok = tm.getToken();
                        }
                        if (tok.getToknum() == tNums.SIZE) {
                            tok = tm.getToken();
                        }
                        if (tok.getToknum() == tNums.FROM) {
                            tok = tm.getToken();
                        }
                        // If no number follows FROM, the minimum defaults to 1. For example,
                        // RECORD IS VARYING IN SIZE TO 80 gives min 1 and max 80, because TO is
                        // the current token here and is then handled below.
                        if (tok.getToknum() == 10002) {
                            fd.setBlockMinSize(Integer.parseInt(tok.getWord()));
                            tok = tm.getToken();
                        } else {
                            fd.setBlockMinSize(1);
                        }
                        if (tok.getToknum() == tNums.TO) {
                            tok = tm.getToken();
                            if (tok.getToknum() != 10002) {
                                throw new InternalErrorException(
                                        sourcefile
                                                + ": Error unexpected token "
                                                + tok.getWord()
                                                + " instead of INT_LITERAL on line "
                                                + tm.getLineNumber());
                            }
                            fd.setBlockMaxSize(Integer.parseInt(tok.getWord()));
                            if (fd.getBlockMaxSize() < fd.getBlockMinSize()) {
                                throw new InternalErrorException(
                                        sourcefile
                                                + ": Error invalid value "
                                                + tok.getWord()
                                                + " on line "
                                                + tm.getLineNumber());
                            }
                        } else {
                            // Without TO, the token is pushed back so that the next read below
                            // sees it again.
                            tm.ungetToken();
                        }
                        // Optional CHARACTERS keyword after the size range.
                        tok = tm.getToken();
                        if (tok.getToknum() == tNums.CHARACTERS) {
                            tok = tm.getToken();
                        }
                        // DEPENDING, an optional ON and the data name are consumed. Any other
                        // token is pushed back for the main loop.
                        if (tok.getToknum() == tNums.DEPENDING) {
                            tok = tm.getToken();
                            if (tok.getToknum() == tNums.ON) {
                                tok = tm.getToken();
                            }
                        } else {
                            tm.ungetToken();
                        }
                    } else if (tok.getToknum() == 10002) {
                        fd.setBlockMinSize(Integer.parseInt(tok.getWord()));
                        fd.setBlockMaxSize(Integer.parseInt(tok.getWord()));
                        tok = tm.getToken();
                        if (tok.getToknum() == tNums.TO) {
                            tok = tm.getToken();
                            if (tok.getToknum() != 10002) {
                                throw new InternalErrorException(
                                        sourcefile
                                                + ": Error unexpected token "
                                                + tok.getWord()
                                                + " instead of"
                                                + " INT_LITERAL on line "
                                                + tm.getLineNumber());
                            }
                            fd.setBlockMaxSize(Integer.parseInt(tok.getWord()));
                            if (fd.getBlockMaxSize() < fd.getBlockMinSize()) {
                                throw new InternalErrorException(sourcefile
                                        + ": Error invalid value "
                                        + tok.getWord() + " on line "
                                        + tm.getLineNumber());
                            }
                            tok = tm.getToken();
                        }
                        // A trailing CHARACTERS is consumed; any other token is left for the
                        // clause loop.
                        if (tok.getToknum() != tNums.CHARACTERS) {
                            tm.ungetToken();
                        }
                    } else {
                        throw new InternalErrorException(sourcefile
                                + ": Error unexpected token " + tok.getWord()
                                + " on line " + tm.getLineNumber());
                    }
                } else if (t == tNums.VALUE) {
                    // VALUE OF LABEL|ID|FILE-ID [IS|ARE] followed by a name or a string literal is
                    // validated only, and nothing is stored.
                    tok = tm.getToken();
                    if (tok.getToknum() != tNums.OF) {
                        throw new InternalErrorException(sourcefile
                                + ": Error unexpected token " + tok.getWord()
                                + " instead of OF on line " + tm.getLineNumber());
                    }
                    tok = tm.getToken();
                    if (tok.getToknum() != tNums.LABEL
                            && tok.getToknum() != tNums.ID
                            && tok.getToknum() != tNums.FILE_ID) {
                        throw new InternalErrorException(sourcefile
                                + ": Error unexpected token " + tok.getWord()
                                + " instead of LABEL, FILE-ID, ID on line "
                                + tm.getLineNumber());
                    }
                    IToken what = tok;
                    tok = tm.getToken();
                    if (tok.getToknum() == tNums.IS
                            || tok.getToknum() == tNums.ARE) {
                        tok = tm.getToken();
                    }
                    // 10001: string literal
                    if (tok.getToknum() != 10009
                            && tok.getToknum() != 10001) {
                        throw new InternalErrorException(sourcefile
                                + ": Error unexpected token " + tok.getWord()
                                + " instead of USERNAME, STR_LITERAL on line "
                                + tm.getLineNumber());
                    }
                    if ((what.getToknum() == tNums.ID
                            || what.getToknum() == tNums.FILE_ID)
                            && !(tok.getToknum() == 10001 || tok
                                    .getToknum() == 10009)) {
                        // IGNORED
                    }
                } else if (t == tNums.LINAGE) {
                    // The LINAGE value may be a data name or an integer; either way its text is
                    // stored. LINAGE IS 60 LINES WITH FOOTING AT 55 LINES AT TOP 2 LINES AT BOTTOM
                    // 4 traces to lines "60", footing "55", top "2" and bottom "4".
                    tok = tm.getToken();
                    if (tok.getToknum() == tNums.IS) {
                        tok = tm.getToken();
                    }
                    if (tok.getToknum() == 10009) {
                        fd.setLinageLines(tok.getWord());
                    } else if (tok.getToknum() == 10002) {
                        fd.setLinageLines(tok.getWord());
                    } else {
                        throw new InternalErrorException(
                                sourcefile
                                        + ": Error unexpected token "
                                        + tok.getWord()
                                        + " instead of USERNAME, STR_LITERAL on line "
                                        + tm.getLineNumber());
                    }
                    // LINES after the main value is optional; any other token is pushed back.
                    tok = tm.getToken();
                    if (tok.getToknum() != tNums.LINES) {
                        tm.ungetToken();
                    }
                    // FOOTING may appear with or without a leading WITH; when WITH is present,
                    // FOOTING must follow it.
                    tok = tm.getToken();
                    if (tok.getToknum() == tNums.WITH
                            || tok.getToknum() == tNums.FOOTING) {
                        if (tok.getToknum() == tNums.WITH) {
                            tok = tm.getToken();
                        }
                        if (tok.getToknum() != tNums.FOOTING) {
                            throw new InternalErrorException(
                                    sourcefile
                                            + ": Error unexpected token "
                                            + tok.getWord()
                                            + " instead of FOOTING on line "
                                            + tm.getLineNumber());
                        }
                        tok = tm.getToken();
                        if (tok.getToknum() == tNums.AT) {
                            tok = tm.getToken();
                        }
                        if (tok.getToknum() == 10009) {
                            fd.setLinageFooting(tok.getWord());
                        } else if (tok.getToknum() == 10002) {
                            fd.setLinageFooting(tok.getWord());
                        } else {
                            throw new InternalErrorException(
                                    sourcefile
                                            + ": Error unexpected token "
                                            + tok.getWord()
                                            + " instead of USERNAME, STR_LITERAL on line "
                                            + tm.getLineNumber());
                        }
                    } else {
                        tm.ungetToken();
                    }
                    // An optional LINES and AT may come before TOP, and the same pattern is
                    // repeated for BOTTOM below.
                    tok = tm.getToken();
                    if (tok.getToknum() == tNums.LINES) {
                        tok = tm.getToken();
                    }
                    if (tok.getToknum() == tNums.AT) {
                        tok = tm.getToken();
                    }
                    if (tok.getToknum() == tNums.TOP) {
                        tok = tm.getToken();
                        if (tok.getToknum() == 10009) {
                            fd.setLinageTop(tok.getWord());
                        } else if (tok.getToknum() == 10002) {
                            fd.setLinageTop(tok.getWord());
                        } else {
                            throw new InternalErrorException(
                                    sourcefile
                                            + ": Error unexpected token "
                                            + tok.getWord()
                                            + " instead of USERNAME, STR_LITERAL on line "
                                            + tm.getLineNumber());
                        }
                    } else {
                        tm.ungetToken();
                    }
                    tok = tm.getToken();
                    if (tok.getToknum() == tNums.LINES) {
                        tok = tm.getToken();
                    }
                    if (tok.getToknum() == tNums.AT) {
                        tok = tm.getToken();
                    }
                    if (tok.getToknum() == tNums.BOTTOM) {
                        tok = tm.getToken();
                        if (tok.getToknum() == 10009) {
                            fd.setLinageBottom(tok.getWord());
                        } else if (tok.getToknum() == 10002) {
                            fd.setLinageBottom(tok.getWord());
                        } else {
                            throw new InternalErrorException(
                                    sourcefile
                                            + ": Error unexpected token "
                                            + tok.getWord()
                                            + " instead of USERNAME, STR_LITERAL on line "
                                            + tm.getLineNumber());
                        }
                    } else {
                        tm.ungetToken();
                    }
                } else if (t == tNums.DATA) {
                    // DATA RECORD(S) [IS|ARE] needs at least one name; the names are only
                    // consumed, not stored.
                    tok = tm.getToken();
                    if (tok.getToknum() == tNums.RECORD
                            || tok.getToknum() == tNums.RECORDS) {
                        tok = tm.getToken();
                        if (tok.getToknum() == tNums.IS
                                || tok.getToknum() == tNums.ARE) {
                            tok = tm.getToken();
                        }
                        if (tok.getToknum() != 10009) {
                            throw new InternalErrorException(
                                    sourcefile
                                            + ": Error unexpected token "
                                            + tok.getWord()
                                            + " instead of USERNAME on line "
                                            + tm.getLineNumber());
                        }
                        // Consumes consecutive name tokens; the first token that is not a name
                        // ends the loop and is pushed back just after.
                        for (;;) {
                            if (tok.getToknum() == 10009) {
                                tok = tm.getToken();
                                continue;
                            }
                            break;
                        }
                        tm.ungetToken();
                    } else {
                        throw new InternalErrorException(sourcefile
                                + ": Error unexpected token " + tok.getWord()
                                + " on line " + tm.getLineNumber());
                    }
                } else if (t == tNums.REPORT || t == tNums.REPORTS) {
                    // Unlike DATA, REPORT(S) accepts zero names, because the loop may exit on its
                    // first token.
                    tok = tm.getToken();
                    if (tok.getToknum() == tNums.IS
                            || tok.getToknum() == tNums.ARE) {
                        tok = tm.getToken();
                    }
                    for (;;) {
                        if (tok.getToknum() == 10009) {
                            tok = tm.getToken();
                            continue;
                        }
                        break;
                    }
                    tm.ungetToken();
                } else {
                    throw new InternalErrorException(sourcefile
                            + ": Error unexpected token " + tok.getWord()
                            + " on line " + tm.getLineNumber());
                }
            }
            // 01 or 77
            if (!reportfd) {
                // Everything after the clause terminator is read as record declarations.
                genericFile(sourcefile);
            }

        } catch (InternalErrorException iee) {
            // Rethrown as is, so messages already carrying the source name and line are not
            // wrapped twice; any other failure, such as a parse or number error, is wrapped below.
            throw iee;
        } catch (Exception e) {
            throw new InternalErrorException(sourcefile + ": Error " + e
                    + " on line" + tm.getLineNumber());
        }
    }

    /**
     * Reads record declarations for as long as the next token is an integer literal, the level
     * number. It peeks with getToken and then pushes the token back, so the compiler sees each
     * declaration from its start. Each declaration becomes a child of virtualParent. A parse
     * failure ends the loop quietly while keeping the records already read, but an empty result
     * throws.
     */
    private void genericFile(String sourcefile) throws Exception {
        IVariableDeclaration linevar = null;
        Vector varList = new Vector();
        IToken tok = null;
        try {
            for (;;) {
                tok = tm.getToken();
                if (tok.getToknum() != 10002) {
                    break;
                }
                // The level number is pushed back so that newVariableDeclaration parses the whole
                // declaration itself.
                tm.ungetToken();
                linevar = compiler
                        .newVariableDeclaration(pc, tm, error, virtualParent);
                virtualParent.addChildVar(linevar);
                varList.add(linevar);
            }
            // The token that ended the loop is returned to the stream for whatever reads after the
            // FD.
            tm.ungetToken();
        } catch (Exception e) { // error message not printed
            // A failing declaration is not added to varList, and the error message is not printed.
            tm.ungetToken();
        }
        // linevar is non-null exactly when at least one declaration was added. These records are
        // loaded with virtualFile false, so they carry no source comment or copy-file origin.
        if (linevar != null) {
            // proper file variables. save it
            loadVariables(varList);
        }
        if (varList.isEmpty()) {
            throw new InternalErrorException(sourcefile
                    + ": Error missing record on line " + tm.getLineNumber());
        }
        // Lets the caller find where the FD entry, including its records, ended in the token
        // stream.
        lastLineNumber = tm.getLineNumber();
    }

    /**
     * Zero for instances built from an extension object.
     */
    public int getLastLineNumber() {
        return lastLineNumber;
    }

    /**
     * The FD name as written in the source token, not the base name given to the virtual parent.
     */
    public String getName() {
        return name;
    }

    /**
     * Converts each top-level parsed record with no parent, so each one lands directly in vtList.
     */
    private void loadVariables(Vector varList) {
        Enumeration en = varList.elements();
        while (en.hasMoreElements()) {
            IVariableDeclaration vd = (IVariableDeclaration) en.nextElement();
            loadVariable(vtList, vd, null, false);
        }
    }

    /**
     * Recursively converts one compiler declaration, and then its children, into a VariableType.
     * VariableType.newInstance picks the item kind from the level number. virtualFile true means
     * the extension path, which also adds the source comment and copy-file origin. The item goes
     * into vtl or under parent, and the children follow depth-first.
     */
    private void loadVariable(VariableTypeList vtl,
            IVariableDeclaration vardecl, VariableType parent,
            boolean virtualFile) {
        int level = vardecl.getLevel();
        VariableType varItem = VariableType.newInstance(level);
        // Comments are read only on the extension path, where util has not yet been disposed.
        if (virtualFile) {
            varItem.setComment(util.getComment(vardecl.getNameToken()));
        }
        varItem.setName(vardecl.getName());
        varItem.setInLinkage(false);
        varItem.setInLocal(false);
        varItem.setInThreadLocal(false);
        // A picture of "PIC78" marks a level 78 constant, which carries no picture of its own.
        if (vardecl.getPicture() != null) {
            if (!vardecl.getPicture().equals("PIC78")) {
                varItem.setPicture(vardecl.getPicture());
            } // else is level 78
        }
        // A level 88 condition keeps its full list of values; every other level keeps a single
        // value.
        varItem.setValue((level == 88 ? vardecl.getValues() : vardecl
                .getValue()));
        if (vardecl.getRedefines() != null) {
            varItem.setRedefines(vardecl.getRedefines().getName());
        }
        // THRU is recorded only when a first RENAMES target exists.
        if (vardecl.getRename1() != null) {
            varItem.setRenames(vardecl.getRename1().getName());
            if (vardecl.getRename2() != null) {
                varItem.setRenamesThru(vardecl.getRename2().getName());
            }
        }
        varItem.setUsage(
                        new VariableUsage(vardecl.getUsage()));
        // A fixed OCCURS keeps a single count. A DEPENDING form keeps min, max and the object
        // name, so OCCURS 1 TO 10 DEPENDING ON N becomes (1, 10, "N").
        if (vardecl.isOccursClause()) {
            if (vardecl.getDepending() == null) {
                varItem.setOccurs(OccursClause.getOccursFixed(vardecl
                        .getOccurs()));
            } else {
                varItem.setOccurs(OccursClause.getOccursDepOn(vardecl
                        .getOccursMin(), vardecl.getOccursMax(), vardecl
                        .getDepending().getName()));
            }
            // Index names are joined with commas, so INDEXED BY I1 I2 becomes "I1,I2". The first
            // name is read directly and the rest through their declarations.
            if (vardecl.getIndexes() != null) {
                varItem.getOccurs().setIndexed(true);
                IVariableName vn = vardecl.getIndexes().getFirst();
                String list = vn.getName();
                while ((vn = vardecl.getIndexes().getNext()) != null) {
                    list += ("," + vn.getVarDecl().getName());
                }
                varItem.getOccurs().setIndexes(list);
            }
            // Key names are joined with spaces, for example "K1 K2"; the loop stops at the first
            // entry that has no resolved declaration.
            if (vardecl.getAscOccursKey() != null) {
                varItem.getOccurs().setKeys(true);
                IVariableName ena = vardecl.getAscOccursKey().getFirst();
                String list = ena.getName();
                while ((ena = vardecl.getAscOccursKey().getNext()) != null
                        && ena.getVarDecl() != null) {
                    list += (" " + ena.getVarDecl().getName());
                }
                varItem.getOccurs().setKeyList(list);
            }
        }
        // A declaration whose source file differs from the FD's own file came from a copy member.
        // If pff finds the file by its simple name, the path is stored as parent folder plus name,
        // such as "copy/cust.cpy"; otherwise the full path goes into all three fields.
        if (virtualFile) {
            File varfile = new File(vardecl.getNameToken().getFileName());
            if (!varfile.equals(fileName)) {
                // Declared in a copy file different to me
                File wfile;
                // The assignment inside the condition reuses wfile, first as the found file and
                // then as its parent folder.
                if (pff != null && (wfile = pff.findFile(varfile.getName())) != null) {
                    varItem.setCopyEntry(varfile.getName());
                    varItem.setCopyFile(varfile.getName());
                    if ((wfile = wfile.getParentFile()) != null) {
                        varItem.setCopyFilePathName(
                                wfile.getName() + "/" + varfile.getName());
                    } else {
                        varItem.setCopyFilePathName(varfile.getName());
                    }
                } else {
                    // Not found
                    varItem.setCopyEntry(varfile.getPath());
                    varItem.setCopyFile(varfile.getPath());
                    varItem.setCopyFilePathName(varfile.getPath());
                }
            }
        }
        // XFD directives attached to the declaration are translated one by one into an
        // XFDAttributes object owned by the item.
        if (vardecl.getEfdExtraInfo() != null) {
            // XFD directives attached to the item
            IEfdParser efd = vardecl.getEfdExtraInfo();
            XFDAttributes xfda = new XFDAttributes();
            if (efd.isHidden()) {
                xfda.setHidden(true);
            }
            // A WHEN directive carries both its condition value and the table name it selects.
            if (efd.hasWhen()) {
                xfda.setUseWhenDirective(true);
                xfda.setWhenDirective(efd.getWhenCondValue());
                xfda.setTableName(efd.getWhenTableName());
            }
            if (efd.getCobtrigger() != null) {
                xfda.setCobtrigger(efd.getCobtrigger());
            }
            if (efd.isUseGroup()) {
                xfda.setUseGroupDirective(true);
            }
            if (efd.getName() != null) {
                xfda.setNameDirective(efd.getName());
            }
            // Only one data-type directive is kept, chosen in the order date, numeric, binary,
            // alpha; for example, an item marked both numeric and binary keeps NUMERIC.
            if (efd.getDate() != null) {
                xfda.setUseDataTypeDirective(true);
                xfda.setDataTypeDirective(new DataTypeDirective(DataTypeDirective.DATE));
                xfda.setDateFormat(efd.getDate());
            } else if (efd.isNumeric()) {
                xfda.setUseDataTypeDirective(true);
                xfda.setDataTypeDirective(new DataTypeDirective(DataTypeDirective.NUMERIC));
            } else if (efd.isBinary()) {
                xfda.setUseDataTypeDirective(true);
                xfda.setDataTypeDirective(new DataTypeDirective(DataTypeDirective.BINARY));
            } else if (efd.isAlpha()) {
                xfda.setUseDataTypeDirective(true);
                xfda.setDataTypeDirective(new DataTypeDirective(DataTypeDirective.ALPHA));
            }
            if (efd.getComment() != null) {
                xfda.setUseCommentDirective(true);
                xfda.setCommentDirective(efd.getComment());
            }
            // A FILE directive goes straight onto the descriptor being filled.
            if (efd.getFile() != null) {
                fd.setFileDirective(efd.getFile());
            }
            varItem.setXFDAttributes(xfda);
        }
        // Every item produced here is marked as coming from a file record rather than working
        // storage.
        varItem.setExtVar(true);
        // Level 78 items always go to the top-level list, even when nested; all other items go
        // under their parent whenever one is given.
        if (vardecl.getLevel() == 78 || parent==null) {
            vtl.addVariable(varItem);
        } else {
            parent.addChild(varItem);
        }
        // Children are loaded after their parent has been added, so each parent item exists before
        // its children attach to it.
        IVariableDeclarationList children = vardecl.getChildren();
        if (!children.isEmpty()) {
            IVariableDeclaration vd = children.getFirst();
            while (vd != null) {
                loadVariable(vtl, vd, varItem, virtualFile);
                vd = children.getNext();
            }
        }
    }

    /**
     * @return Returns the fd.
     */
    public FileDescriptor getFileDescriptor() {
        return fd;
    }

    /**
     * The same list object as sp's items when a screen was supplied; otherwise the list created by
     * the constructor.
     */
    public VariableTypeList getVariableTypeList() {
        return vtList;
    }
}
