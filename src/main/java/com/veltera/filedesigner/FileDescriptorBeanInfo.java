/*
 * Describes FileDescriptor's properties to java.beans introspection, pairing a display name with
 * the exact getter and setter method names for each setting. Because the accessors are named
 * outright, property names can contain spaces, hyphens and periods, and the boolean getters with a
 * get prefix still pair up. Each display name must equal the matching string in
 * FileDescriptorConstants, so a rename has to be made in both places.
 */
package com.veltera.filedesigner;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FileDescriptorBeanInfo extends SimpleBeanInfo {

	/**
	 * Builds a new array on every call. If any accessor name is missing from FileDescriptor or has
	 * the wrong signature, the PropertyDescriptor constructor throws IntrospectionException.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		final Class c = FileDescriptor.class;
		try {
			// Each entry needs a getter and setter whose types agree, for example isCollating
			// returns boolean and setCollating takes boolean. The display name is never used to
			// derive method names, so spaces and punctuation in it are allowed.
			final PropertyDescriptor[] descriptors = new PropertyDescriptor[] {
					new PropertyDescriptor("File Directive", c,
											     "getFileDirective", "setFileDirective"),
					new PropertyDescriptor("Access Mode", c,
												 "getAccessMode", "setAccessMode"),
					new PropertyDescriptor("Alphabet Name", c,
												 "getAlphabetName", "setAlphabetName"),
					new PropertyDescriptor("Assign Device", c,
												 "getAssignDevice", "setAssignDevice"),
					new PropertyDescriptor("Collating", c,
					  							 "isCollating", "setCollating"),
					new PropertyDescriptor("Compression Factor", c,
												 "getCompressionFactor", "setCompressionFactor"),
					new PropertyDescriptor("Assign Name", c,
												 "getAssignName", "setAssignName"),
					new PropertyDescriptor("File Format", c,
												 "getFileFormat", "setFileFormat"),
					new PropertyDescriptor("File Status Name", c,
												 "getFileStatusName", "setFileStatusName"),
					new PropertyDescriptor("IO Paragraph Code Gen.", c,
												 "getIOParagraphsCodeGen", "setIOParagraphsCodeGen"),
					new PropertyDescriptor("IO Paragraphs", c,
												 "getIOParagraphs", "setIOParagraphs"),
					new PropertyDescriptor("Key Name", c,
												 "getKeyName", "setKeyName"),
					new PropertyDescriptor("Keys", c,
												 "getKeys", "setKeys"),
					new PropertyDescriptor("Lock Mode", c,
												 "getLockMode", "setLockMode"),
					new PropertyDescriptor("Optional", c,
												 "isOptional", "setOptional"),
					new PropertyDescriptor("Padding", c,
					              			 "isPadding", "setPadding"),
					new PropertyDescriptor("Padding Character", c,
												 "getPaddingCharacter", "setPaddingCharacter"),
					new PropertyDescriptor("Record delimiter std-1", c,
												"isRecordDelimiterStd1", "setRecordDelimiterStd1"),
					new PropertyDescriptor("Reserve Alternate", c,
												 "isReserveAlternate", "setReserveAlternate"),
					new PropertyDescriptor("Reserve", c,
												 "isReserve", "setReserve"),
					new PropertyDescriptor("Reserve No Area", c,
												 "isReserveNoArea", "setReserveNoArea"),
					new PropertyDescriptor("Reserve Number", c,
												 "getReserveNumber", "setReserveNumber"),
					new PropertyDescriptor("With Compression", c,
											 		 "isWithCompression", "setWithCompression"),
					new PropertyDescriptor("With Encryption", c,
					             			 "isWithEncryption", "setWithEncryption"),

					new PropertyDescriptor("xfdattrs", c,
																"getXFDAttributes", "setXFDAttributes"),

					new PropertyDescriptor("Class", c,
																"getClassName", "setClassName"),
					new PropertyDescriptor("Class Variable", c,
																"getClassVariable", "setClassVariable"),
					new PropertyDescriptor("External", c,
																"isExternal", "setExternal"),
					new PropertyDescriptor("Global", c,
																"isGlobal", "setGlobal"),
					new PropertyDescriptor("Thread-Local", c,
																"isThreadLocal", "setThreadLocal"),
					new PropertyDescriptor("Use Block Attrs", c,
																"getUseBlockAttributes" ,"setUseBlockAttributes"),
					new PropertyDescriptor("Block Min Size", c,
																"getBlockMinSize", "setBlockMinSize"),
					new PropertyDescriptor("Block Max Size", c,
																"getBlockMaxSize", "setBlockMaxSize"),
					new PropertyDescriptor("Block Records", c,
																"isBlockRecords", "setBlockRecords"),
					new PropertyDescriptor("Code Set Name", c,
																"getCodeSetName", "setCodeSetName"),										
					new PropertyDescriptor("Label Record Std", c,
																"isLabelRecordStd", "setLabelRecordStd"),
					new PropertyDescriptor("Use Label Attrs", c,
																"getUseLabelAttributes" ,"setUseLabelAttributes"),
					new PropertyDescriptor("Linage Lines", c,
																"getLinageLines", "setLinageLines"),
					new PropertyDescriptor("Linage Footing", c,
																"getLinageFooting", "setLinageFooting"),
					new PropertyDescriptor("Linage Top", c,
																"getLinageTop", "setLinageTop"),
					new PropertyDescriptor("Linage Bottom", c,
																"getLinageBottom", "setLinageBottom"),
					new PropertyDescriptor("Record Varying", c,
																"isRecordVarying", "setRecordVarying"),
					new PropertyDescriptor("Record Min Size", c,
																"getRecordMinSize", "setRecordMinSize"),
					new PropertyDescriptor("Record Max Size", c,
																"getRecordMaxSize", "setRecordMaxSize"),
					new PropertyDescriptor("Record From", c,
																"getRecordFrom", "setRecordFrom"),
					new PropertyDescriptor("Record To", c,
																"getRecordTo", "setRecordTo"),
					new PropertyDescriptor("Record Depend", c,
																"getRecordDepend", "setRecordDepend"),
					new PropertyDescriptor("Use Record Attrs", c,
																"getUseRecordAttributes" ,"setUseRecordAttributes"),
					new PropertyDescriptor("Value File ID", c,
																"getValueFileId", "setValueFileId"),
					new PropertyDescriptor("Value Label", c,
																"getValueLabel", "setValueLabel"),
					new PropertyDescriptor("Key Table Data Name", c,
																"getKeyTableDataName", "setKeyTableDataName"),
					new PropertyDescriptor("File Comment", c, "getComment","setComment"),
					new PropertyDescriptor("File Comment Select", c, "getCommentSel","setCommentSel"),
			};
			return descriptors;
		} catch (IntrospectionException e) {
			// One bad entry loses the whole array: the stack trace is printed and control falls
			// through to return null.
			e.printStackTrace();
		}
		// For a SimpleBeanInfo, null means there are no explicit descriptors, so the Introspector
		// falls back to reflecting on FileDescriptor's method names, and the display names and the
		// get-prefixed boolean pairings are lost.
		return null;
	}

}
