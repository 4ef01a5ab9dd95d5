// Stand-in for the engine's shader link exception (org.andengine.opengl.shader.exception.ShaderProgramLinkException).
package org.andengine.opengl.shader.exception;

public class ShaderProgramLinkException extends Exception {
    public ShaderProgramLinkException(final String message) {
        super(message);
    }
}
