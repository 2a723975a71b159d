/*
 * Holds a single static initialization entry point whose body is empty.
 */
package com.mitenia.sesame.composition.common.util.log;

public class AgentUtil {

	public static void initNetAgent() {
	}
}
