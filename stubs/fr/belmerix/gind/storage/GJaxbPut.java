// Stand-in for the storage service's Put request.
package fr.belmerix.gind.storage;

import org.w3c.dom.Element;

public class GJaxbPut {

	private String collection;
	private Element any;

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public Element getAny() {
		return any;
	}

	public void setAny(Element any) {
		this.any = any;
	}
}
