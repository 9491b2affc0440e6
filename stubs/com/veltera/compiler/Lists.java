/*
 * Stand-in for the velteRa COBOL compiler's lists, which are not served: the lists of tokens,
 * declarations, names, FD, SELECT and key entries, each walked with its own cursor.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IFileDescriptor;
import com.veltera.interfaces.compiler.IFileDescriptorList;
import com.veltera.interfaces.compiler.IKey;
import com.veltera.interfaces.compiler.IKeyList;
import com.veltera.interfaces.compiler.ISelect;
import com.veltera.interfaces.compiler.ISelectList;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.ITokenList;
import com.veltera.interfaces.compiler.IVariableDeclaration;
import com.veltera.interfaces.compiler.IVariableDeclarationList;
import com.veltera.interfaces.compiler.IVariableName;
import com.veltera.interfaces.compiler.IVariableNameList;

import java.util.ArrayList;
import java.util.List;

final class Lists {

	private Lists() {
	}

	/** A list with a cursor: first() rewinds it, next() moves it on; both give null past the end. */
	static class Cursor<T> {
		final List<T> items = new ArrayList<>();
		private int pos;

		Cursor() {
		}

		Cursor(List<? extends T> from) {
			items.addAll(from);
		}

		T first() {
			pos = 0;
			return next();
		}

		T next() {
			return pos < items.size() ? items.get(pos++) : null;
		}
	}

	static final class Tokens extends Cursor<IToken> implements ITokenList {
		Tokens(List<Token> t) {
			super(t);
		}

		@Override
		public IToken getFirst() {
			return first();
		}

		@Override
		public IToken getNext() {
			return next();
		}
	}

	static final class Declarations extends Cursor<VariableDeclaration> implements IVariableDeclarationList {
		Declarations() {
		}

		Declarations(List<VariableDeclaration> d) {
			super(d);
		}

		@Override
		public IVariableDeclaration getFirst() {
			return first();
		}

		@Override
		public IVariableDeclaration getNext() {
			return next();
		}

		@Override
		public int getItemNum() {
			return items.size();
		}

		@Override
		public boolean isEmpty() {
			return items.isEmpty();
		}
	}

	static final class Names extends Cursor<VariableName> implements IVariableNameList {
		/** Given by getNext past the last name instead of null, when set. */
		private final VariableName end;

		Names(List<VariableName> n, VariableName end) {
			super(n);
			this.end = end;
		}

		@Override
		public IVariableName getFirst() {
			return first();
		}

		@Override
		public IVariableName getNext() {
			VariableName n = next();
			return n != null || items.isEmpty() ? n : end;
		}

		@Override
		public int getItemNum() {
			return items.size();
		}
	}

	static final class FileDescriptors extends Cursor<FileDescriptor> implements IFileDescriptorList {
		FileDescriptors(List<FileDescriptor> f) {
			super(f);
		}

		@Override
		public IFileDescriptor getFirst() {
			return first();
		}

		@Override
		public IFileDescriptor getNext() {
			return next();
		}

		@Override
		public int getItemNum() {
			return items.size();
		}
	}

	static final class Selects extends Cursor<Select> implements ISelectList {
		Selects(List<Select> s) {
			super(s);
		}

		@Override
		public ISelect getFirst() {
			return first();
		}

		@Override
		public ISelect getNext() {
			return next();
		}

		@Override
		public int getItemNum() {
			return items.size();
		}
	}

	static final class Keys extends Cursor<Key> implements IKeyList {
		Keys(List<Key> k) {
			super(k);
		}

		@Override
		public IKey getFirst() {
			return first();
		}

		@Override
		public IKey getNext() {
			return next();
		}
	}
}
