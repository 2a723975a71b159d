/*
 * Bundles a batch of incoming dots with a flag marking a new stroke and that stroke's time. The
 * list starts empty and the time starts at 0 s / 0 ms, so both are non-null at first. The setters
 * accept any value, including null.
 */
package com.lanritix.blepen.bean.data;

import java.util.ArrayList;
import java.util.List;

public class S_ENCAP_RUNTIME_INPUT_DOT_SET {

    List<OID_DOT_VAL> input_v_dot = new ArrayList<>();
    boolean b_new_stroke;
    /**
     * Begins at 0 seconds and 0 milliseconds until the setter replaces it.
     */
    S_STROKE_TIME stroke_time = new S_STROKE_TIME(0, 0);

    public S_ENCAP_RUNTIME_INPUT_DOT_SET() {
    }

    public List<OID_DOT_VAL> getInput_v_dot() {
        return input_v_dot;
    }

    public void setInput_v_dot(List<OID_DOT_VAL> input_v_dot) {
        this.input_v_dot = input_v_dot;
    }

    public boolean isB_new_stroke() {
        return b_new_stroke;
    }

    public void setB_new_stroke(boolean b_new_stroke) {
        this.b_new_stroke = b_new_stroke;
    }

    public S_STROKE_TIME getStroke_time() {
        return stroke_time;
    }

    public void setStroke_time(S_STROKE_TIME stroke_time) {
        this.stroke_time = stroke_time;
    }
}
