// Stand-in for a generated JAXB type.
package gind.org.oasis_open.docs.wsn.t_1;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TopicSet")
public class GJaxbTopicSetType extends AbstractJaxbObject {

	/**
	 * No getAny accessor, unlike the generated class.
	 */
	@XmlAnyElement(lax = true)
	private List<Object> any = new ArrayList<Object>();
}
