/*
 * Stand-in for the velteRa COBOL compiler's token manager, which is not served: the token stream
 * of a preprocessor (copy files expanded), read one token at a time with one step back.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IErrors;
import com.veltera.interfaces.compiler.IOptionList;
import com.veltera.interfaces.compiler.IPreProcessor;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.ITokenManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TokenManager implements ITokenManager {

	final PreProcessor preProcessor;
	final OptionList options;
	final Errors errors;
	private List<Token> tokens;
	private int pos;
	private int lastLine;

	public TokenManager(IPreProcessor preProcessor, IOptionList options, IErrors errors) {
		this.preProcessor = (PreProcessor) preProcessor;
		this.options = OptionList.of(options);
		this.errors = Errors.of(errors);
	}

	/** All tokens; empty until the preprocessor has been started. */
	List<Token> tokens() {
		if (tokens == null && preProcessor.tokens != null) {
			tokens = preProcessor.tokens;
		}
		return tokens == null ? Collections.emptyList() : tokens;
	}

	/** The next token, null at the end of the source. */
	@Override
	public IToken getToken() {
		List<Token> t = tokens();
		if (pos >= t.size()) {
			pos = t.size() + 1;
			return null;
		}
		Token tok = t.get(pos++);
		lastLine = tok.line;
		return tok;
	}

	@Override
	public void ungetToken() {
		if (pos > 0) {
			pos--;
		}
	}

	@Override
	public int getLineNumber() {
		return lastLine;
	}

	@Override
	public String getFileName() {
		return preProcessor.getFileName();
	}

	@Override
	public List getAllPreProcessors() {
		List<IPreProcessor> l = new ArrayList<>();
		l.add(preProcessor);
		return l;
	}

	int position() {
		return pos;
	}

	void seek(int position) {
		pos = position;
	}
}
