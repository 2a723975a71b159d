/*
 * Describes one stroke. It holds the stroke's ordered dots, its start and end times split into
 * seconds and milliseconds, a page code, a logical page id and a StrokeItemE value. The list
 * getter recreates a null list before returning it. The array getter reuses that getter and copies
 * the references into an array. clone() builds a new list of cloned dots, so changes to the copy's
 * dots don't reach the original.
 */
package com.lanritix.blepen.bean.data;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class STROKE_ITEM implements Cloneable {

    ArrayList<OID_DOT_VAL> stroke_dot_array = new ArrayList<>();//one stroke's dot array
    int stroke_start_times_ms;
    int stroke_start_times_s;
    int page_code;
    int logical_page_id;
    int stroke_end_time_s;
    int stroke_end_time_ms;
    StrokeItemE e_stroke_item_type;

    public StrokeItemE getE_stroke_item_type() {
        return e_stroke_item_type;
    }

    public void setE_stroke_item_type(StrokeItemE e_stroke_item_type) {
        this.e_stroke_item_type = e_stroke_item_type;
    }

    /**
     * A null stored through the setter is replaced here, so callers never receive null.
     */
    public List<OID_DOT_VAL> getStroke_dot_array() {
        if (this.stroke_dot_array == null) {
            stroke_dot_array = new ArrayList<>();
        }
        return stroke_dot_array;
    }

    public OID_DOT_VAL[] getStroke_dot_list() {
        // Called only for its side effect: it swaps a null list for an empty one before size() is
        // read.
        getStroke_dot_array();
        // The array holds the same dot objects as the list, not copies.
        OID_DOT_VAL[] output = new OID_DOT_VAL[this.stroke_dot_array.size()];
        for (int i = 0; i < this.stroke_dot_array.size(); i++) {
            output[i] = this.stroke_dot_array.get(i);
        }
        return output;
    }

    public void setStroke_dot_array(List<OID_DOT_VAL> stroke_dot_array) {
        // The cast accepts an ArrayList or null; any other List implementation throws
        // ClassCastException here.
        this.stroke_dot_array = (ArrayList<OID_DOT_VAL>) stroke_dot_array;
    }

    public int getStroke_start_times_ms() {
        return stroke_start_times_ms;
    }

    public void setStroke_start_times_ms(int stroke_start_times_ms) {
        this.stroke_start_times_ms = stroke_start_times_ms;
    }

    public int getStroke_start_times_s() {
        return stroke_start_times_s;
    }

    public void setStroke_start_times_s(int stroke_start_times_s) {
        this.stroke_start_times_s = stroke_start_times_s;
    }

    public int getPage_code() {
        return page_code;
    }

    public void setPage_code(int page_code) {
        this.page_code = page_code;
    }

    public int getLogical_page_id() {
        return logical_page_id;
    }

    public void setLogical_page_id(int logical_page_id) {
        this.logical_page_id = logical_page_id;
    }

    public int getStroke_end_time_s() {
        return stroke_end_time_s;
    }

    public void setStroke_end_time_s(int stroke_end_time_s) {
        this.stroke_end_time_s = stroke_end_time_s;
    }

    public int getStroke_end_time_ms() {
        return stroke_end_time_ms;
    }

    public void setStroke_end_time_ms(int stroke_end_time_ms) {
        this.stroke_end_time_ms = stroke_end_time_ms;
    }

    /**
     * Always returns 1, whatever the stroke holds.
     */
    public int getI(){
        return 1;
    }

    @NonNull
    @Override
    public STROKE_ITEM clone() {
        STROKE_ITEM clone = null;
        try {
            // super.clone() copies the primitive fields but shares the list reference, so the list
            // is replaced before it is filled.
            clone = (STROKE_ITEM) super.clone();
            clone.stroke_dot_array = new ArrayList<>();
            for (int i = 0; i < getStroke_dot_array().size(); i++) {
                // Each dot is cloned as well, so a stroke of 3 dots yields 3 new OID_DOT_VAL
                // objects in the same order.
                clone.stroke_dot_array.add(getStroke_dot_array().get(i).clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }


}
