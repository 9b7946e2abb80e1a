// Stand-in for the storage service's Query response.
package fr.belmerix.gind.storage;

import java.util.ArrayList;
import java.util.List;

public class GJaxbQueryResponse {

	private List<Object> any = new ArrayList<Object>();

	public List<Object> getAny() {
		return any;
	}
}
