/*
 * Declares an empty public class with no members.
 */
package com.mitenia.sesame.composition;

public class DataBindingInfo {
}
