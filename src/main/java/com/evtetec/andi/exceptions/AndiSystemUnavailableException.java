package com.evtetec.andi.exceptions;

/**
 * ANDI system unavailable
 * */
public class AndiSystemUnavailableException extends Exception{

    public static final String defaultMessage = "The ANDI system is unavailable.";

    /**
     * Constructor.
     */
    AndiSystemUnavailableException(){
        super(defaultMessage);
    }
	
	/**
	 * Constructor.
	 * @param message
	 */
	AndiSystemUnavailableException(String message){
		super(message);
	}
	
	/**
	 * Constructor.
	 * @param throwable
	 */
	public AndiSystemUnavailableException(Throwable throwable){
		super(throwable);
	}

    /**
     * Constructor.
     * @param message
     * @param cause
     */
    public AndiSystemUnavailableException(String message, Throwable cause){
        super(message, cause);
    }

	/**
	 * Returns the cause's message if there is a cause.
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage(){
		
		if(this.getCause() != null) {
			return this.getCause().getMessage();
		} else {
			return super.getMessage();
		}

	}

}
