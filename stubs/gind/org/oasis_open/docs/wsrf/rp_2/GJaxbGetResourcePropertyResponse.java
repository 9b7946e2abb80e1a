// Stand-in for a generated JAXB type.
package gind.org.oasis_open.docs.wsrf.rp_2;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the generated root and any-element mappings.
 */
public class GJaxbGetResourcePropertyResponse extends AbstractJaxbObject {

	private List<Object> any = new ArrayList<Object>();

	public List<Object> getAny() {
		return any;
	}
}
