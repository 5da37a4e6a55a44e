package com.evtetec.andi.exceptions;

/**
 * Collision entry in disney registry
 * */
public class AndiCPMultipleEntryException extends Exception{
	
	public static final String defaultMessage = "Multiple entires found for registry.";
	
	/**
	 * Constructor.
	 */
	public AndiCPMultipleEntryException(){
		super(defaultMessage);
	}
	
	/**
	 * Constructor.
	 * @param message
	 */
	public AndiCPMultipleEntryException(String message){
		super(message);
	}
	
	/**
	 * Constructor.
	 * @param throwable
	 */
	public AndiCPMultipleEntryException(Throwable throwable){
		super(throwable);
	}
	/**
	 * Constructor.
	 * @param message
	 * @param cause
	 */
	public AndiCPMultipleEntryException(String message, Throwable cause){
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
