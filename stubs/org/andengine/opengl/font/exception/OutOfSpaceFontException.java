// Stand-in for the engine's font exception (org.andengine.opengl.font.exception.OutOfSpaceFontException): a font's texture has no room for another letter.
package org.andengine.opengl.font.exception;

public class OutOfSpaceFontException extends RuntimeException {
    public OutOfSpaceFontException(final String message) {
        super(message);
    }
}
