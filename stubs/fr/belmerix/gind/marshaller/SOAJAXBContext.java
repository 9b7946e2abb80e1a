// Stand-in for the marshaller library's context: plain JAXB.
package fr.belmerix.gind.marshaller;

import fr.belmerix.gind.commons.utils.jaxb.SOAException;
import fr.belmerix.gind.commons.utils.xml.DOMUtil;

import java.net.URL;

import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;

public class SOAJAXBContext {

	private static final SOAJAXBContext INSTANCE = new SOAJAXBContext();

	public static SOAJAXBContext getInstance() {
		return INSTANCE;
	}

	public AbstractJaxbObject unmarshallDocument(URL url, Class<?> type) throws SOAException {
		try {
			return (AbstractJaxbObject) JAXBContext.newInstance(type).createUnmarshaller().unmarshal(url);
		} catch (Exception e) {
			throw new SOAException(e);
		}
	}

	public Document marshallAnyElement(AbstractJaxbObject object) throws SOAException {
		try {
			Document document = DOMUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder().newDocument();
			JAXBContext.newInstance(object.getClass()).createMarshaller().marshal(object, document);
			return document;
		} catch (Exception e) {
			throw new SOAException(e);
		}
	}
}
