package com.evtetec.andi.exceptions;

/**
 * The ANDI user is not valid.
 * */
public class AndiInvalidAndiUserException extends Exception{

	public static final String defaultMessage = "The ANDI user is not valid.";

	/**
	 * Constructor.
	 */
	public AndiInvalidAndiUserException(){
		super(defaultMessage);
	}
}
