// Stand-in for the engine's shader program manager (org.andengine.opengl.shader.ShaderProgramManager): keeps the programs the game registers.
package org.andengine.opengl.shader;

import java.util.ArrayList;

public class ShaderProgramManager {
    private final ArrayList<g> programs = new ArrayList<g>();

    /** Registers a program. */
    public void a(final g program) {
        if (!this.programs.contains(program)) {
            this.programs.add(program);
        }
    }
}
