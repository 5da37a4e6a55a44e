package com.evtetec.andi.exceptions;

/**
 * Unable to locate the last-active user.
 */
public class AndiLastActiveUserNotFoundException extends Exception {

    public static final String defaultMessage = "The last-active user was not found.";

    /**
     * Constructor.
     */
    public AndiLastActiveUserNotFoundException() {
        super(defaultMessage);
    }

    /**
     * Constructor.
     *
     * @param message String
     */
    public AndiLastActiveUserNotFoundException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param throwable Throwable
     */
    public AndiLastActiveUserNotFoundException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Constructor.
     *
     * @param message String
     * @param cause   Throwable
     */
    public AndiLastActiveUserNotFoundException(String message, Throwable cause) {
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
