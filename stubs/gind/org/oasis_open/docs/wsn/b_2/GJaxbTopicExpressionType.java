// Stand-in for a generated JAXB type.
package gind.org.oasis_open.docs.wsn.b_2;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.namespace.QName;

/**
 * Unlike the generated class, holds one QName instead of mixed content and Dialect.
 */
@XmlRootElement(name = "TopicExpression")
public class GJaxbTopicExpressionType extends AbstractJaxbObject {

	@XmlValue
	private QName value;

	public QName getValue() {
		return value;
	}

	public void setValue(QName value) {
		this.value = value;
	}
}
