/*
 * Stand-in for the velteRa COBOL compiler's message list, which is not served: the errors (type
 * 4), warnings (type 2) and notes (type 1) of an analysis, kept as the editor's ErrorObj messages
 * with their file, line, column and offending text.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IErrors;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.plugins.editor.util.ErrorObj;

import java.util.Vector;

public class Errors implements IErrors {

	private final Vector<ErrorObj> messages = new Vector<>();

	static Errors of(IErrors e) {
		return e instanceof Errors ? (Errors) e : new Errors();
	}

	void add(int type, IToken at, String message) {
		messages.add(new ErrorObj(type, message, at == null ? null : at.getFileName(), at == null ? 0 : at.getFLN(),
				at instanceof Token ? ((Token) at).column : 0, at == null ? null : at.getOriginalWord()));
	}

	void add(int type, String fileName, String message) {
		messages.add(new ErrorObj(type, message, fileName, 0, 0, null));
	}

	@Override
	public Vector getAllMessages() {
		return new Vector<>(messages);
	}

	@Override
	public int getErrorCount(int type) {
		int n = 0;
		for (ErrorObj m : messages) {
			if (m.getErrorType() >= type) {
				n++;
			}
		}
		return n;
	}
}
