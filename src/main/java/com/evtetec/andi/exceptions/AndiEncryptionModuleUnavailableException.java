package com.evtetec.andi.exceptions;

/**
 * Issue with encryption module
 * */
public class AndiEncryptionModuleUnavailableException extends Exception{
	
	public static final String defaultMessage = "Andi encryption system error";
	
	/**
	 * Constructor.
	 */
	public AndiEncryptionModuleUnavailableException(){
		super(defaultMessage);
	}
	
	/**
	 * Constructor.
	 * @param message
	 */
	public AndiEncryptionModuleUnavailableException(String message){
		super(message);
	}
	
	/**
	 * Constructor.
	 * @param throwable
	 */
	public AndiEncryptionModuleUnavailableException(Throwable throwable){
		super(throwable);
	}
	
	/**
	 * Constructor.
	 * @param message
	 * @param cause
	 */
	public AndiEncryptionModuleUnavailableException(String message, Throwable cause){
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
