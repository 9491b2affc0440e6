/*
 * Models one result of a find-in-object search and builds it in one of several shapes, each tagged
 * with a type that tells later code which stored fields are meaningful. A file match carries a
 * file, line, offset and length. An adapter match carries only an VelteraWorkbenchAdapter and a
 * description, and a designer-file match adds an array of references. The static factories build
 * event-paragraph and key-definition matches tagged with the nested MatchType. All state lives in
 * AbstractFindInObjectMatch and is filled either by its full constructor or by its setters, so the
 * type set here must agree with the fields actually filled.
 */
package com.veltera.screenpainter.findinobject;

import com.veltera.plugins.editor.findinobject.AbstractFindInObjectMatch;
import com.veltera.plugins.editor.findinobject.FindInObjectMatchReference;
import com.veltera.plugins.editor.findinobject.FindInObjectMatchType;
import com.veltera.plugins.editor.views.VelteraWorkbenchAdapter;

import org.eclipse.core.resources.IFile;

/**
 * Represents a match from the Veltera Find in Object query
 * To achieve the item label and provide access to the element inside the designer or to the file
 * contents, the velteraWorkbenchAdapter object must be used. (an <code>IAdaptable</code>
 * instance or an <code>VelteraWorkbenchAdapter</code> instance).
 */
public class FindInObjectMatch extends AbstractFindInObjectMatch {

  /**
   * Private, so the only callers are the static factory methods below; each of them fills the
   * fields through setters and assigns a MatchType.
   */
  private FindInObjectMatch() {}
  /**
   * Constructor to match copy and source file references
   * @param file
   * @param line
   * @param offset
   * @param length
   * @param description
   */
  public FindInObjectMatch(IFile file, int line, int offset, int length, String description) {
    // No adapter is passed, so code handling FindInObjectMatchType.FILE has only the file and its
    // position fields to locate the match.
    super(file, line, offset, length, description, null, FindInObjectMatchType.FILE);
  }
  
  /**
   * Constructor to match references using an VelteraWorkbenchAdapter
   * @param velteraAdapter
   * @param description
   */
  public FindInObjectMatch(VelteraWorkbenchAdapter velteraAdapter, String description) {
    // The file is null and line, offset and length are all zero, so the adapter alone locates the
    // element.
    super(null, 0, 0, 0, description, velteraAdapter, FindInObjectMatchType.IS_WORKBENCH_ADAPTER);
  }

  /**
   * Constructor to match Screen Designer files
   * @param file
   * @param velteraAdapter
   * @param references used by {@link #getReferences()}
   * @param description
   */
  public FindInObjectMatch(IFile file, VelteraWorkbenchAdapter velteraAdapter, 
      FindInObjectMatchReference[] references, String description) {
    // The full super constructor is not called, so line, offset and length stay as the no-argument
    // superclass constructor leaves them; the references array set here is what getReferences
    // returns.
    setFile(file);
    setReferences(references);
    setVelteraWorkbenchAdapter(velteraAdapter);
    setDescription(description);
    setType(FindInObjectMatchType.JAVA_BEAN);
  }  
  
  //%%%%%%%%%%%%%%%%%%%%%%% Specific Match Type Constructors %%%%%%%%%%%%%%%%%%%%%%%%%

  /**
   * @param adapter
   * @param line
   * @param lineOffset
   * @param offset
   * @param description
   * @return MatchType.SP_EVENT_PARAGRAPHS_ADAPTER match
   */
  public static FindInObjectMatch getSPEventParagraphMatch(VelteraWorkbenchAdapter adapter, int line,
      int lineOffset, int offset, String description) {
    FindInObjectMatch findInObjectMatch = new FindInObjectMatch();
    findInObjectMatch.setVelteraWorkbenchAdapter(adapter);
    findInObjectMatch.setLineNumber(line);
    findInObjectMatch.setOffset(lineOffset);
    findInObjectMatch.setLength(offset);
    findInObjectMatch.setDescription(description);
    findInObjectMatch.setType(MatchType.SP_EVENT_PARAGRAPHS_ADAPTER);
    return findInObjectMatch;
  }
  
  /**
   * @param adapter
   * @param line
   * @param lineOffset
   * @param offset
   * @param description
   * @return MatchType.FD_EVENT_PARAGRAPHS_ADAPTER match
   */
  public static FindInObjectMatch getFDEventParagraphMatch(VelteraWorkbenchAdapter adapter, int line,
      int lineOffset, int offset, String description) {
    // Uses the same field mapping as getSPEventParagraphMatch; only the type differs, marking a
    // file descriptor entry's exception paragraph rather than a screen element event.
    FindInObjectMatch findInObjectMatch = new FindInObjectMatch();
    findInObjectMatch.setVelteraWorkbenchAdapter(adapter);
    findInObjectMatch.setLineNumber(line);
    findInObjectMatch.setOffset(lineOffset);
    findInObjectMatch.setLength(offset);
    findInObjectMatch.setDescription(description);
    findInObjectMatch.setType(MatchType.FD_EVENT_PARAGRAPHS_ADAPTER);
    return findInObjectMatch;
  }
  
  /**
   * @param adapter
   * @param description
   * @return MatchType.FD_KEY_DEFINITION match
   */
  public static FindInObjectMatch getFDKeyDefinitionMatch(VelteraWorkbenchAdapter adapter, String description) {
    // Only the adapter, description and type are set and no line or position is recorded, so the
    // adapter alone identifies the key.
    FindInObjectMatch findInObjectMatch = new FindInObjectMatch();
    findInObjectMatch.setVelteraWorkbenchAdapter(adapter);
    findInObjectMatch.setDescription(description);
    findInObjectMatch.setType(MatchType.FD_KEY_DEFINITION);
    return findInObjectMatch;
  }
  
  /** Enumeration for match type */
  public enum MatchType {
    /** The match object is linked to an {@link VelteraWorkbenchAdapter} associated to a 
     * {@link ScreenElement} event (standard or EH-MSG) paragraph info.
     */
    SP_EVENT_PARAGRAPHS_ADAPTER,
    /** The match object is linked to an {@link VelteraWorkbenchAdapter} associated to a 
     * {@link FileDescriptor} Entry's exception paragraph info (at end/not at end).
     */
    FD_EVENT_PARAGRAPHS_ADAPTER,
    /** The match object is linked to an {@link VelteraWorkbenchAdapter} associated to a 
     * {@link FileDescriptor} key descriptor.
     */
    FD_KEY_DEFINITION
  }

  /** Enumeration for reference type */
  public enum ReferenceType {
    /** The match reference object is a toolbar item */
    REF_TOOLBAR,
    /** The match reference object is a component */
    REF_COMPONENT,
    /** The match reference object is a menu */
    REF_MENU,
    /** The match reference object is a page */
    REF_PAGE,
    /** The match reference object is a property */
    REF_PROPERTY,
    /** The match reference object is a statusbar item */
    REF_STATUSBAR,
    /** The match reference object is an index */
    REF_INDEX,
    /** The match reference object is a screen */
    REF_SCREEN,
    /** The match reference object is a dataset */
    REF_DATASET,
    /** The match reference object is a FileStat */
    REF_FD_ATTR,
    /** The match reference object is a FileItem */
    REF_FD_ENTRY,
    /** The match reference object is a screen line/field */
    REF_SL_ENTRY,
    /** The match reference object is a formfile with embedded entries */
    REF_EFD_ATTR,
    /** The match reference object is an evtdata item(field or display dataset) */
    REF_DC_ENTRY,
    /** The match reference object is a Report element */
    REF_REPORT,
    /** The match reference object is a Report section */
    REF_REPORT_SECTION,
    /** The match reference object is a Report element componet */
    REF_REPORT_COMPONENT
 }
  
}
