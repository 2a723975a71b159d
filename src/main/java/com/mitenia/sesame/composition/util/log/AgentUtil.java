/*
 * Offers a static initialization entry point whose body is empty.
 */
package com.mitenia.sesame.composition.util.log;

public class AgentUtil {
	
	public static void initNetAgent()
	{
	}
}
