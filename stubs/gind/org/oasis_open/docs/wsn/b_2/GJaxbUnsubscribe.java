// Stand-in for a generated JAXB type.
package gind.org.oasis_open.docs.wsn.b_2;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAnyElement;

/**
 * No XmlRootElement, unlike the generated class.
 */
public class GJaxbUnsubscribe extends AbstractJaxbObject {

	@XmlAnyElement(lax = true)
	private List<Object> any = new ArrayList<Object>();

	public List<Object> getAny() {
		return any;
	}
}
