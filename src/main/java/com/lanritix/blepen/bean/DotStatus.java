package com.lanritix.blepen.bean;

/**
 * data point type
 */
public enum DotStatus {

    /**
     * Order matters for ordinal() and compareTo(); keep DOWN, MOVE, UP in sequence.
     */
    DOWN, // collect point

    MOVE, // move point

    UP // stop point

}
