/*
 * An ALPHABET clause of the special-names paragraph: its name, and either a predefined alphabet
 * such as NATIVE or a list of entries. An entry is one of the three forms of the clause: a single
 * literal (IS), a literal with ALSO literals, or a THROUGH range. Literals are kept as written,
 * quoted strings or 1-based ordinal numbers, and each entry prints itself as the COBOL text the
 * code generator writes, for example "'A' also 'a'" or "'0' through '9'".
 */
package com.veltera.screenpainter.beans.types;

import java.beans.ConstructorProperties;

public class Alphabet {

	/**
	 * The predefined alphabets offered in place of a list of entries.
	 */
	public static final String[] STANDARD_ALPHABETS = {
		"STANDARD-1", //$NON-NLS-1$
		"STANDARD-2", //$NON-NLS-1$
		"NATIVE", //$NON-NLS-1$
		"ASCII", //$NON-NLS-1$
		"EBCDIC" //$NON-NLS-1$
	};

	/**
	 * One entry of the clause. Entries never change after construction, so copies of an alphabet
	 * may share them.
	 */
	public static class Entry {
		/**
		 * Entry types: 0 = IS, 1 = ALSO, 2 = THROUGH.
		 */
		public static final int IS = 0;
		public static final int ALSO = 1;
		public static final int THROUGH = 2;

		private final int type;
		private final String[] strings;

		/**
		 * An IS entry holds one literal, an ALSO entry the first literal followed by its ALSO
		 * literals, and a THROUGH entry the two ends of the range.
		 */
		@ConstructorProperties({ "type", "strings" })
		public Entry(int type, String[] strings) {
			this.type = type;
			this.strings = strings.clone();
		}

		public int getType() {
			return type;
		}

		/**
		 * A copy of the literals, in clause order.
		 */
		public String[] getStrings() {
			return strings.clone();
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			switch (type) {
			case ALSO:
				for (int i = 0; i < strings.length; i++) {
					if (i > 0) {
						sb.append(" also "); //$NON-NLS-1$
					}
					sb.append(strings[i]);
				}
				break;
			case THROUGH:
				sb.append(strings[0]).append(" through ").append(strings[1]); //$NON-NLS-1$
				break;
			default:
				sb.append(strings[0]);
				break;
			}
			return sb.toString();
		}
	}

	private String name;
	/**
	 * A non-empty value replaces the entries in the generated clause.
	 */
	private String predefinedType;
	private Entry[] entries = new Entry[0];

	public Alphabet() {
	}

	/**
	 * Copies name, predefined type and the entry list, so the copy can be renamed or given other
	 * entries without touching the original.
	 */
	public Alphabet(Alphabet alphabet) {
		this.name = alphabet.name;
		this.predefinedType = alphabet.predefinedType;
		this.entries = alphabet.entries.clone();
	}

	public static Entry createSingleItemEntry(String literal) {
		return new Entry(Entry.IS, new String[] { literal });
	}

	/**
	 * The first literal followed by the literals that are ALSO equal to it in the collating
	 * sequence.
	 */
	public static Entry createAlsoItemEntry(String[] literals) {
		return new Entry(Entry.ALSO, literals);
	}

	public static Entry createThroughItemEntry(String from, String to) {
		return new Entry(Entry.THROUGH, new String[] { from, to });
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPredefinedType() {
		return predefinedType;
	}

	public void setPredefinedType(String predefinedType) {
		this.predefinedType = predefinedType;
	}

	/**
	 * A new array each time, so changing it does not change the alphabet.
	 */
	public Entry[] getEntries() {
		return entries.clone();
	}

	/**
	 * A null array clears the entries.
	 */
	public void setEntries(Entry[] entries) {
		this.entries = entries != null ? entries.clone() : new Entry[0];
	}
}
