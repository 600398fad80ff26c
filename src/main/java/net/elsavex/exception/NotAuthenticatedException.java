package net.elsavex.exception;

/**
 * Exception thrown when the user isn't authenticated.
 */
public class NotAuthenticatedException extends RuntimeException {
}
