package com.evtetec.andi.exceptions;

/**
 * Package not found exception.
 * */
public class AndiPackageCacheEntryNotFoundException extends Exception{
	
	public static final String defaultMessage = "The ANDI package was not found.";
	
	/**
	 * Constructor.
	 */
	public AndiPackageCacheEntryNotFoundException(){
		super(defaultMessage);
	}
	
	/**
	 * Constructor.
	 * @param message
	 */
	public AndiPackageCacheEntryNotFoundException(String message){
		super(message);
	}
	/**
	 * Constructor.
	 * @param throwable
	 */
	public AndiPackageCacheEntryNotFoundException(Throwable throwable){
		super(throwable);
	}
	/**
	 * Constructor.
	 * @param message
	 * @param cause
	 */
	public AndiPackageCacheEntryNotFoundException(String message, Throwable cause){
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
