/*
 * Root of the event types; each subclass supplies post() to publish itself.
 */
package com.mitenia.sesame.composition.common.tcp;

/**
 * base event 
 */
public abstract class BaseEvent {
    public abstract void post();
}
