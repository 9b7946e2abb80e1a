// Stand-in for the storage service's Remove request.
package fr.belmerix.gind.storage;

public class GJaxbRemove {

	private String collection;
	private String id;

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
