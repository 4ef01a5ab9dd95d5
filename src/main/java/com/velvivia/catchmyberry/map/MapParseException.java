/*
 * Unchecked exception with one fixed message for invalid map entity parameters.
 */
package com.velvivia.catchmyberry.map;

public class MapParseException extends RuntimeException {

    public MapParseException() {
        super("Invalid parameters for the map entity!");
    }

}
