/*
 * Stand-in for the velteRa COBOL compiler's program compiler, which is not served. An instance
 * stands for one analysed source (its token manager, copy files, options and messages); the
 * program read from it is a second instance whose parent is the first, holding the divisions,
 * the special names and the declarations. Compiling to a runnable program is the real compiler's
 * work: run() analyses the source and reports that compiling is not available, producing nothing.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IDataDivision;
import com.veltera.interfaces.compiler.IEnvironmentDivision;
import com.veltera.interfaces.compiler.IErrors;
import com.veltera.interfaces.compiler.IOptionList;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IProcedureDivision;
import com.veltera.interfaces.compiler.IRepository;
import com.veltera.interfaces.compiler.ITokenManager;
import com.veltera.interfaces.compiler.IVariableDeclaration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class Pcc implements IPcc {

	final String fileName;
	final String outputDir;
	final TokenManager tokenManager;
	final OptionList options;
	final Errors errors;
	/** For a program: the analysis it was read from. */
	Pcc parent;
	/** For an analysis: the program read from it. */
	Pcc program;
	Token programId;
	Divisions.DataDivision dataDivision;
	Divisions.EnvironmentDivision environmentDivision;
	Divisions.ProcedureDivision procedureDivision;
	boolean decimalPointIsComma;
	VariableDeclaration snCrtStatus, snCursor, snEventObject, snEventSource, snEventStatus, snScreenControl;
	/** TYPEDEF items by name, any case. */
	final Map<String, VariableDeclaration> typedefs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	/** Every declaration of the program, subordinate entries and screen items included. */
	final List<VariableDeclaration> declarations = new ArrayList<>();

	public Pcc(String fileName, String sourceDir, String outputDir, ITokenManager tokenManager, IOptionList options,
			IErrors errors) {
		this.tokenManager = (TokenManager) tokenManager;
		this.fileName = fileName != null || tokenManager == null ? fileName : tokenManager.getFileName();
		this.outputDir = outputDir;
		this.options = OptionList.of(options);
		this.errors = Errors.of(errors);
	}

	/** A program read from the given analysis. */
	Pcc(Pcc parent) {
		this(parent.fileName, null, parent.outputDir, parent.tokenManager, parent.options, parent.errors);
		this.parent = parent;
	}

	/** Reads the program from the tokens of the token manager (its preprocessor must be started). */
	void analyze() {
		new Parser(this, tokenManager.tokens(), 0).parseSource();
	}

	/**
	 * Compiles the source of the token manager: the stand-in reads it like an analysis, then adds
	 * the error that compiling is not available, and writes no output.
	 *
	 * @return this analysis, with its messages
	 */
	public Pcc run() {
		if (program == null) {
			analyze();
		}
		errors.add(4, fileName, "compiling is not available in this stand-in: " + fileName);
		return this;
	}

	private Pcc prog() {
		return parent == null ? program : this;
	}

	/** The declaration a (qualified) name refers to, null when none. */
	VariableDeclaration find(String name, List<String> qualifiers) {
		Pcc p = prog() != null ? prog() : this;
		for (VariableDeclaration d : p.declarations) {
			if (!name.equalsIgnoreCase(d.name)) {
				continue;
			}
			VariableDeclaration up = d.parent;
			boolean ok = true;
			for (String q : qualifiers) {
				while (up != null && !q.equalsIgnoreCase(up.name)) {
					up = up.parent;
				}
				if (up == null) {
					ok = false;
					break;
				}
			}
			if (ok) {
				return d;
			}
		}
		return null;
	}

	@Override
	public IPcc getCobolProgram() {
		return prog();
	}

	@Override
	public IPcc getParent() {
		return parent;
	}

	@Override
	public Vector getCopyFilesNames() {
		Pcc top = parent != null ? parent : this;
		return new Vector<>(top.tokenManager.preProcessor.copies);
	}

	@Override
	public IDataDivision getDataDivision() {
		return prog() == null ? null : prog().dataDivision;
	}

	@Override
	public IEnvironmentDivision getEnvironmentDivision() {
		return prog() == null ? null : prog().environmentDivision;
	}

	@Override
	public IProcedureDivision getProcedureDivision() {
		return prog() == null ? null : prog().procedureDivision;
	}

	@Override
	public IRepository getRepository() {
		Pcc p = prog();
		if (p == null || p.environmentDivision == null || p.environmentDivision.configuration == null) {
			return null;
		}
		return p.environmentDivision.configuration.repository;
	}

	@Override
	public IErrors getErrors() {
		return errors;
	}

	@Override
	public IOptionList getOptions() {
		return options;
	}

	@Override
	public ITokenManager getTokenManager() {
		return tokenManager;
	}

	@Override
	public String getDecimalPointIsComma() {
		Pcc p = prog();
		return String.valueOf(p != null ? p.decimalPointIsComma : decimalPointIsComma);
	}

	@Override
	public IVariableDeclaration getSNCrtStatus() {
		return prog() == null ? null : prog().snCrtStatus;
	}

	@Override
	public IVariableDeclaration getSNCursor() {
		return prog() == null ? null : prog().snCursor;
	}

	@Override
	public IVariableDeclaration getSNEventObject() {
		return prog() == null ? null : prog().snEventObject;
	}

	@Override
	public IVariableDeclaration getSNEventSource() {
		return prog() == null ? null : prog().snEventSource;
	}

	@Override
	public IVariableDeclaration getSNEventStatus() {
		return prog() == null ? null : prog().snEventStatus;
	}

	@Override
	public IVariableDeclaration getSNScreenControl() {
		return prog() == null ? null : prog().snScreenControl;
	}

	@Override
	public Map getTypedefVariables() {
		Pcc p = prog() != null ? prog() : this;
		return p.typedefs;
	}
}
