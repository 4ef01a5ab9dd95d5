/*
 * A checked SAXException subtype with no message or cause, declared by ResourceLoader.loadAll.
 */
package com.velvivia.catchmyberry.resources;

import org.xml.sax.SAXException;

public class ResourcesLoaderParseException extends SAXException{
	public ResourcesLoaderParseException(){
		super();
	}
}
