package com.evtetec.andi.exceptions;

/**
 * Profile asked for but didn't match any we have.
 * */
public class AndiProfileNotFoundException extends Exception{
	
	public static final String defaultMessage = "The ANDI profile specified was not found.";
	
	/**
	 * Constructor.
	 */
	public AndiProfileNotFoundException(){
		super(defaultMessage);
	}
	
	/**
	 * Constructor.
	 * @param message
	 */
	public AndiProfileNotFoundException(String message){
		super(message);
	}
	
	/**
	 * Constructor.
	 * @param throwable
	 */
	public AndiProfileNotFoundException(Throwable throwable){
		super(throwable);
	}
	
	/**
	 * Constructor.
	 * @param message
	 * @param cause
	 */
	public AndiProfileNotFoundException(String message, Throwable cause){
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
