/*
 * Strategy for finding an Otto listener's producer and subscriber methods, keyed by event type.
 */
package com.squareup.otto;

import java.util.Map;
import java.util.Set;

interface HandlerFinder {
    /**
     * The default finder, which passes both lookups to AnnotatedHandlerFinder.
     */
    HandlerFinder ANNOTATED = new HandlerFinder() {
        @Override 
        public Map<Class<?>, EventProducer> findAllProducers(Object listener) {
            return AnnotatedHandlerFinder.findAllProducers(listener);
        }

        @Override 
        public Map<Class<?>, Set<EventHandler>> findAllSubscribers(Object listener) {
            return AnnotatedHandlerFinder.findAllSubscribers(listener);
        }
    };

    Map<Class<?>, EventProducer> findAllProducers(Object listener);

    /**
     * Unlike producers, an event type can map to several handlers.
     */
    Map<Class<?>, Set<EventHandler>> findAllSubscribers(Object listener);
}
