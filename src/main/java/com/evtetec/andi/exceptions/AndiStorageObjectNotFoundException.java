package com.evtetec.andi.exceptions;

/**
 * Failed to retrieve object from storage - encrypted or not.
 * */
public class AndiStorageObjectNotFoundException extends Exception{
	
	public static final String defaultMessage = "The object has not been loaded.";
	
	/**
	 * Constructor.
	 */
	public AndiStorageObjectNotFoundException(){
		super(defaultMessage);
	}
	
	/**
	 * Constructor.
	 * @param message String
	 */
	public AndiStorageObjectNotFoundException(String message){
		super(message);
	}

    /**
     * Constructor.
     * @param throwable Throwable
     */
	public AndiStorageObjectNotFoundException(Throwable throwable){
		super(throwable);
	}

    /**
     * Constructor.
     * @param message String
     * @param cause Throwable
     */
    public AndiStorageObjectNotFoundException(String message, Throwable cause){
		super(message, cause);
	}
	
	/**
	 * @return String
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage(){
		return super.getMessage();
	}
}
