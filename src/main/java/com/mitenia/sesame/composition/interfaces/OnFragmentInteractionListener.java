/*
 * Lets a fragment pass an integer flag up to its host.
 */
package com.mitenia.sesame.composition.interfaces;

public interface OnFragmentInteractionListener {

    void onFragmentInteraction(int flag);
}
