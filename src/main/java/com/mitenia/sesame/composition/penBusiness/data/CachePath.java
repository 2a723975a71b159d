/*
 * Holds one stroke's drawn Path and its dots, tagged with a page and a canvas position.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import android.graphics.Path;

import java.util.List;

public class CachePath {
    public int page;
    public Path path;
    public List<DotData> dots;
    public int canvasPosition;
}
