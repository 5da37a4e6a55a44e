package com.evtetec.andi.exceptions;

/**
 * Use for local exceptions that are shared with other objects
 * */
public class AndiInvalidContextException extends Exception{
	
	public static final String defaultMessage = "InvalidContext";
	
    /**
     * Constructor.
     */
	public AndiInvalidContextException(){
		super(defaultMessage);
	}
	
	/**
	 * Constructor.
	 * @param message
	 */
	public AndiInvalidContextException(String message){
		super(message);
	}
}
