/*
 * Holds a text and its tags array in public final fields, stored as given.
 */
package com.velvivia.catchmyberry.facebook.requests;

public final class TaggedText {

    public final String text;
    public final String[] tags;

    public TaggedText( String text, String[] tags ) {
        this.text = text;
        this.tags = tags;
    }
}
