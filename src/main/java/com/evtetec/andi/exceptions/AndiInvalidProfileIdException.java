package com.evtetec.andi.exceptions;

/**
 * The ANDI profile ID is not valid.
 * */
public class AndiInvalidProfileIdException extends Exception{

	public static final String defaultMessage = "The ANDI profile ID is not valid.";

	/**
	 * Constructor.
	 */
	public AndiInvalidProfileIdException(){
		super(defaultMessage);
	}
}
