package com.evtetec.andi.exceptions;

/**
 * Often we require id's in unique formats - this handles if that id is not in a valid format. Not as in the actual validity but that is just not in a format
 */
public class AndiInvalidIdFormat extends Exception {

    public static final String defaultMessage = "Invalid ID format.";

    /**
     * Constructor
     */
    public AndiInvalidIdFormat() {
        super(defaultMessage);
    }

    /**
     * Constructor
     *
     * @param message String
     */
    public AndiInvalidIdFormat(String message) {
        super(message);
    }

    /**
     * Constructor
     *
     * @param throwable Throwable
     */
    public AndiInvalidIdFormat(Throwable throwable) {
        super(throwable);
    }

    /**
     * Constructor
     *
     * @param message   String
     * @param rootCause Throwable
     */
    public AndiInvalidIdFormat(String message, Throwable rootCause) {
        super(message, rootCause);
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
