/*
 * Models a COBOL OCCURS clause for a data item: whether the item repeats, and how. It can repeat a
 * fixed number of times, over a min-to-max range with a depending-on variable, or dynamically with
 * an optional capacity, and it can carry key and index lists. The factory methods build each form
 * with occurs already set, and the PROPERTY_ID constants match the field names. Keys are stored as
 * one string of direction-prefixed names. The setKeyList and getKeyList overloads convert that
 * string to and from parallel arrays held in the nested KeyList.
 */
package com.veltera.screenpainter.beans.types;

import java.util.StringTokenizer;

public class OccursClause {
	public static final String OCCURS_PROPERTY_ID = "occurs";
	public static final String KEYS_PROPERTY_ID = "keys";
	public static final String INDEXED_PROPERTY_ID = "indexed";
	public static final String DYNAMIC_PROPERTY_ID = "dynamic";
	public static final String FIXED_PROPERTY_ID = "fixed";
	public static final String TIMES_PROPERTY_ID = "times";
	public static final String MIN_PROPERTY_ID = "min";
	public static final String MAX_PROPERTY_ID = "max";
	public static final String DEPENDING_ON_PROPERTY_ID = "depOn";
	public static final String KEY_LIST_PROPERTY_ID = "keyList";
	public static final String INDEXES_PROPERTY_ID = "indexes";
	public static final String CAPACITY_PROPERTY_ID = "capacity";
	
	private boolean occurs;
	private boolean keys;
	private boolean indexed;
	private boolean dynamic;
	/**
	 * fixed starts true, so getOccurs and getOccursDynamic leave it set. toString ignores it and
	 * picks the form from dynamic and times alone.
	 */
	private boolean fixed=true;
	private int times;
	private int min;
	private int max;
	private String depOn;
	private String keyList; // "AKEY1;DKEY2;AKEY3;..."
	private String indexes;// "IDX1,IDX2,..."
	private String capacity;

	public static OccursClause getOccurs() {
		return new OccursClause();
	}
	public static OccursClause getOccursFixed(int times) {
		OccursClause clause = new OccursClause();
		clause.setOccurs(true);
		clause.setFixed(true);
		clause.setTimes(times);
		return clause;
	}

	/**
	 * times stays 0, which is what makes toString print this clause in the min-to-max form.
	 */
	public static OccursClause getOccursDepOn(int min, int max, String depOn) {
		OccursClause clause = new OccursClause();
		clause.setOccurs(true);
		clause.setFixed(false);
		clause.setMin(min);
		clause.setMax(max);
		clause.setDepOn(depOn);
		return clause;
	}
	
	/**
	 * fixed stays true and times stays 0. toString tests dynamic first, so neither of them is
	 * shown.
	 */
	public static OccursClause getOccursDynamic() {
	    OccursClause clause = new OccursClause();
	    clause.setOccurs(true);
	    clause.setDynamic(true);
	    return clause;
	}
	
	public boolean isOccurs() {
		return occurs;
	}
	public void setOccurs(boolean occurs) {
		this.occurs = occurs;
	}
	public int getTimes() {
		return times;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	public int getMin() {
		return min;
	}
	public void setMin(int min) {
		this.min = min;
	}
	public int getMax() {
		return max;
	}
	public void setMax(int max) {
		this.max = max;
	}
	public String getCapacity() {
	    return capacity;
	}
	public void setCapacity(String capacity) {
	    this.capacity = capacity;
	}
	public String getDepOn() {
		return depOn;
	}
	public void setDepOn(String depOn) {
		this.depOn = depOn;
	}
	public String getKeyList() {
		return keyList;
	}
	public void setKeyList(String keyList) {
		this.keyList = keyList;
	}
	/**
	 * The arrays are parallel, and ascending needs at least as many entries as keys. For example,
	 * {true,false} with {"K1","K2"} gives "AK1;DK2", and empty arrays give an empty string.
	 */
	public void setKeyList(boolean ascending[], String keys[]) {
		StringBuilder builder = new StringBuilder();
		for (int i=0; i < keys.length; ++i) {
			builder.append(ascending[i] ? 'A' : 'D');
			builder.append(keys[i]);
			if (i < keys.length-1)
				builder.append(";");
		}
		setKeyList(builder.toString());
	}
	/**
	 * This fills the caller's holder instead of returning a new one. A null keyList yields empty
	 * arrays, never nulls.
	 */
	public void getKeyList(KeyList list) {
		if (keyList==null) {
			list.ascending = new boolean[0];
			list.keys = new String[0];
		} else {
			// StringTokenizer skips empty tokens, so "" gives no keys and "AK1;;DK2" still gives
			// two. In each token, the first character is the direction, where anything other than
			// 'A' counts as descending, and the rest is the name.
			StringTokenizer tok = new StringTokenizer(keyList,";");
			list.ascending = new boolean[tok.countTokens()];
			list.keys = new String[tok.countTokens()];
			int i = 0;
			while (tok.hasMoreTokens()) {
				String token = tok.nextToken();
				list.ascending[i] = token.charAt(0) == 'A';
				list.keys[i] = token.substring(1);				
				++i;
			}
		}
	}

	public boolean isKeys() {
		return keys;
	}
	public void setKeys(boolean keys) {
		this.keys = keys;
	}
	public boolean isFixed() {
		return fixed;
	}
	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}
	public boolean isIndexed() {
		return indexed;
	}
	public void setIndexed(boolean indexed) {
		this.indexed = indexed;
	}
	public String getIndexes() {
		return indexes;
	}
	public void setIndexes(String indexes) {
		this.indexes = indexes;
	}
	/**
	 * Joins the names with commas, so {"I1","I2"} becomes "I1,I2", which replaces indexes.
	 */
	public void setIndexList(String indexes[]) {
		StringBuilder builder = new StringBuilder();
		for (int i=0; i < indexes.length; ++i) {
			builder.append(indexes[i]);
			if (i < indexes.length-1)
				builder.append(",");
		}
		setIndexes(builder.toString());
	}
	public boolean isDynamic() {
	    return dynamic;
	}
	public void setDynamic(boolean dynamic) {
	    this.dynamic = dynamic;
	}
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// A clause with occurs false renders as an empty string, whatever its other fields hold.
		if (occurs == false)
			return builder.toString();
		if (dynamic) {
		    builder.append("dynamic");
		    // Capacity "100" prints "dynamic [100]", while a null or empty capacity prints just
		    // "dynamic".
		    if (capacity!=null && capacity.length()>0) {
		        builder.append(" [");
		        builder.append(capacity);
		        builder.append("]");
		    }
		} else {
			// times takes priority over min and max. times 10 gives "10 times ", while times 0,
			// min 1, max 5 and depOn N give "1 to 5 depending on N ", with the trailing space
			// kept.
			if (times > 0) {
				builder.append(times);
				builder.append(" times ");
			} else {
				builder.append(min);
				builder.append(" to ");
				builder.append(max);
				builder.append(" ");
				if (depOn!=null && depOn.length()>0) {
					builder.append("depending on ");
					builder.append(depOn);
					builder.append(" ");
				}
			}
		}
		return builder.toString();
	}
	/**
	 * A mutable holder filled by getKeyList, in which ascending[i] gives the direction of keys[i].
	 * isEmpty also treats a holder that was never filled as empty.
	 */
	public static class KeyList {
		public boolean ascending[];
		public String keys[];
		public boolean isEmpty() {
			return keys == null || keys.length == 0;
		}
	};
}
