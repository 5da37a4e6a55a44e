package com.evtetec.andi.exceptions;

/**
 * Android system internal storage is not available
 * */
public class AndiStorageUnavailableException extends Exception{

	public static final String defaultMessage = "Andi storage layer unavailable.";

 	/**
	 * Constructor.
	 */
	public AndiStorageUnavailableException(){
		super(defaultMessage);
	}
	
	/**
	 * Constructor.
	 * @param message
	 */
	public AndiStorageUnavailableException(String message){
		super(message);
	}
	
	/**
	 * Constructor.
	 * @param throwable
	 */
	public AndiStorageUnavailableException(Throwable throwable){
		super(throwable);
	}
	/**
	 * Constructor.
	 * @param message
	 * @param cause
	 */
	public AndiStorageUnavailableException(String message, Throwable cause){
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
