/*
 * Tree node for mapping one variable declaration. It holds paired in/out attributes (group use,
 * mandatory, nullable, name, type), a direction code, a value and a hidden flag. Children sit in a
 * private list reached by index.
 */
package com.veltera.servicedesigner;

import com.veltera.interfaces.compiler.IVariableDeclaration;

import java.util.ArrayList;
import java.util.List;

public class DataMapItem {

	public IVariableDeclaration vd;

	public int direction;

	public boolean useGroupIn;
	public boolean useGroupOut;

	public boolean mandatoryIn;
	public boolean mandatoryOut;

	public boolean nullableIn;
	public boolean nullableOut;

	public String nameIn;
	public String nameOut;

	public String typeIn;
	public String typeOut;

	public String value;

	public boolean hidden;

	private final List<DataMapItem> children = new ArrayList<DataMapItem>();

	public DataMapItem(IVariableDeclaration vd) {
		this.vd=vd;
	}

	public void addChild(DataMapItem child) {
		children.add(child);
	}

	public void removeChild(int i) {
		children.remove(i);
	}

	public void removeChild(DataMapItem i) {
		children.remove(i);
	}

	public int getChildCount() {
		return children.size();
	}

	public DataMapItem getChild(int i) {
		return children.get(i);
	}

	/**
	 * Clears direction and every in/out attribute whether h is true or false; value and children
	 * are left unchanged.
	 */
	public void setHidden(boolean h) {
		hidden=h;
		direction=0;
		nameIn=nameOut=typeIn=typeOut=null;
		useGroupIn=useGroupOut=false;
		mandatoryIn=mandatoryOut=false;
		nullableIn=nullableOut=false;
	}

	/**
	 * Walks the tree depth first, and a hidden node stops the walk, so neither it nor its
	 * descendants change. For example, with old 1 and new 2, a visible node at 1 becomes 2, while
	 * one at 3 keeps 3 but its children are still visited.
	 */
	public static void changeDirection(DataMapItem item, int oldDirection, int newDirection) {						
		if ( item.hidden )
			return;

		if ( item.direction == oldDirection )
			item.direction = newDirection;

		for ( int i=0;i < item.getChildCount();i++ )
			changeDirection(item.getChild(i),oldDirection,newDirection);
	}

}
