package com.evtetec.andi.exceptions;

/**
 * Unavailable an issue with the shared prefs edit layer.
 */
public class AndiSharedPreferencesEditorUnavailableException extends Exception {

    public static final String defaultMessage = "The shared preferences editor was not available.";

    /**
     * Constructor.
     */
    public AndiSharedPreferencesEditorUnavailableException() {
        super(defaultMessage);
    }

    /**
     * Constructor.
     *
     * @param message String
     */
    public AndiSharedPreferencesEditorUnavailableException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param throwable Throwable
     */
    public AndiSharedPreferencesEditorUnavailableException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Constructor.
     *
     * @param message String
     * @param cause   Throwable
     */
    public AndiSharedPreferencesEditorUnavailableException(String message, Throwable cause) {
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
