package com.evtetec.andi.exceptions;

/**
 * Unavailable an issue with the shared prefs layer.
 * */
public class AndiSharedPreferencesUnavailableException extends Exception{

    public static final String defaultMessage = "The shared preferences backing was not available.";

    /**
     * Constructor.
     */
	public AndiSharedPreferencesUnavailableException(){
		super(defaultMessage);
	}

    /**
     * Constructor.
     * @param message
     */
	public AndiSharedPreferencesUnavailableException(String message){
		super(message);
	}

    /**
     * Constructor.
     * @param throwable
     */
	public AndiSharedPreferencesUnavailableException(Throwable throwable){
		super(throwable);
	}

    /**
     * Constructor.
     * @param message
     * @param cause
     */
	public AndiSharedPreferencesUnavailableException(String message, Throwable cause){
		super(message, cause);
	}

    /**
     * @see java.lang.Throwable#getMessage()
     */
	@Override
	public String getMessage(){
		return super.getMessage();
	}
	
}
