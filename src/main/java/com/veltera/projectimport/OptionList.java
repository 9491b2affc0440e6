/*
 * Parses command-line style arguments into a table of recognised options and a list of plain
 * arguments. Static tables hold every known option with its help text, and the options that take a
 * directory. Each instance keeps its own parsed values in optArgs, keyed by the lower-cased option
 * text. addOptions feeds each argument to addOption, records an unknown dash argument as an error,
 * and collects the rest, which getArgs later returns.
 */
package com.veltera.projectimport;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OptionList implements Cloneable {

	public final String rcsid = "$Id: OptionList.java,v 1.6 2009/04/01 14:16:51 devuser Exp $";

    public final static String CLO="-clo=";
    public final static String CPO="-cpo";
    public final static String CSO="-cso";
    public final static String CWO="-cwo";
    public final static String D="-d";
    public final static String HELP="-help";
    public final static String OD="-od";
    public final static String V="-v";

	/**
	 * Maps every accepted key to its help text; a key ending in '=' is the only form that takes an
	 * inline value, and here that is CLO alone.
	 */
	private static Hashtable allOpts=new Hashtable(); 
	private static Hashtable directoryOpts=new Hashtable(); 
	private static Hashtable pathListOpts=new Hashtable(); 

	/**
	 * Maps each lower-cased option key to its value; an option given without a value maps to an
	 * empty string.
	 */
	private Hashtable optArgs=new Hashtable();
 	private String[] notOptArgs={""};
	private int errorNum=0;
	private String error;

	static {
		allOpts.put(HELP,"Display this help and exits");
		allOpts.put(CLO,"Copy LINKAGE in specified directory");
		allOpts.put(CPO,"Copy PROCEDURE in specified directory");
		allOpts.put(CSO,"Copy SCREEN in specified directory");
		allOpts.put(CWO,"Copy WORKING in specified directory");
		allOpts.put(D,"Debugging mode");
		allOpts.put(OD,"Output directory");
		allOpts.put(V,"Version");

		directoryOpts.put(CLO,CLO);
		directoryOpts.put(CPO,CPO);
		directoryOpts.put(CSO,CSO);
		directoryOpts.put(CWO,CWO);
		directoryOpts.put(OD,OD);
	}

	@Override
	public Object clone() {
		// The instance tables are copied too, so options added to or removed from the copy leave
		// the original unchanged.
		OptionList copy=null;
		try {
			copy = (OptionList)super.clone();
			copy.optArgs=(Hashtable)optArgs.clone();
			copy.notOptArgs=notOptArgs.clone();
		}
		catch (CloneNotSupportedException e) {copy=null;}
		return copy;        
	}

	public OptionList() {
		// Two spaces are neither an option nor dash-prefixed, so getArgs returns an array holding
		// just that string.
		String[]  argv={"  "};
		addOptions(argv);
	}
	public OptionList(String[] argv) {
		addOptions(argv);
	}
	boolean hasErrors() {
		if (error!=null) return true;
		return false;
	}
	String getErrors() {
		return error;
	}
	int getErrorNum() {
		return errorNum;
	}
	
	public boolean addOption(String arg) {
		boolean added=true;
		// eq is one past the '=' position, or zero when there is none; for "-clo=/tmp" it is 5,
		// which gives the key "-clo=" and the value "/tmp".
		int eq=arg.indexOf('=')+1;
		// A leading '#' removes an option, so "#d" becomes "-d" and that key is dropped.
		if (arg.charAt(0)=='#') {	//remove option
			arg="-"+arg.substring(1,arg.length());
			if (eq>1) 
				optArgs.remove(arg.substring(0,eq).toLowerCase());
			else  
				optArgs.remove(arg.toLowerCase());
		}	
		else if (eq>1 && allOpts.containsKey(arg.substring(0,eq).toLowerCase())) //option with param
			optArgs.put(arg.substring(0,eq).toLowerCase(),arg.substring(eq));
		else if (allOpts.containsKey(arg.toLowerCase())) {	//option without param
			optArgs.put(arg.toLowerCase(),"");
		}
		else
			added=false; //not an option
		return added;
	}
 	public void addOptions(String[] argv) {
		addOptions(argv,false);
	}
	public void addOptions(String[] argv, boolean fixed) {
		Vector noa=new Vector();
		for (int i=0;i<argv.length;i++) {
			// With fixed set, every argument is skipped whether or not it was added, so no error
			// is recorded and notOptArgs keeps its earlier contents.
			if (addOption(argv[i]) || fixed) {
				continue; //option added, or fixed list
			}
			else if (argv[i].startsWith("-")) {
				// Only the last unknown dash-prefixed argument is kept in error.
				errorNum=ErrorsNumbers.E_UNSUPPORTED_OPTION;
				error=argv[i];
			}
			else noa.addElement(argv[i]);
		}
		// Replaces the plain-argument list with the ones found in this call only.
		if (!fixed) notOptArgs=(String[])noa.toArray(notOptArgs);
	}
	public String getOption(String key) {
			return (String)optArgs.get(key.toLowerCase());
	}
	/**
	 * Falls back to deflt when the key is absent or its value is not an integer; "-d", stored as
	 * "", gives deflt.
	 */
	public int getOption(String key,int deflt) {
		String res=(String)optArgs.get(key.toLowerCase());
		int value;
		try {
			value=Integer.parseInt(res);
		} catch (Exception e) {
			value=deflt;
		}
		return value;
	}
	public String[] getArgs() {
		return notOptArgs;
	}
	
	public String getAll(){
		Object  opt;
		StringBuffer buf=new StringBuffer();

		// Joins each key directly to its value, as in "-clo=/tmp -d", in Hashtable enumeration
		// order, which is unsorted.
		for (Enumeration en=optArgs.keys(); en.hasMoreElements(); ) {
			opt = en.nextElement();
			buf.append(opt+getOption((String)opt));
			if (en.hasMoreElements()) buf.append(" ");
		}
		return buf.toString();
	}
	
    public void help() {
       	Object key,value;
		Vector ordered=new Vector();
	
       	for(Enumeration en=allOpts.keys();en.hasMoreElements();) {
       		value=allOpts.get(key=en.nextElement());
			// Pads or cuts each key to eight characters so the descriptions line up; "-d" becomes
			// "-d" followed by six spaces.
			ordered.addElement((key.toString()+"       ").substring(0,8)+value);
       	}
       	Collections.sort(ordered);	
	
       	for(Enumeration sorted=ordered.elements();sorted.hasMoreElements();)
			System.out.println(sorted.nextElement());
    }
	
	
	//static methods to retrieve all options
	public static int getAllOptionCount() { 
		return allOpts.size(); 
	}
	/**
	 * With sort set, the keys are copied into a Vector and sorted alphabetically; otherwise the
	 * Hashtable order is returned.
	 */
	public static Enumeration getAllOptionKeys(boolean sort) {
		Enumeration keys=allOpts.keys(); 
		if (sort) { 
			Vector tmp=new Vector(); 
			while (keys.hasMoreElements()) tmp.addElement(keys.nextElement()); 
			Collections.sort(tmp);
			return tmp.elements();
		}
		else return keys;	
	}
	public static String getOptionDesc(String key) {
		return allOpts.get(key).toString();
	}
	public static boolean hasValue(String key) {
        // True only for known keys ending in '=', which here means CLO alone.
        if (key.endsWith("=") && allOpts.get(key)!=null) return true;	
        else return false;
	}
	public static boolean valueIsDirectory(String key) {
        // Looks the key up exactly as given, without the lower-casing the instance lookups apply.
        if (directoryOpts.get(key)!=null) return true;	
        else return false;
	}
	public static boolean valueIsPath(String key) {
        if (pathListOpts.get(key)!=null) return true;	
        else return false;
	}
}
