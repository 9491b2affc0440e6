/*
 * Parses command-line strings into options and plain arguments. Static tables hold the known
 * options with their help text and mark which options take a directory. Each instance keeps its
 * own option map, keyed by the lower-cased option text. Keys of options that take a value include
 * the trailing '=', and the value keeps its original case. Strings that are neither known options
 * nor start with '-' become plain arguments, and an unknown '-' string is recorded as the error.
 */
package com.veltera.screenpainter.programimport;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Command line options management class. An option starts with '-' and,
 * if it takes a value, is followed by an equal sign and the value itself.
 * Arguments which do not start with '-' are stored as plain arguments.
 * If an option is specified twice the last one is the valid one. An option
 * written with a leading '#' instead of '-' removes that option, if present.
 *
 * @see #getArgs()
 */

public class OptionList implements Cloneable
  {
    /**
     * Keys that end in '=' are the options whose value is split off by addOption and reported
     * by hasValue.
     */
    public final static String CLO="-clo=";
    public final static String CPO="-cpo=";
    public final static String CSO="-cso=";
    public final static String CWO="-cwo=";
    public final static String D="-d";
    public final static String HELP="-help";
    public final static String OD="-od=";

    public static final String V = "-v";

    /**
     * Maps each known option key to its help description; addOption accepts only keys present
     * here.
     */
    static private Hashtable allOpts=new Hashtable();
    /**
     * Marks the options whose value is a directory, as reported by valueIsDirectory.
     */
    static private Hashtable directoryOpts=new Hashtable();
    static private Hashtable pathListOpts=new Hashtable();

    /**
     * Flag options are stored with an empty string value, so presence is tested with
     * getOption(...) != null.
     */
    private Hashtable optArgs=new Hashtable(); // options and arguments
    /**
     * Also serves as the target array for Vector.toArray. With no plain arguments, that call
     * reuses this one-slot array and sets its slot to null.
     */
    private String[] notOptArgs={""};      // not options arguments
    /**
     * Set to 20 whenever an unknown '-' option is seen; the number stays set once any error
     * occurs.
     */
    private int errorNum=0;
    private String error;

    /*
     * Creates and return a copy of this object.
     * @return a copy of this object.
     */
    public Object clone ()
      {
        OptionList opt;

        try
          {
            // super.clone copies the error fields. The two tables are then cloned so that adding
            // or removing options on the copy leaves this object unchanged.
            opt=(OptionList)super.clone ();
            opt.optArgs=(Hashtable)optArgs.clone ();
            opt.notOptArgs=notOptArgs.clone ();
          }
        catch (CloneNotSupportedException e)
          {
            opt=null;
          }
        return (opt);
      }

    static
      {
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


    /**
     * Creates a new instance without options.
     * <P>Note: use the method <CODE>addOption</CODE> to add one or more
     * options or call the constructor with options.
     * @see #addOption(String)
     * @see #OptionList(String[])
     */
    public OptionList() {
      // The blank string is not a known option and does not start with '-', so it becomes the only
      // plain argument: getArgs returns {"  "}.
      addOptions(new String[] {"  "});
    }

    /**
     * Creates a new instance with command line options.
     *
     */

    public OptionList(String[] options)
      {
        addOptions(options);
      }


    boolean hasErrors(){
        return(error !=null);
    }

    /**
    * Returns the last argument starting with '-' that is not a known
    * option, or null if there is none.
    */
    String getErrors(){
        return(error);
    }

    int getErrorNum() {
        return(errorNum);
    }


    /**
     * Add a command line option. If the option already exists the
     * value is substituted, otherwise the option is added.
     * If the options starts with '#' the option is removed if present.
     * @return false if the string is not a known option
     * @see OptionList
     */
    public boolean addOption(String opt)
      {
        boolean ret=true;

        // pos is one past the first '='. For example, "-CLO=/tmp" gives pos 5, the key "-clo=" and
        // the value "/tmp"; "-d" gives pos 0 and is looked up whole.
        int pos=opt.indexOf('=')+1;

        // opt must be non-empty, because charAt(0) is read first. "#clo=x" becomes key "-clo=" and
        // is removed without checking whether the option is known.
        if(opt.charAt(0)=='#'){ //removal option! dont verify
          String key;
           key='-'+opt.substring(1,opt.length());

           if(pos >1){
             optArgs.remove(key.substring(0,pos).toLowerCase());
           }else optArgs.remove(key.toLowerCase());
        }else

        if(pos >1 && allOpts.containsKey(opt.substring(0,pos).toLowerCase())){
          optArgs.put(opt.substring(0,pos).toLowerCase(),opt.substring(pos));
        }else if( allOpts.containsKey(opt.toLowerCase())){
          optArgs.put(opt.toLowerCase(),"");
        }else{
          ret=false;
        }
        return(ret);
      }

    /** Add command line options or arguments.
     * <BR>Example:
     * <BR>optionlist.addOptions(new String[] {"-aaa=11","-bbb=2"});
     */
    public void addOptions(String[] options)
      {
        addOptions(options, false);
      }

    /** Add command line options or arguments. Unknown strings starting
     * with '-' are recorded as errors, the other ones are stored as
     * arguments. If <CODE>optionsOnly</CODE> is true, only the options
     * are loaded and the arguments are left unchanged.
     */
    public void addOptions(String[] options, boolean optionsOnly)
      {
        // Collects the plain arguments from this call only; they replace the previous ones instead
        // of being appended.
        Vector newNotOptArgs=new Vector();

        for(int i=0;i<options.length;i++)
          {
            if(!addOption(options[i]))
              {
                if(!optionsOnly)
                  {
                    if(options[i].startsWith("-")) //bad option!!
                      {
                        errorNum=ErrorsNumbers.E_UNSUPPORTED_OPTION;
                        // Only the last unknown option is kept as error.
                        error=options[i];
                      }
                    else
                      {
                        newNotOptArgs.addElement(options[i]);
                      }
                  }
              }
          }
        if (!optionsOnly)
          {
            notOptArgs=(String[])newNotOptArgs.toArray(notOptArgs);
          }
      }

    /**
     * Return a command line option value.
     *
     * @return the option value, or null if not present.
     *
     */
    public String getOption(String opt)
      {
        String res;

        // Keys that take a value must be passed with their '=', for example getOption("-clo=").
        res=(String)optArgs.get(opt.toLowerCase());
        return(res);
      }

    /**
     * Return a command line option as an integer value.
     * @return the int value of option, or def if missing or not a number
     */


    public int getOption(String opt,int def)
      {
        int res;
        String value=(String)optArgs.get(opt.toLowerCase());
        try
          {
            // A missing option gives null and a flag option gives "", so both fail parseInt and
            // return def.
            res=Integer.parseInt(value);
          }
        catch(Exception ex)
          {
            res=def;
          }
        return(res);
      }

    /**
     * @return the not options arguments, ie. those which does not start with '-'
     */

    public String[] getArgs()
      {
        return(notOptArgs);
      }

    /**
     * This method returns all the options as a string.
     * @return the options (including the equal part)
     */

    public String getAll()
      {
        Object key;
        Enumeration en;
        StringBuilder res=new StringBuilder();

        // Joins each key directly with its value, so "-clo=" with value "/tmp" gives "-clo=/tmp";
        // entries are separated by one space in Hashtable order, not insertion order.
        en=optArgs.keys();
        if(en.hasMoreElements())
          {
            while(true)
              {
                key=en.nextElement();
                res.append(key+getOption((String)key));
                if(en.hasMoreElements()) res.append(" ");
                else break;
              }
          }
        return(res.toString());
      }

    /**
     * Prints all the available options with their descriptions.
     */
    public void help()
      {
        Vector result=new Vector();
        Enumeration en;
        Object el,desc;

        en=allOpts.keys();
        while(en.hasMoreElements())
          {
            el=en.nextElement();
            desc=allOpts.get(el);
            // Pads or cuts each key to 8 characters; "-d" becomes "-d" plus six spaces before its
            // description. The lines are then sorted.
            result.addElement((el.toString()+"       ").substring(0,8)+desc);
          }
        Collections.sort(result);
        Enumeration e2=result.elements();
        while(e2.hasMoreElements()) System.out.println(e2.nextElement());
      }

    public static int getAllOptionCount(){
        return(allOpts.size());
    }

    /**
     * The unsorted case returns the Hashtable's own key enumeration; the sorted case copies the
     * keys into a Vector first.
     */
    public static Enumeration getAllOptionKeys(boolean sort){
        Enumeration en;
        Vector res=new Vector();

        en=allOpts.keys();
        if (sort)
          {
            while (en.hasMoreElements())
                res.addElement(en.nextElement());
            Collections.sort(res);
            en=res.elements();
          }

        return(en);
    }

    public static String getOptionDesc(String key) {
        // The key must be known; an unknown key gives null, and toString is then called on it.
        return(allOpts.get(key).toString());
    }
    public static boolean hasValue(String key) {
        // True only for known keys ending in '='.
        return(key.endsWith("=") && allOpts.get(key)!=null);
    }
    public static boolean valueIsDirectory(String key) {
        return directoryOpts.get(key)!=null;
    }
    public static boolean valueIsPath(String key) {
        return pathListOpts.get(key)!=null;
    }
  }
