package net.elsavex.data.dto;

/**
 * Body of a failed request: the error code that BaseError turns into a string resource.
 */
public class Error {

    String error;

    public String getError() {
        return error;
    }
}
