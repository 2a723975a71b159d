/*
 * Pairs a seconds value with a milliseconds value, both held as public mutable ints.
 */
package com.lanritix.blepen.bean.data;

public class S_STROKE_TIME {

    public S_STROKE_TIME(int stroke_s, int stroke_ms){
        this.stroke_s = stroke_s;
        this.stroke_ms = stroke_ms;
    }

    public int stroke_s;
    public int stroke_ms;
}
