/*
 * A choice of filter type: none, standard or editable. Each constant matches its label's index in
 * names.
 */
package com.veltera.screenpainter.beans.types;

public class FilterType extends Choice {
	private static final String [] names = { 
											"0: None",
											"1: Standard",
											"2: Editable"
									};
	public static final int NONE = 0;
	public static final int STANDARD = 1;
	public static final int EDITABLE = 2;
					
	public FilterType(){		
	}
	
	public FilterType(int chosen){
		super(chosen);
	}
	
	public String[] getNames() {
		return names;
	}
}
