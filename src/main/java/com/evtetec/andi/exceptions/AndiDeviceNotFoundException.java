package com.evtetec.andi.exceptions;

/**
 * Device asked for but didn't match one we have.
 * */
public class AndiDeviceNotFoundException extends Exception{

	public static final String defaultMessage = "The ANDI device specified was not found.";

	/**
	 * Constructor.
	 */
	public AndiDeviceNotFoundException(){
		super(defaultMessage);
	}

	/**
	 * Constructor.
	 * @param message
	 */
	public AndiDeviceNotFoundException(String message){
		super(message);
	}

	/**
	 * Constructor.
	 * @param throwable
	 */
	public AndiDeviceNotFoundException(Throwable throwable){
		super(throwable);
	}
	/**
	 * Constructor.
	 * @param message
	 * @param cause
	 */
	public AndiDeviceNotFoundException(String message, Throwable cause){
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
