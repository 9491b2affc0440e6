/*
 * Stand-in for the velteRa COBOL compiler's program structure, which is not served: the divisions,
 * sections and paragraphs of an analysed program as the Parser fills them.
 */
package com.veltera.compiler;

import com.veltera.interfaces.compiler.IAlphabet;
import com.veltera.interfaces.compiler.IAlphabetItem;
import com.veltera.interfaces.compiler.IConfigurationSection;
import com.veltera.interfaces.compiler.IDataDivisionExtension;
import com.veltera.interfaces.compiler.IDataDivisionExtension2;
import com.veltera.interfaces.compiler.IDataSection;
import com.veltera.interfaces.compiler.IEnvironmentDivision;
import com.veltera.interfaces.compiler.IFileDescriptorList;
import com.veltera.interfaces.compiler.IFileSection;
import com.veltera.interfaces.compiler.IInputOutputSection;
import com.veltera.interfaces.compiler.IInputOutputSectionExtension;
import com.veltera.interfaces.compiler.IParagraph;
import com.veltera.interfaces.compiler.IProcedureDivision;
import com.veltera.interfaces.compiler.IRepository;
import com.veltera.interfaces.compiler.ISelectList;
import com.veltera.interfaces.compiler.ISpecialNames;
import com.veltera.interfaces.compiler.IToken;
import com.veltera.interfaces.compiler.IVariableDeclarationList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class Divisions {

	private Divisions() {
	}

	static final class DataSection implements IDataSection {
		final Lists.Declarations entries = new Lists.Declarations();

		@Override
		public IVariableDeclarationList getVariableDeclarationList() {
			return entries;
		}
	}

	static final class FileSection implements IFileSection {
		final List<FileDescriptor> files = new ArrayList<>();
		private Lists.FileDescriptors list;

		@Override
		public IFileDescriptorList getFileDescriptorList() {
			if (list == null) {
				list = new Lists.FileDescriptors(files);
			}
			return list;
		}
	}

	static final class DataDivision implements IDataDivisionExtension, IDataDivisionExtension2 {
		FileSection fileSection;
		DataSection workingStorage, localStorage, threadLocalStorage, linkage, screen;

		@Override
		public FileSection getFileSection() {
			return fileSection;
		}

		@Override
		public IDataSection getWorkingStorageSection() {
			return workingStorage;
		}

		@Override
		public IDataSection getLinkageSection() {
			return linkage;
		}

		@Override
		public IDataSection getScreenSection() {
			return screen;
		}

		@Override
		public IDataSection getLocalStorageSection() {
			return localStorage;
		}

		@Override
		public IDataSection getThreadLocalStorageSection() {
			return threadLocalStorage;
		}
	}

	static final class AlphabetItem implements IAlphabetItem {
		final int type;
		final List<Object> values = new ArrayList<>();

		AlphabetItem(int type) {
			this.type = type;
		}

		@Override
		public int getType() {
			return type;
		}

		@Override
		public List getValues() {
			return values;
		}
	}

	static final class Alphabet implements IAlphabet {
		final Token name;
		String predefined;
		final List<AlphabetItem> items = new ArrayList<>();

		Alphabet(Token name) {
			this.name = name;
		}

		@Override
		public IToken getName() {
			return name;
		}

		@Override
		public List getItems() {
			return items;
		}

		@Override
		public String getPredefinedAlphabetName() {
			return predefined;
		}
	}

	static final class SpecialNames implements ISpecialNames {
		final List<Alphabet> alphabets = new ArrayList<>();

		@Override
		public IAlphabet[] getAlphabets() {
			return alphabets.toArray(new IAlphabet[0]);
		}
	}

	static final class Repository implements IRepository {
		final Lists.Declarations classes = new Lists.Declarations();

		@Override
		public IVariableDeclarationList getAllClasses() {
			return classes;
		}
	}

	static final class ConfigurationSection implements IConfigurationSection {
		SpecialNames specialNames;
		Repository repository;

		@Override
		public ISpecialNames getSpecialNames() {
			return specialNames;
		}

		@Override
		public IRepository getRepository() {
			return repository;
		}
	}

	static final class InputOutputSection implements IInputOutputSectionExtension {
		final List<Select> selects = new ArrayList<>();
		private Lists.Selects list;
		Pcc program;

		@Override
		public ISelectList getSelectList() {
			if (list == null) {
				list = new Lists.Selects(selects);
			}
			return list;
		}

		@Override
		public void generateEfdFiles() throws IOException {
			Dictionary.write(program);
		}
	}

	static final class EnvironmentDivision implements IEnvironmentDivision {
		ConfigurationSection configuration;
		InputOutputSection inputOutput;

		@Override
		public IConfigurationSection getConfigurationSection() {
			return configuration;
		}

		@Override
		public IInputOutputSection getInputOutputSection() {
			return inputOutput;
		}
	}

	static final class Paragraph implements IParagraph {
		final Token name;
		final boolean section;

		Paragraph(Token name, boolean section) {
			this.name = name;
			this.section = section;
		}

		@Override
		public String getName() {
			return name.original;
		}

		@Override
		public IToken getNameToken() {
			return name;
		}
	}

	static final class ProcedureDivision implements IProcedureDivision {
		final Token first;
		final List<Paragraph> paragraphs = new ArrayList<>();

		ProcedureDivision(Token first) {
			this.first = first;
		}

		@Override
		public IParagraph[] getParagraphs() {
			return paragraphs.toArray(new IParagraph[0]);
		}

		@Override
		public IToken getFirstToken() {
			return first;
		}
	}
}
