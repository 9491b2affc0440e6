/* Stand-in for the velteRa COBOL compiler's ICompiler interface, which is not served: the entry point of the compiler: factories for its parts and the source analysis. */
package com.veltera.interfaces.compiler;

import java.io.File;
import java.io.Reader;
import java.util.List;
import java.util.function.Function;

public interface ICompiler {

	/** Analyses a whole source and gives back the result, null when it could not be read at all. copyFinder (may be null) finds a copy file by name. */
	IPcc analyze(String fileName, IOptionList options, IErrors errors, Reader source, Function<String, File> copyFinder);

	IPcc newPcc(String fileName, String sourceDir, String outputDir, ITokenManager tokenManager, IOptionList options, IErrors errors);

	IPreProcessor newPreProcessor(String fileName, String outputDir, IOptionList options, IErrors errors);

	ITokenManager newTokenManager(IPreProcessor preProcessor, IOptionList options, IErrors errors);

	/** A copy of the given token. */
	IToken newToken(IToken token);

	/** A group item named by the token, to hang records under. */
	IVariableDeclaration newVariableDeclaration(IPcc pcc, IToken name, ITokenManager tokenManager);

	/** Reads the next data description entry (with its subordinate entries) from the token manager. */
	IVariableDeclaration newVariableDeclaration(IPcc pcc, ITokenManager tokenManager, IErrors errors, IVariableDeclaration parent);

	IErrors newErrors();

	IErrors newErrorsForCodeAnalyzer();

	IOptionList newOptionList(String[] options);

	IOptionListForCodeAnalyzer newOptionListForCodeAnalyzer(String[] options);

	/** The GUI control names, the control kind n at index n - 1. */
	List<String> getControlTypeNames();

	String getOptionDesc(String option);

	boolean optionHasValue(String option);

	/** Splits one line of text into tokens (no copy, no keywords: words are NAME tokens); fixedFormat skips the sequence and indicator area. */
	ITokenList tokenizer(StringBuffer text, char decimalPoint, boolean fixedFormat);
}
