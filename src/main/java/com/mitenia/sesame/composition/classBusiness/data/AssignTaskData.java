/*
 * Plain holder pairing a name with an image id and a count.
 */
package com.mitenia.sesame.composition.classBusiness.data;

public class AssignTaskData {
    public String name;
    public int img;
    public int count;
}
