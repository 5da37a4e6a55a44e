package com.evtetec.andi.exceptions;

/**
 * No context loaded.
 * */
public class AndiInstanceNotInitializedException extends Exception {

    public static final String defaultMessage = "The andi instance was not initialized with a context.";

    /**
     * Constructor
     */
    public AndiInstanceNotInitializedException() {
        super(defaultMessage);
    }

    /**
     * Constructor
     *
     * @param message String
     */
    public AndiInstanceNotInitializedException(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param throwable Throwable
     */
    public AndiInstanceNotInitializedException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Constructor
     *
     * @param message String
     * @param cause   Throwable
     */
    public AndiInstanceNotInitializedException(String message, Throwable cause) {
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
