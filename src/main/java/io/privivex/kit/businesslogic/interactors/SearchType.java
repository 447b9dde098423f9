/*
 * Two search kinds: USERS_ALL and USERS_LIKING.
 */
package io.privivex.kit.businesslogic.interactors;

public enum SearchType {
    USERS_ALL,
    USERS_LIKING,
    ;
}
