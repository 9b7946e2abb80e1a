// Stand-in for the transport library's SOAP client: posts a SOAP 1.1 envelope through SAAJ.
package fr.belmerix.gind.transport.protocols.soap.handler;

import fr.belmerix.gind.transport.protocols.soap.handler.interceptor.SOAPInterceptor;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;

public class SOAPSender {

	public SOAPSender(SOAPInterceptor[] interceptors) {
	}

	public void sendSoapRequest(Document body, String address, String soapAction) throws SOAPException {
		SOAPMessage request = MessageFactory.newInstance().createMessage();
		request.getSOAPBody().addDocument(body);
		request.getMimeHeaders().addHeader("SOAPAction", soapAction);
		SOAPConnection connection = SOAPConnectionFactory.newInstance().createConnection();
		try {
			connection.call(request, address);
		} finally {
			connection.close();
		}
	}
}
