/* Stand-in for the velteRa COBOL compiler's IFileDescriptorExtension interface, which is not served: the clauses of an FD entry. */
package com.veltera.interfaces.compiler;

public interface IFileDescriptorExtension extends IFileDescriptor {

	boolean isExternal();

	boolean isGlobal();

	int getBlockMin();

	int getBlockMax();

	boolean isBlockRecords();

	IToken getLinage();

	IVariableName getLinageVar();

	IToken getLinageFooting();

	IVariableName getLinageFootingVar();

	IToken getLinageTop();

	IVariableName getLinageTopVar();

	IToken getLinageBottom();

	IVariableName getLinageBottomVar();
}
