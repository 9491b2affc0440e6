/*
 * A Vector-backed list with a cursor, currIdx, that the get methods move and the delete and atEnd
 * methods read; size is counted alongside the vector. The cursor starts at -1, before any element,
 * and navigation returns null rather than moving past either end.
 */
package com.veltera.projectimport;

import java.util.Enumeration;
import java.util.Vector;

public class PList{

	public final String rcsid = "$Id: PList.java,v 1.5 2009/03/31 13:10:25 devuser Exp $"; 

	private int currIdx=-1;
	private int size=0;
	private Vector vec=new Vector();
	
	/**
	 * Advances the cursor by one, which lands it on the new element only if the cursor was on the
	 * last one.
	 */
	void addItemObject(Object t) {
		vec.addElement(t);
		currIdx++;
		size++;
	}
	/**
	 * Appends the other list's elements without moving the cursor.
	 */
	void addListObject(PList l) {
		int isize=l.size;
		for (int i=0;i<isize;i++) {
			vec.addElement(l.vec.elementAt(i));
		}
		size+=isize;
	}
    Object getFirstObject() {
		if(size>0){ 
			currIdx=0;	//settarsi sull'elemento in analisi
			return vec.elementAt(0);
		}
		else return null;
	}
    Object getLastObject() {
		if(size>0){ 
			currIdx=size-1;	//settarsi sull'elemento in analisi
			return vec.elementAt(currIdx);
		}
		else return null;	
	}
    Object getNextObject() {
		Object result;
		// Past the end the cursor is stepped back, so it stays on the last element and null is
		// returned.
		if (++currIdx<size) result=vec.elementAt(currIdx);	
		else {
			result=null;
			currIdx--;
		}
		return result;
	}
    Object getPreviousObject() {
		Object result;
		if (--currIdx>=0) result=vec.elementAt(currIdx);	
		else {
			result=null;
			currIdx++;
		}
		return result;
	}
	Object getCurrentObject(){
		Object result=null;
		try{
			// With the cursor at -1, elementAt throws and null is returned.
			result=vec.elementAt(currIdx);
		}
		catch(ArrayIndexOutOfBoundsException e){}
		return result; 
	}
	Object getAtObject(int at){
		Object result;
		if (at>=0 && at<size) {	
			result=vec.elementAt(at);
			currIdx=at;
		}
		else result=null;
		return result;
	}
	Object deleteCurrentObject(){
		Object result;
		if (currIdx>=0 && currIdx<size) {	
			vec.removeElementAt(currIdx);
			size--;
			// After removing the last element the cursor moves back one; size 3 with cursor 2
			// becomes size 2 with cursor 1, and that element is returned.
			if (currIdx==size) currIdx--;
			if (currIdx>=0) result=vec.elementAt(currIdx);
			else result=null;
		}
		else result=null;
		return result; 
	}
	boolean deleteObject(Object obj){
		// Removes only the first equal element and leaves the cursor where it was, unless that
		// would put it past the last element, in which case it moves back one.
		if(vec.removeElement(obj)) size--;
		else return false;
		if (currIdx==size) currIdx--;
		return true; 
	}
	
	int getItemNum() { return size; }
	Enumeration elements() { return vec.elements();	}
	Object[] toArray(Object[] a) { return vec.toArray(a); }
 	boolean exists(Object o) {
		for(Enumeration en=vec.elements();en.hasMoreElements();) {
			if(o.equals(en.nextElement())) return true;
		}
		return false;
	}
	boolean isEmpty() { return vec.isEmpty(); }
	
	
	boolean atEnd() {
		// A never-filled list also counts as at end, since both sides are -1.
		if (currIdx==size-1) return true;
		else return false;
	}
	
	@Override
	public String toString() { return vec.toString(); }
}
