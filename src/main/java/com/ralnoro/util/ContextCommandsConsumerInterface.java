package com.ralnoro.util;

/**
 * Keeps a list of producers of context commands.
 */
public interface ContextCommandsConsumerInterface {

    ContextCommandsInterface[] getContextCommandsProducers();

    void addContextCommandsProducer( ContextCommandsInterface producer );

    void removeContextCommandsProducer( ContextCommandsInterface producer );
}
