package com.galtenex.fido.uaf.asm.vse;

import app.keyboard.StringDecryptor;

/**
 * Signals that a token operation could not be completed successfully.
 *
 * <p>It may wrap another exception, which is then appended by
 * {@link #toString()}.
 */
public class TokenException extends Exception {

    // Wrapped exception, kept apart from the Throwable cause
    protected Exception encapsulatedException_;

    /**
     * Constructs a {@code TokenException} with
     * {@code null} as its error detail message.
     */
    public TokenException() {
        super();
    }

    /**
     * Constructs a {@code TokenException} with the specified
     * detail message.
     *
     * @param msg the detail message (which is saved for later retrieval
     *        by the {@link #getMessage()} method).
     */
    public TokenException(String msg) {
        super(msg);
    }

    /**
     * Constructs a {@code TokenException} that wraps the given exception.
     *
     * @param cause the wrapped exception (which is saved for later retrieval by the
     *        {@link #getEncapsulatedException()} method).  (A <tt>null</tt> value is permitted.)
     */
    public TokenException(Exception cause) {
        super();
        encapsulatedException_ = cause;
    }

    /**
     * Constructs a {@code TokenException} with the specified
     * detail message and wrapped exception.
     *
     * @param msg the detail message (which is saved for later retrieval
     *        by the {@link #getMessage()} method).
     * @param cause the wrapped exception (which is saved for later retrieval by the
     *        {@link #getEncapsulatedException()} method).  (A <tt>null</tt> value is permitted.)
     */
    public TokenException(String msg, Exception cause) {
        super(msg);
        encapsulatedException_ = cause;
    }

    /**
     * Returns the wrapped exception, or null when none was given. It is never passed to the
     * superclass constructor.
     */
    public Exception getEncapsulatedException() {
        return encapsulatedException_;
    }

    @Override
    public String toString() {
        // Starts from Throwable's form: the class name, then the message when one is set.
        StringBuffer sb = new StringBuffer(super.toString());

        // Without a wrapped exception, the output equals the superclass form. Otherwise the
        // wrapped exception's own toString() follows a fixed separator.
        if (encapsulatedException_ != null) {
            sb.append(StringDecryptor.decrypt(8262));
            sb.append(encapsulatedException_.toString());
        }

        return sb.toString();
    }
}
