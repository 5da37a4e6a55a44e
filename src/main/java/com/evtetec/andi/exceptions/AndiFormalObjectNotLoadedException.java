package com.evtetec.andi.exceptions;

/**
 * Failed to retrieve object from storage - encrypted or not.
 * */
public class AndiFormalObjectNotLoadedException extends Exception {

    public static final String defaultMessage = "The object has not been loaded.";

    /**
     * Constructor.
     */
    public AndiFormalObjectNotLoadedException() {
        super(defaultMessage);
    }

    /**
     * Constructor.
     *
     * @param message String
     */
    public AndiFormalObjectNotLoadedException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param throwable Throwable
     */
    public AndiFormalObjectNotLoadedException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Constructor.
     *
     * @param message String
     * @param cause   Throwable
     */
    public AndiFormalObjectNotLoadedException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @return String
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
