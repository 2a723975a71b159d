/*
 * Holds one page number with its dots and a PathBuilder made per page. getDots returns the list
 * set through setDots, or the PathBuilder's dots when none was set, as for pages that loadCache
 * read without a dots array.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import com.mitenia.sesame.composition.penBusiness.PathBuilder;

import java.util.List;

public class Page {
    public int page;
    public boolean load;
    private List<DotData> dots;
    public PathBuilder pathBuilder;
    public boolean select;

    public Page(int p) {
        this.page = p;
        this.pathBuilder = new PathBuilder();
    }

    public List<DotData> getDots() {
        return dots == null ? pathBuilder.getAllDots() : dots;
    }

    public void setDots(List<DotData> dots) {
        this.dots = dots;
    }
}
