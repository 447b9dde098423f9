package io.privivex.model.general;

/**
 * The body of an answer that carries no data, only its success.
 */
public class GeneralResponse {
}
