/*
 * Stand-in for the velteRa COBOL compiler, which is not served: the IDE gets it from
 * Factory.getCompiler(project). It analyses COBOL sources for real (preprocessor, tokens, a reader
 * of the divisions the IDE uses) and hands out the parts the IDE drives by hand. Compiling to a
 * runnable program is not done here: Pcc.run() reports it as not available.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.ICompiler;
import com.veltera.interfaces.compiler.IErrors;
import com.veltera.interfaces.compiler.IOptionList;
import com.veltera.interfaces.compiler.IOptionListForCodeAnalyzer;
import com.veltera.interfaces.compiler.IPcc;
import com.veltera.interfaces.compiler.IPreProcessor;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.ITokenList;
import com.veltera.interfaces.compiler.ITokenManager;
import com.veltera.interfaces.compiler.IVariableDeclaration;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Compiler implements ICompiler {

	/** The options this compiler reads, with what they do. */
	private static final Map<String, String> OPTIONS = Map.ofEntries(
			Map.entry("-sa", "Source in fixed (ANSI) format: sequence area, indicator in column 7"),
			Map.entry("-st", "Source in terminal format: code from column 1, '*' in column 1 for comments"),
			Map.entry("-sf", "Source in free format"),
			Map.entry("-sp=", "Directories searched for copy files, separated by the path separator"),
			Map.entry("-ce=", "Extensions tried for copy files named without one"),
			Map.entry("-efo=", "Folder the file dictionaries are written to"),
			Map.entry("-efa", "Write file dictionaries as .xfd files"),
			Map.entry("-efc", "Write file dictionaries as .iss files"),
			Map.entry("-efd", "Read the file dictionary directives ($efd, *((efd ...)))"));

	public Compiler() {
	}

	@Override
	public IPcc analyze(String fileName, IOptionList options, IErrors errors, Reader source,
			Function<String, File> copyFinder) {
		PreProcessor pp = new PreProcessor(fileName, options, errors);
		pp.copyFinder = copyFinder;
		try {
			pp.start(source, null);
		} catch (IOException e) {
			Errors.of(errors).add(4, fileName, "cannot read " + fileName + ": " + e.getMessage());
			return null;
		}
		Pcc pcc = new Pcc(fileName, null, null, new TokenManager(pp, options, errors), options, errors);
		pcc.analyze();
		return pcc;
	}

	@Override
	public IPcc newPcc(String fileName, String sourceDir, String outputDir, ITokenManager tokenManager,
			IOptionList options, IErrors errors) {
		return new Pcc(fileName, sourceDir, outputDir, tokenManager, options, errors);
	}

	@Override
	public IPreProcessor newPreProcessor(String fileName, String outputDir, IOptionList options, IErrors errors) {
		return new PreProcessor(fileName, options, errors);
	}

	@Override
	public ITokenManager newTokenManager(IPreProcessor preProcessor, IOptionList options, IErrors errors) {
		return new TokenManager(preProcessor, options, errors);
	}

	@Override
	public IToken newToken(IToken token) {
		return new Token(token);
	}

	@Override
	public IVariableDeclaration newVariableDeclaration(IPcc pcc, IToken name, ITokenManager tokenManager) {
		Token t = name instanceof Token ? (Token) name : new Token(name);
		VariableDeclaration d = new VariableDeclaration(1, t, t.getWord());
		d.pcc = (Pcc) pcc;
		return d;
	}

	@Override
	public IVariableDeclaration newVariableDeclaration(IPcc pcc, ITokenManager tokenManager, IErrors errors,
			IVariableDeclaration parent) {
		TokenManager tm = (TokenManager) tokenManager;
		List<Token> tokens = tm.tokens();
		int at = tm.position();
		if (at >= tokens.size() || tokens.get(at).kind != CobolToken.INTEGER) {
			throw new IllegalStateException("level number expected on line " + tm.getLineNumber());
		}
		Parser parser = new Parser((Pcc) pcc, tokens, at);
		VariableDeclaration d = parser.record();
		tm.seek(parser.p);
		return d;
	}

	@Override
	public IErrors newErrors() {
		return new Errors();
	}

	@Override
	public IErrors newErrorsForCodeAnalyzer() {
		return new Errors();
	}

	@Override
	public IOptionList newOptionList(String[] options) {
		return new OptionList(options);
	}

	@Override
	public IOptionListForCodeAnalyzer newOptionListForCodeAnalyzer(String[] options) {
		return new OptionList(options);
	}

	@Override
	public List<String> getControlTypeNames() {
		return Collections.unmodifiableList(Arrays.asList(Screen.CONTROL_TYPES));
	}

	@Override
	public String getOptionDesc(String option) {
		String d = OPTIONS.get(option);
		return d != null ? d : "Option " + option + " (passed on, not read by the analysis)";
	}

	@Override
	public boolean optionHasValue(String option) {
		return option.endsWith("=");
	}

	@Override
	public ITokenList tokenizer(StringBuffer text, char decimalPoint, boolean fixedFormat) {
		String line = text.toString();
		int col = 0;
		if (fixedFormat) {
			char ind = line.length() > 6 ? line.charAt(6) : '*';
			line = ind == '*' || ind == '/' || ind == '$' ? "" : line.substring(7);
			col = 7;
		}
		List<Token> out = new ArrayList<>();
		PreProcessor.Lexer lexer = new PreProcessor(null, null, null).new Lexer(null, 0, out);
		lexer.plain = true;
		lexer.decimalPoint = decimalPoint;
		lexer.line(line, 1, col);
		return new Lists.Tokens(out);
	}
}
