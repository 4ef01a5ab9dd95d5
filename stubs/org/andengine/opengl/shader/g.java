// Stand-in for the engine's shader program (obfuscated org.andengine.opengl.shader.g): keeps its vertex and fragment sources; the Canvas renderer has no GL to run them.
package org.andengine.opengl.shader;

import java.util.HashMap;

import org.andengine.opengl.shader.exception.ShaderProgramLinkException;

public class g {
    protected final String vertexShaderSource;
    protected final String fragmentShaderSource;
    /** Program id; 0 while not linked. */
    protected int h;
    private final HashMap<String, Integer> uniformLocations = new HashMap<String, Integer>();

    public g(final String vertexShaderSource, final String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
    }

    /** Links the program. */
    protected void a(final org.andengine.opengl.util.b glState) throws ShaderProgramLinkException {
        if (this.vertexShaderSource == null || this.fragmentShaderSource == null) {
            throw new ShaderProgramLinkException("Missing shader source");
        }
    }

    /** Location of a uniform, numbered in the order asked for. */
    protected int a(final String uniformName) {
        Integer location = this.uniformLocations.get(uniformName);
        if (location == null) {
            location = this.uniformLocations.size();
            this.uniformLocations.put(uniformName, location);
        }
        return location;
    }

    /** Binds the program for drawing. */
    public void a(final org.andengine.opengl.util.b glState, final org.andengine.opengl.a.a.c attributes) {
    }

    /** Unbinds the program. */
    public void b(final org.andengine.opengl.util.b glState) {
    }
}
