// Stand-in for the storage service's Query request.
package fr.belmerix.gind.storage;

public class GJaxbQuery {

	private String collection;
	private String query;

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
