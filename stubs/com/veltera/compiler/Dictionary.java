/*
 * Stand-in part of the velteRa COBOL compiler, which is not served: writes the file dictionary of
 * each FD of a program, an XML description of the file (its SELECT, keys and the fields of its
 * record with offset, size, picture, usage and type), following the file dictionary directives of
 * the items. It goes to the -efo= folder, as .iss with -efc and as .xfd otherwise.
 */
package com.veltera.compiler;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

final class Dictionary {

	private Dictionary() {
	}

	static void write(Pcc program) throws IOException {
		Pcc unit = program.parent != null ? program.parent : program;
		Divisions.DataDivision dd = program.dataDivision;
		if (dd == null || dd.fileSection == null) {
			return;
		}
		String efo = program.options.getOption("-efo=");
		File dir = efo != null && !efo.isEmpty() ? new File(efo)
				: new File(unit.fileName == null ? "." : unit.fileName).getAbsoluteFile().getParentFile();
		dir.mkdirs();
		String ext = program.options.isSet("-efc") ? ".iss" : ".xfd";
		for (FileDescriptor fd : dd.fileSection.files) {
			File f = new File(dir, fileName(fd) + ext);
			try (PrintWriter w = new PrintWriter(f, StandardCharsets.UTF_8)) {
				writeFile(w, fd);
			}
			unit.errors.add(1, unit.fileName, "file dictionary written: " + f.getPath());
		}
	}

	/** The FILE directive of the first record, else the ASSIGN literal without extension, else the FD name. */
	private static String fileName(FileDescriptor fd) {
		if (!fd.records.items.isEmpty() && fd.records.items.get(0).efd != null
				&& fd.records.items.get(0).efd.file != null) {
			return fd.records.items.get(0).efd.file;
		}
		Select s = fd.select;
		if (s != null && s.opSysName != null && s.opSysName.kind == CobolToken.ALPHANUMERIC_LITERAL) {
			String n = new File(PreProcessor.unquote(s.opSysName.word).trim()).getName();
			int dot = n.lastIndexOf('.');
			n = dot > 0 ? n.substring(0, dot) : n;
			if (!n.isEmpty()) {
				return n.toLowerCase(Locale.ROOT);
			}
		}
		return fd.nameToken.original.toLowerCase(Locale.ROOT);
	}

	private static void writeFile(PrintWriter w, FileDescriptor fd) {
		Select s = fd.select;
		int size = 0;
		for (VariableDeclaration r : fd.records.items) {
			size = Math.max(size, r.size(true));
		}
		w.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		w.printf("<file-dictionary name=\"%s\" select=\"%s\" assign=\"%s\" organization=\"%s\" record-size=\"%d\">%n",
				xml(fd.nameToken.original), xml(s != null ? s.name : ""),
				xml(s != null && s.opSysName != null ? s.opSysName.original : ""), organization(s), size);
		if (s != null) {
			if (s.recordKey != null) {
				key(w, "primary", s.recordKey);
			}
			for (Key k : s.alternateKeys) {
				key(w, "alternate", k);
			}
		}
		boolean first = true;
		for (VariableDeclaration r : fd.records.items) {
			// the other records of the file are read only when a WHEN directive selects them
			if (first || (r.efd != null && r.efd.when)) {
				w.printf("  <record name=\"%s\"%s>%n", xml(r.name), when(r));
				fields(w, r, 0, "", "    ");
				w.println("  </record>");
			}
			first = false;
		}
		w.println("</file-dictionary>");
	}

	private static void key(PrintWriter w, String kind, Key k) {
		StringBuilder fields = new StringBuilder();
		for (VariableName n : k.fields.isEmpty() ? List.of(k.name) : k.fields) {
			fields.append(fields.length() > 0 ? "," : "").append(n.name);
		}
		w.printf("  <key type=\"%s\" name=\"%s\" fields=\"%s\" duplicates=\"%s\"/>%n", kind, xml(k.name.name),
				xml(fields.toString()), k.duplicates);
	}

	private static String organization(Select s) {
		if (s == null) {
			return "sequential";
		}
		switch (s.organization) {
		case CobolToken.INDEXED:
			return "indexed";
		case CobolToken.RELATIVE:
			return "relative";
		default:
			return s.line ? "line sequential" : "sequential";
		}
	}

	private static String when(VariableDeclaration d) {
		if (d.efd == null || !d.efd.when) {
			return "";
		}
		return " when=\"" + xml(d.efd.whenValue) + "\"" + (d.efd.whenTable != null ? " table=\"" + xml(d.efd.whenTable) + "\"" : "");
	}

	/** Writes the fields under an item from the given offset; gives the offset after them. */
	private static int fields(PrintWriter w, VariableDeclaration d, int offset, String suffix, String indent) {
		int start = offset;
		for (VariableDeclaration c : d.children.items) {
			if (c.level == 88 || c.level == 78 || c.level == 66) {
				continue;
			}
			int times = Math.max(1, c.occurs);
			int size = c.size(true);
			boolean skip = (c.redefines != null && (c.efd == null || !c.efd.when)) || (c.efd != null && c.efd.hidden);
			for (int i = 1; i <= times; i++) {
				String sfx = c.occurs > 0 ? suffix + "-" + i : suffix;
				if (!skip) {
					if (c.children.items.isEmpty() || (c.efd != null && c.efd.useGroup)) {
						field(w, c, offset, sfx, indent);
					} else {
						fields(w, c, offset, sfx, indent);
					}
				}
				if (c.redefines == null) {
					offset += size;
				}
			}
		}
		if (d.children.items.isEmpty()) {
			field(w, d, offset, suffix, indent);
			offset += d.size(true);
		}
		return Math.max(offset, start);
	}

	private static void field(PrintWriter w, VariableDeclaration d, int offset, String suffix, String indent) {
		EfdInfo e = d.efd;
		Picture p = Picture.of(d.picture);
		String type = e != null && e.date != null ? "date" : e != null && e.numeric ? "numeric"
				: e != null && e.binary ? "binary" : e != null && e.alpha ? "alpha"
						: p != null && p.numeric ? "numeric" : "alpha";
		String name = (e != null && e.name != null ? e.name : d.name) + suffix;
		w.printf("%s<field name=\"%s\" level=\"%02d\" offset=\"%d\" size=\"%d\" picture=\"%s\" usage=\"%s\" type=\"%s\""
				+ " digits=\"%d\" scale=\"%d\"%s%s/>%n", indent, xml(name), d.level, offset, d.size(true),
				xml(d.picture != null ? d.picture : ""), xml(d.usage != null ? d.usage : "DISPLAY"), type,
				p != null ? p.digits : 0, p != null ? p.decimals : 0,
				e != null && e.date != null && !e.date.isEmpty() ? " date-format=\"" + xml(e.date) + "\"" : "", when(d));
	}

	private static String xml(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
