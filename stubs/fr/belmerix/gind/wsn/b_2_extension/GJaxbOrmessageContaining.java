// Stand-in for a generated JAXB type.
package fr.belmerix.gind.wsn.b_2_extension;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import java.util.ArrayList;
import java.util.List;

public class GJaxbOrmessageContaining extends AbstractJaxbObject {

	private List<String> message = new ArrayList<String>();

	public List<String> getMessage() {
		return message;
	}
}
