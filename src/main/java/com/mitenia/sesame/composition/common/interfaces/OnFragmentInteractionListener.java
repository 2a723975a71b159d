/*
 * A single callback that passes an integer type code.
 */
package com.mitenia.sesame.composition.common.interfaces;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(int type);
}
