package com.solvovia.lover.di;

/**
 * Interface representing a contract for clients that contains a component for DI.
 *
 * @param <C> the component type.
 */
public interface HasComponent<C> {
    /**
     * Retrieves the component
     *
     * @return the component contained by the client.
     */
    C getComponent();
}
