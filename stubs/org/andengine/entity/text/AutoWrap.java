// Stand-in for the engine's text wrap mode (org.andengine.entity.text.AutoWrap): none, at word gaps, at any letter, or CJK style.
package org.andengine.entity.text;

public enum AutoWrap {
    NONE, WORDS, LETTERS, CJK
}
