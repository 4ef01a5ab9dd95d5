/*
 * SAXException subtype that adds nothing, so SAX error handling also catches it.
 */
package com.velvivia.catchmyberry.texturepacker;

import org.xml.sax.SAXException;

public class TextureAtlasPackageParseException extends SAXException {

}
