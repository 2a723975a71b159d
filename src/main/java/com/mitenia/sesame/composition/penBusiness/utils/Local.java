/*
 * Holds one shared limit, MAX_COUNT_PER_RECORD, set to five.
 */
package com.mitenia.sesame.composition.penBusiness.utils;

public class Local {
	
	public static final int MAX_COUNT_PER_RECORD = 5;

}
