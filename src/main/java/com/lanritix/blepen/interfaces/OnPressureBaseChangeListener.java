package com.lanritix.blepen.interfaces;

/**
 * Declares a listener that is handed the new int pressure base value.
 */
public interface OnPressureBaseChangeListener {
    void onPressureBaseChange(int pressureBase);
}
