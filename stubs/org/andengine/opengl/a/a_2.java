// Stand-in for the engine's buffer draw type (obfuscated org.andengine.opengl.a.a_2): how often a drawable's vertices change.
package org.andengine.opengl.a;

public enum a_2 {
    STATIC, DYNAMIC, STREAM
}
