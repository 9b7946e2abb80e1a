// Stand-in for a generated JAXB type.
package gind.org.w3._2005._08.addressing;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import javax.xml.bind.annotation.XmlElement;

/**
 * Only Address; ReferenceParameters and Metadata are absent.
 */
public class GJaxbEndpointReferenceType extends AbstractJaxbObject {

	@XmlElement(name = "Address")
	private GJaxbAttributedURIType address;

	public GJaxbAttributedURIType getAddress() {
		return address;
	}

	public void setAddress(GJaxbAttributedURIType address) {
		this.address = address;
	}
}
