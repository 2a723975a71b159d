/*
 * Keeps a stroke time, an integer code value and a list of the last reliable dots. The time and
 * the list start non-null, but only the time getter guards against a later null.
 */
package com.lanritix.blepen.bean.data;

import java.util.ArrayList;
import java.util.List;

public class S_STROKE_STRUCT {

    private S_STROKE_TIME stroke_time = new S_STROKE_TIME(0, 0);
    int code_val;
    List<OID_DOT_VAL> last_reliable_dot = new ArrayList<>();

    public S_STROKE_STRUCT() {
        // Reassigns the time that the field initializer already set, so the result is the same 0/0
        // value.
        this.stroke_time = new S_STROKE_TIME(0, 0);
    }

    public S_STROKE_TIME getStroke_time() {
        // A null stored through the setter is replaced with 0/0 here; last_reliable_dot has no
        // such guard.
        if (stroke_time == null) {
            stroke_time = new S_STROKE_TIME(0, 0);
        }
        return stroke_time;
    }

    public void setStroke_time(S_STROKE_TIME stroke_time) {
        this.stroke_time = stroke_time;
    }

    public int getCode_val() {
        return code_val;
    }

    public void setCode_val(int code_val) {
        this.code_val = code_val;
    }

    public List<OID_DOT_VAL> getLast_reliable_dot() {
        return last_reliable_dot;
    }

    public void setLast_reliable_dot(List<OID_DOT_VAL> last_reliable_dot) {
        this.last_reliable_dot = last_reliable_dot;
    }
}
