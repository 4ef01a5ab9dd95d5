/*
 * Lazily created singleton grayscale shader. Positions are multiplied by a matrix uniform, and
 * each fragment's RGB becomes one weighted sum of the sampled colour, with alpha kept. The
 * override a with a texture region disables vertex attribute array 1, and the override b
 * re-enables it, so those two must be called in pairs.
 */
package com.velvivia.catchmyberry.shader;

import android.opengl.GLES20;

import org.andengine.opengl.a.a.c;
import org.andengine.opengl.shader.d;
import org.andengine.opengl.shader.exception.ShaderProgramLinkException;
import org.andengine.opengl.shader.g;
import org.andengine.opengl.util.b;

public final class GrayscaleShaderProgram extends g{
	public static int mvpMatrixLocation = -1;
	public static int textureLocation = -1;
	
	private static GrayscaleShaderProgram instance;
	public static GrayscaleShaderProgram getInstance(){
		if(instance==null)
			instance = new GrayscaleShaderProgram();
		return instance;
	}
	
	private GrayscaleShaderProgram(){
		// The weights 0.3, 0.59 and 0.11 sum to 1, so white stays at 1.0 while pure red becomes
		// 0.3 and pure green 0.59.
		super(
				"uniform mat4 u_modelViewProjectionMatrix;\n" +
				"attribute vec4 a_position;\n" +
				"attribute vec2 a_textureCoordinates;\n" +
				"varying vec2 v_textureCoordinates;\n" +
				"void main() {\n" +
				"\tv_textureCoordinates = a_textureCoordinates;\n" +
				"\tgl_Position = u_modelViewProjectionMatrix * a_position;\n" +
				"}",
				"precision lowp float;\n" +
				"uniform sampler2D u_texture_0;\n" +
				"varying mediump vec2 v_textureCoordinates;\n" +
				"void main() {\n" +
				"\tvec4 myColor = texture2D(u_texture_0, v_textureCoordinates);\n" +
				"\tgl_FragColor.r = dot(myColor.rgb, vec3(.3, .59, .11));\n" +
				"\tgl_FragColor.g = dot(myColor.rgb, vec3(.3, .59, .11));\n" +
				"\tgl_FragColor.b = dot(myColor.rgb, vec3(.3, .59, .11));\n" +
				"\tgl_FragColor.a = myColor.a;\n" +
				"}"
		);
	}
	
	@Override
	protected final void a(final b pGLState) throws ShaderProgramLinkException {
		// GLES20 applies attribute bindings only when the program is next linked, so they are set
		// before the base call; this.h is passed as the program object.
		GLES20.glBindAttribLocation(this.h, 0, "a_position");
		GLES20.glBindAttribLocation(this.h, 3, "a_textureCoordinates");

		super.a(pGLState);
		
		d.a = a("u_modelViewProjectionMatrix");
		d.b = a("u_texture_0");
	}
	
	@Override
	public final void a(final b pGLState, final c pTextureRegion) {
		GLES20.glDisableVertexAttribArray(1);

		super.a(pGLState, pTextureRegion);

		// Uploads one untransposed 4x4 matrix, starting at offset 0, from the array returned by
		// pGLState.q(), then points the sampler at texture unit 0.
		GLES20.glUniformMatrix4fv(d.a, 1, false, pGLState.q(), 0);

		GLES20.glUniform1i(d.b, 0);
		
	}
	
	@Override
	public final void b(final b pGLState) {
		GLES20.glEnableVertexAttribArray(1);

		super.b(pGLState);
	}
}
