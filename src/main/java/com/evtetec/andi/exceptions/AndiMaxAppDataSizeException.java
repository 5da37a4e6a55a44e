package com.evtetec.andi.exceptions;

/**
 * The max app data size has been reached.
 * */
public class AndiMaxAppDataSizeException extends Exception{

    public static final String defaultMessage = "The max appData size has been reached.";
    public static final String errorCode = "Max_AppData_Size_Reached";
    private static final long serialVersionUID = 4019234565786873L;

    /**
     * Constructor.
     */
    public AndiMaxAppDataSizeException() {
        super(defaultMessage);
    }

    /**
     * Constructor.
     *
     * @param message String
     */
    public AndiMaxAppDataSizeException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param throwable Throwable
     */
    public AndiMaxAppDataSizeException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Constructor.
     *
     * @param message String
     * @param cause   Throwable
     */
    public AndiMaxAppDataSizeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @return String
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        return super.getMessage();
    }

    /**
     * Error code
     * @return String
     */
    public String getErrorCode(){
        return errorCode;
    }
}
