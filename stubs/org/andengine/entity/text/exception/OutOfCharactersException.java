// Stand-in for the engine's text exception (org.andengine.entity.text.exception.OutOfCharactersException): a text longer than the text entity's character limit.
package org.andengine.entity.text.exception;

public class OutOfCharactersException extends RuntimeException {
    public OutOfCharactersException(final String message) {
        super(message);
    }
}
