/*
 * Entry points for importing a program source into a ScreenProgram. main checks the command-line
 * options, accepts only .PSF names, and passes each file to run. run preprocesses the file, builds
 * a TokenManager and constructs an ImpAcb. That constructor parses the program through ProgramAcb
 * and then registers image copy resources. importProject is the in-IDE path: it picks the naming
 * convention from the file extension and builds an ImpAcb on the project's charset. The static
 * lines vector is filled by PreProcessor and read by the parsers.
 */
package com.veltera.screenpainter.programimport;

import com.veltera.screenpainter.ScreenProgram;

import java.io.File;
import java.io.Reader;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.Status;

public class ImpAcb implements ProjectToken {

	/**
	 * Source lines shared by PreProcessor and every parser; importProject replaces it for each
	 * import.
	 */
	private static Vector lines = new Vector();
	protected ScreenProgram screenProgram;
	protected ProgramAcb theProgram;
	protected TokenManager tm;
	protected OptionList options;
	protected Errors error;
	protected ImpAcb parent = null;
	protected String outDir;
	protected String sourceDir;
	protected String outName;
	protected int leftText = 0;


	/**
	 * Static options, replaced both by main and by the no-argument constructor.
	 */
	protected static OptionList ol;

	/**
	 * Cell scaling factors, 1.0 by default, passed on to a constructed importer by importProject.
	 */
	private float cellWidthFact = 1.0f;
	private float cellHeightFact = 1.0f;

	public static final String ID = "com.veltera.projectimport.ImpAcb";

	/**
	 * Creating an instance resets the shared static options.
	 */
	public ImpAcb() {
		error = new Errors();
		ol = new OptionList();
	}

	public static void main(String argv[]) {
		String arg[] = null;

		if (argv.length < 1) {
			System.err.println("usage: java ImpAcb -help|[options] source_file");
			System.exit(-3);
		}
		ol = new OptionList(argv);
		if (ol.getOption("-help") != null) {
			ol.help();
			System.out.println("-d               Print debugging information");
			System.out.println("-clo=            Copy linkage on specified directory");
			System.out.println("-cpo=            Copy procedure on specified directory");
			System.out.println("-cso=            Copy screen on specified directory");
			System.out.println("-cwo=            Copy working on specified directory");
			System.out.println("-d=              Debugging mode");
			System.out.println("-v=              Version");
			System.exit(0);
		} else if (ol.getOption("-v") != null) {
			System.err.println("Import Project build #" + 1);
			System.err.println("Copyright (c) 2005-2009 Example Software");
			System.exit(0);
		} else if (ol.hasErrors()) {
			System.err.println("" + Errors.errorDesc.get(Integer.valueOf(
					ol.getErrorNum()))
					+ ol.getErrors());
			System.exit(0);
		}
		String outDir = null;
		if ((outDir = ol.getOption(OptionList.OD)) != null) {
			if (!outDir.endsWith(File.separator)) {
				outDir = outDir + File.separator;
			}
		}
		arg = ol.getArgs();
		// Each argument gets a cloned option list and fresh Errors. A name passes only if its last
		// four characters match .PSF in any case. An exception exits the process only when a
		// single file was given; otherwise the next file is tried.
		if (arg[0] != null) {
			int s;
			for (s = 0; s < arg.length; s++) {
				try {
					String name = arg[s];
					if (name.length() >= 5 && name.substring(name.length() - 4).toUpperCase().equals(".PSF"))
						run(arg[s], outDir, (OptionList) ol.clone(),
							new Errors(), null, true);
					else {
						System.err.println("Invalid source_name " + arg[s]);
						System.exit(-3);
					}
				} catch (Exception e) {
					if (arg.length == 1) {
						System.exit(-5);
					}
				}
			}
		} else {
			System.err.println("Missing source_file");
			System.err.println("usage: java ImpAcb -help|[options] source_file");
			System.exit(-3);
		}
	}
	
	public float getCellWidthFact() {
		return cellWidthFact;
	}
	
	public float getCellHeightFact() {
		return cellHeightFact;
	}
	
	public void setCellWidthFact(float factW) {
		this.cellWidthFact = factW;
	}
	
	public void setLeftText(int width) {
		leftText = width;
	}

	public void setCellHeightFact(float factH) {
		this.cellHeightFact = factH;
	}

	/**
	 * Returns the importer, or null if preprocessing or the token pass fails. With a separator of
	 * "/", "/src/a.psf" gives outDir "/src/" and outName "a", and outDir also becomes the output
	 * directory when none is given.
	 */
	public static ImpAcb run(String sourceName, String outDirToTransform,
			OptionList op, Errors err, Reader in, boolean parse)
			throws Exception {
		int ret = 0;
		String outDir = "", outName = "";		
		ImpAcb p = null;
		int r;
		PreProcessor c;

		if ((r = sourceName.lastIndexOf(File.separator)) >= 0) {
            outDir = sourceName.substring(0, r + 1);
            outName = sourceName.substring(r + 1, sourceName.length());
		} else {
			outDir = "";
            outName = sourceName;
		}
		if (outDirToTransform == null) {
			outDirToTransform = outDir;
		}
		int d;
		if ((d = outName.lastIndexOf('.')) > 0) {
			outName = outName.substring(0, d);
		}
		c = new PreProcessor(sourceName, err, lines);
		if (c.start(in)) {	
			try {
				// When no separator is found, r is -1, so substring(0) passes the whole name.
				p = new ImpAcb(sourceName.substring(r + 1), outDir, outDirToTransform, 
            			new TokenManager(c, op, err), op, err, null, 1.0f, 1.0f);
				if (!p.start(parse)) {
					ret = 2;
				}
			} finally {
				c.closeSource();
			}
		} else {
			ret = 1;
		}
		switch (ret) {
		case 0:
			return p;
		default:
			return null;
		}
	}

    /**
     * outName drops the last four characters, so "form.cpf" becomes "form". Totem mode is set
     * before ProgramAcb is built, so the parse already sees it. Copy resources marked true are
     * registered afterward.
     */
    public ImpAcb(String s, String sourceDir, String od, TokenManager tm, OptionList op,
            Errors e, ScreenProgram screenProgram, float cellWidthFact, float cellHeightFact)
            throws InternalErrorException {
        setCellHeightFact(cellHeightFact);
        setCellWidthFact(cellWidthFact);
        outName = s.substring(0, s.length() - 4);
        this.sourceDir = sourceDir;
        outDir = od;
        this.tm = tm;
        if (s.length() > 4 && s.substring(s.length() - 4).toUpperCase().equals(".CPF"))
			this.tm.setIsTotem();
		
        options = op;
        error = e;
        this.screenProgram = screenProgram;
        theProgram = new ProgramAcb(s, tm, e, lines, screenProgram, this);
        Iterator iter = this.tm.copyResources.keySet().iterator();
        while (iter.hasNext()) {
			String aName = (String) iter.next();
			if (this.tm.copyResources.get(aName).booleanValue() == true)
				screenProgram.addImageCopyResource(aName);
		}
    }    
	/**
	 * Drains the remaining tokens; any exception during that makes it return false.
	 */
	boolean start(boolean parse) {

		try {
			Token tok = tm.getToken(); // first statement;
			while (tok != null) {
				tok = tm.getToken();
			}
			return true;

		} catch (Exception e) {
		}
		return false;
	}
	
	public boolean importProject(ScreenProgram newScreenProgram, File file) {
		return importProject(newScreenProgram, file, false);
	}

	/**
	 * A lowercase check for ".cpf" selects the TOTEM naming convention; every other name gets
	 * ACUBENCH.
	 */
	public boolean importProject(ScreenProgram newScreenProgram, File file,
			boolean isTotem) {
		// Codice x leggere i progetti
		if (file.getName().toLowerCase().endsWith(".cpf"))
			newScreenProgram
					.setProgramNamingConvention(ScreenProgram.TOTEM_PROGRAM);
		else
			newScreenProgram
					.setProgramNamingConvention(ScreenProgram.ACUBENCH_PROGRAM);
		String source = file.getPath();
		String sourceDir = file.getPath();
		sourceDir = sourceDir.substring(0, sourceDir.length()
				- source.length());
		try {
			// A fresh lines vector keeps an earlier import's lines from mixing in; the project's
			// default charset is used for reading.
			lines = new Vector();
			PreProcessor c = new PreProcessor(source, error, lines,
					newScreenProgram.getProject().getDefaultCharset());
			try {
				c.start(null);
				TokenManager tm = new TokenManager(c, ol, error);
				// isTotem forces totem mode even when the extension is not .cpf.
				if (isTotem) {
					tm.setIsTotem();
				}
				new ImpAcb(source, sourceDir, sourceDir, tm, ol, error,
						newScreenProgram, cellWidthFact, cellHeightFact);
			} finally {
				c.closeSource();
			}
		} catch (Exception e) {
			// Any failure is logged as an error with its exception, and the method returns false.
			IsConsolePlugin
					.log(new Status(
							Status.ERROR,
							"com.veltera.plugins.screenpainter.VelteraScreenPainter"
									+ source, e.getClass().hashCode(), e
									.getMessage(), e));

			return false;
		}
		return true;
	}
}
