// Stand-in for a generated JAXB type.
package gind.org.w3._2005._08.addressing;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import javax.xml.bind.annotation.XmlValue;

/**
 * No any-attribute map, unlike the generated class.
 */
public class GJaxbAttributedURIType extends AbstractJaxbObject {

	@XmlValue
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
