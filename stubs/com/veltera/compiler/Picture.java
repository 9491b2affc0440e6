/*
 * Stand-in part of the velteRa COBOL compiler, which is not served: reads a PICTURE string (with
 * its repeat counts) and gives the item's display length and, with its USAGE, its storage size.
 */
package com.veltera.compiler;

final class Picture {

	/** Character positions shown. */
	int display;
	/** Digit positions (9, and Z or * of an edited item). */
	int digits;
	/** Digit positions after V or the decimal point. */
	int decimals;
	/** Only 9, S, V and P: a numeric item that is not edited. */
	boolean numeric;
	boolean national;

	static Picture of(String pic) {
		if (pic == null || pic.isEmpty()) {
			return null;
		}
		Picture p = new Picture();
		boolean afterPoint = false;
		boolean onlyNumeric = true;
		String s = pic.toUpperCase();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int count = 1;
			if (i + 1 < s.length() && s.charAt(i + 1) == '(') {
				int e = s.indexOf(')', i);
				if (e > i) {
					try {
						count = Integer.parseInt(s.substring(i + 2, e).trim());
					} catch (NumberFormatException ex) {
						count = 1;
					}
					i = e;
				}
			}
			if ((c == 'C' && s.startsWith("CR", i)) || (c == 'D' && s.startsWith("DB", i))) {
				p.display += 2;
				onlyNumeric = false;
				i++;
				continue;
			}
			switch (c) {
			case '9':
				p.digits += count;
				p.display += count;
				if (afterPoint) {
					p.decimals += count;
				}
				break;
			case 'V':
				afterPoint = true;
				break;
			case 'S':
			case 'P':
				break;
			case '.':
				afterPoint = true;
				p.display += count;
				onlyNumeric = false;
				break;
			case 'Z':
			case '*':
				p.digits += count;
				p.display += count;
				if (afterPoint) {
					p.decimals += count;
				}
				onlyNumeric = false;
				break;
			case 'N':
			case 'G':
				p.national = true;
				p.display += count;
				onlyNumeric = false;
				break;
			default:
				p.display += count;
				onlyNumeric = false;
			}
		}
		p.numeric = onlyNumeric && p.digits > 0;
		return p;
	}

	/** The display length, or with physical the storage size for the given USAGE. */
	int size(String usage, boolean signSeparate, boolean physical) {
		int shown = display + (numeric && signSeparate ? 1 : 0);
		if (!physical) {
			return shown;
		}
		String u = usage == null ? "DISPLAY" : usage;
		switch (u) {
		case "DISPLAY":
			return national ? 2 * shown : shown;
		case "NATIONAL":
			return 2 * shown;
		case "COMP-3":
		case "PACKED-DECIMAL":
			return digits / 2 + 1;
		case "COMP-6":
			return (digits + 1) / 2;
		case "COMP":
		case "COMP-4":
		case "COMP-5":
		case "BINARY":
			return digits <= 4 ? 2 : digits <= 9 ? 4 : digits <= 18 ? 8 : 16;
		case "COMP-X":
		case "COMP-N":
			if (digits == 0) {
				return display;
			}
			int bytes = 1;
			while (bytes < 16 && Math.pow(256, bytes) <= Math.pow(10, digits) - 1) {
				bytes++;
			}
			return bytes;
		default:
			int s = usageSize(u);
			return s > 0 ? s : shown;
		}
	}

	/** The storage size of a USAGE that needs no PICTURE, 0 for the others. */
	static int usageSize(String usage) {
		if (usage == null) {
			return 0;
		}
		switch (usage) {
		case "SIGNED-SHORT":
		case "UNSIGNED-SHORT":
		case "SHORT":
			return 2;
		case "COMP-1":
		case "FLOAT":
		case "SIGNED-INT":
		case "UNSIGNED-INT":
		case "INT":
		case "INDEX":
			return 4;
		case "COMP-2":
		case "DOUBLE":
		case "SIGNED-LONG":
		case "UNSIGNED-LONG":
		case "LONG":
		case "POINTER":
		case "OBJECT":
			return 8;
		default:
			return usage.startsWith("HANDLE") ? 8 : 0;
		}
	}
}
