package com.evtetec.andi.exceptions;

/**
 * Registry asked for but didn't match any we have.
 * */
public class AndiRegistryNotFoundException extends Exception{
	
	public static final String defaultMessage = "The registry entry requested was not found.";
	
	/**
	 * Constructor.
	 */
	public AndiRegistryNotFoundException(){
		super(defaultMessage);
	}
	
	/**
	 * Constructor.
	 * @param message
	 */
	public AndiRegistryNotFoundException(String message){
		super(message);
	}
	/**
	 * Constructor.
	 * @param throwable
	 */
	public AndiRegistryNotFoundException(Throwable throwable){
		super(throwable);
	}
	/**
	 * Constructor.
	 * @param message
	 * @param cause
	 */
	public AndiRegistryNotFoundException(String message, Throwable cause){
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
