/*
 * Checked exception for a user lookup that found nothing; its constructors mirror those of
 * Exception, and the no-argument one supplies defaultMessage.
 */
package com.evtetec.andi.exceptions;

public class AndiUserNotFoundException extends Exception {

	//-------------------------------------------------------------------------------------
	// Properties
	//-------------------------------------------------------------------------------------

	/** Public Properties **/
	public static final String defaultMessage = "The ANDI user specified was not found.";
	
	//-------------------------------------------------------------------------------------
	// Constructors
	//-------------------------------------------------------------------------------------

	/**
	 * Constructor
	 */
	public AndiUserNotFoundException()
	{
		// Callers that pass no message still get a non-null getMessage() result, the shared
		// defaultMessage text.
		super(defaultMessage);
	}

	public AndiUserNotFoundException(String message) {
		super(message);
	}

	public AndiUserNotFoundException(Throwable throwable) {
		super(throwable);
	}

	public AndiUserNotFoundException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	//-------------------------------------------------------------------------------------
	// Public methods
	//-------------------------------------------------------------------------------------

	@Override
	public String getMessage()
	{
		// Only delegates, so the text is whatever reached the superclass constructor, or the
		// cause's toString when built from a Throwable alone.
		return super.getMessage();
	}

}
