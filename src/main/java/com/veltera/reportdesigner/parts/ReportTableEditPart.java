/*
 * Table components use the component edit part's behaviour unchanged.
 */
package com.veltera.reportdesigner.parts;

public class ReportTableEditPart extends ReportComponentEditPart {

}
