/*
 * No-op implementation of the player callbacks, so a caller can override only the events it needs.
 */
package com.mitenia.sesame.composition.common.util.player;

public class SimpleMediaOnListenerAdapter implements SimpleMediaOnListener {

    @Override
    public void prepare() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public boolean onError(int i, int i1) {
        // Returning false tells the player the error was not handled, which is the same result as
        // when no listener is set.
        return false;
    }
}
