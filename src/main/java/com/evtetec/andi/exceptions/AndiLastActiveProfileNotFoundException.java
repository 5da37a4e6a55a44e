package com.evtetec.andi.exceptions;

/**
 * Unable to locate the last-active profile.
 * */
public class AndiLastActiveProfileNotFoundException extends Exception {

    public static final String defaultMessage = "The last-active profile was not found.";

    /**
     * Constructor.
     */
    public AndiLastActiveProfileNotFoundException() {
        super(defaultMessage);
    }

    /**
     * Constructor.
     *
     * @param message String
     */
    public AndiLastActiveProfileNotFoundException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param throwable Throwable
     */
    public AndiLastActiveProfileNotFoundException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Constructor.
     *
     * @param message String
     * @param cause   Throwable
     */
    public AndiLastActiveProfileNotFoundException(String message, Throwable cause) {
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
