package com.lanritix.blepen.bean.data;

import java.util.ArrayList;

/**
 * Lazily creates its list, so getOutput_v_dot never returns null. The public field itself can
 * still be null.
 */
public class PRE_STROKE_USEFUL_DOT_SET {

    public boolean b_valid;

    public ArrayList<OID_DOT_VAL> output_v_dot;

    public boolean isB_valid() {
        return b_valid;
    }

    public void setB_valid(boolean b_valid) {
        this.b_valid = b_valid;
    }

    public ArrayList<OID_DOT_VAL> getOutput_v_dot() {
        if (output_v_dot == null) {
            output_v_dot = new ArrayList<>();
        }
        return output_v_dot;
    }

    public void setOutput_v_dot(ArrayList<OID_DOT_VAL> output_v_dot) {
        this.output_v_dot = output_v_dot;
    }
}
