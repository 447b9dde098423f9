/*
 * Lifecycle states of a search request, published by RequestService.
 */
package io.privivex.kit.businesslogic.services

enum class State {
    NO_REQUEST,
    CREATING,
    ACTIVE,
    EXPIRED
}
