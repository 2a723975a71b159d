/*
 * Callback contract through which the player reports preparation, completion and errors.
 */
package com.mitenia.sesame.composition.common.util.player;

public interface SimpleMediaOnListener {
    void prepare();
    void onComplete();
    boolean onError(int i, int i1);
}
