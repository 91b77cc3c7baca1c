/*
 * Checked exception carrying an integer error code, which stays -99 unless a constructor sets it,
 * and a separate inner-exception reference.
 */
package com.lanvatra.sdk.exception;

public class SeltadexSdkException extends Exception {

    private static final long serialVersionUID = 1197246990404953840L;
    private int errcode = -99;
    private Exception innerException;
    
    public SeltadexSdkException() {
        super();
    }

    /**
     * With only a message, the inner exception points at this instance itself, while the
     * no-argument constructor leaves it null, so callers of getInnerException must handle both
     * cases.
     */
    public SeltadexSdkException(String message) {
        super(message);
        this.innerException = this;
    }

    public SeltadexSdkException(int errcode, String message) {
        super(message);
        this.errcode = errcode;
        this.innerException = this;
    }

    public SeltadexSdkException(int errcode, String message, Exception innerException) {
        super(message);
        this.errcode = errcode;
        this.innerException = innerException;
    }
    
    public SeltadexSdkException(String message, Exception innerException) {
        super(message);
        this.innerException = innerException;
    }

    /**
     * Here the given exception becomes both the standard cause and the inner exception; the other
     * constructors that take an inner exception do not set the standard cause.
     */
    public SeltadexSdkException(Exception exception) {
        super(exception);
        this.innerException = exception;
    }
    
    public int getErrcode() {
        return errcode;
    }
    
    public Exception getInnerException() {
        return this.innerException;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
