// Stand-in for the engine's vertex buffer attributes (obfuscated org.andengine.opengl.a.a.c): handed to a shader program when it binds.
package org.andengine.opengl.a.a;

public class c {
}
