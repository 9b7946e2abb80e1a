/*
 * Publishes notifications for a NotificationManagerImpl. For a payload and topic it builds one
 * Notify message and remembers its content as the last message. It then reads every subscription
 * for that topic from the manager's storage and keeps those whose "and"/"or" message strings match
 * the serialized payload. Each match is delivered either to an in-process client registered under
 * the consumer address or over SOAP. A failed delivery is logged and does not stop delivery to the
 * other consumers.
 */
package fr.belmerix.gind.event.producer;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.util.JSON;

import fr.belmerix.gind.commons.utils.jaxb.SOAException;
import fr.belmerix.gind.commons.utils.xml.XMLCompactPrinter;
import fr.belmerix.gind.event.consumer.AbstractNotifierClient;
import fr.belmerix.gind.event.helper.WSNHelper;
import fr.belmerix.gind.marshaller.AbstractJaxbObject;
import fr.belmerix.gind.marshaller.SOAJAXBContext;
import fr.belmerix.gind.storage.GJaxbQuery;
import fr.belmerix.gind.storage.GJaxbQueryResponse;
import fr.belmerix.gind.transport.protocols.soap.handler.SOAPSender;
import fr.belmerix.gind.transport.protocols.soap.handler.interceptor.SOAPInterceptor;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotificationMessageHolderType;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotify;
import gind.org.w3._2005._08.addressing.GJaxbAttributedURIType;
import gind.org.w3._2005._08.addressing.GJaxbEndpointReferenceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Notifier {

	private static final Logger LOG = Logger.getLogger(Notifier.class.getName());

	private NotificationManagerImpl manager = null;
	/**
	 * Replaced on every send and read by the manager's getCurrentMessage.
	 */
	private GJaxbNotificationMessageHolderType.Message message = null;

	private SOAPSender soapSender = new SOAPSender(new SOAPInterceptor[0]);
	/**
	 * Keyed by client address. A second client with the same address replaces the first.
	 */
	private Map<String, AbstractNotifierClient> internalClients = new HashMap<String, AbstractNotifierClient>();

	public Notifier(NotificationManagerImpl manager) {
		this.manager = manager;
	}

	public GJaxbNotificationMessageHolderType.Message getLastMessage() {
		return message;
	}

	private List<GJaxbEndpointReferenceType> findClientsForTopic(QName topic, Object payload) throws SOAException {
		List<GJaxbEndpointReferenceType> res = new ArrayList<GJaxbEndpointReferenceType>();

		try {
			GJaxbQuery request = new GJaxbQuery();
			// Storage filters only by topic. The "and"/"or" message conditions are checked in
			// memory below.
			String query = "{\n   \"subscribe.topicQName\" : " + JSON.serialize(String.valueOf(topic)) + " \n" + "}";
			request.setCollection(this.manager.getCollection());
			request.setQuery(query);
			GJaxbQueryResponse response = manager.getStorage().query(request);
			// The payload is serialized at most once, and only when some subscription actually has
			// message filters.
			String payloadInString = null;

			for (Object obj : response.getAny()) {
				Element result = (Element) obj;
				// each result is "<id>:<json document>"
				DBObject dbObject = (DBObject) JSON.parse(result.getTextContent().substring(result.getTextContent().indexOf(":") + 1, result.getTextContent().length()));
				DBObject subscribe = (DBObject) dbObject.get("subscribe");
				String id = result.getTextContent().substring(0, result.getTextContent().indexOf(":"));
				String endpoint = (String) subscribe.get("consumer");
				String topicQName = (String) subscribe.get("topicQName");

				GJaxbEndpointReferenceType client = new GJaxbEndpointReferenceType();
				client.setAddress(new GJaxbAttributedURIType());
				client.getAddress().setValue(endpoint);

				// Both flags start true, so a subscription without message filters always matches.
				boolean and_ok = true;
				boolean or_ok = true;
				BasicDBList andmessageContaining = (BasicDBList) subscribe.get("andmessageContaining");
				if (andmessageContaining != null && !andmessageContaining.isEmpty()) {
					if (payloadInString == null) {
						payloadInString = convertPayloadToString(payload);
					}

					for (Iterator<Object> andMsgs = andmessageContaining.iterator(); andMsgs.hasNext();) {
						BasicDBObject andMsg = (BasicDBObject) andMsgs.next();
						String msg = andMsg.getString("message");
						// Turns single quotes back into double quotes, reversing what subscribe
						// stored. Every "and" string must occur in the payload text, and the first
						// one missing rejects the subscription.
						if (!payloadInString.contains(msg.replace("'", "\""))) {
							and_ok = false;
							break;
						}
					}
				}
				// The "or" list is examined only if the "and" test passed.
				if (and_ok) {
					BasicDBList ormessageContaining = (BasicDBList) subscribe.get("ormessageContaining");
					if (ormessageContaining != null && !ormessageContaining.isEmpty()) {
						if (payloadInString == null) {
							payloadInString = convertPayloadToString(payload);
						}

						for (Iterator<Object> orMsgs = ormessageContaining.iterator(); orMsgs.hasNext();) {
							// or_ok is reset on each entry and set true on the first hit. For the
							// strings foo and bar, a payload containing only bar fails on foo and
							// then passes on bar. A list with no hit leaves it false.
							or_ok = false;
							BasicDBObject orMsg = (BasicDBObject) orMsgs.next();
							String msg = orMsg.getString("message");
							if (payloadInString.contains(msg.replace("'", "\""))) {
								or_ok = true;
								break;
							}
						}
					}
				}
				if (and_ok && or_ok) {
					res.add(client);
				}
			}
		} catch (Exception e) {
			// Any failure, such as a document that is not the expected shape, aborts the whole
			// lookup as a SOAException. In that case nothing is sent for this notification.
			throw new SOAException(e);
		}

		return res;
	}

	/**
	 * A DOM Document is printed from its root element, and a JAXB object is marshalled first and
	 * then printed. Any other type throws, and a null payload gives null.
	 */
	private String convertPayloadToString(Object payload) throws Exception {
		if (payload != null) {
			if (payload instanceof Document) {
				return XMLCompactPrinter.print(((Document) payload).getDocumentElement());
			} else if (payload instanceof AbstractJaxbObject) {
				return XMLCompactPrinter.print(SOAJAXBContext.getInstance().marshallAnyElement((AbstractJaxbObject) payload).getDocumentElement());
			} else {
				throw new Exception(payload.getClass() + " not take in charge");
			}
		}
		return null;
	}

	public void sendNotificationOnTopic(Object payload, QName topic) throws SOAException {
		GJaxbNotify notify = WSNHelper.getInstance().createNotification(null, this.manager.getAddress(), topic, payload);
		// Recorded before the subscriber lookup, so it is kept even when the lookup fails.
		this.message = notify.getNotificationMessage().get(0).getMessage();

		for (GJaxbEndpointReferenceType epr : findClientsForTopic(topic, payload)) {
			// One Notify object is reused for every consumer. Only its subscription reference, set
			// to that consumer's endpoint, changes between sends.
			notify.getNotificationMessage().get(0).setSubscriptionReference(epr);
			LOG.finest("Send notification to: " + epr.getAddress().getValue());
			try {
				// A registered in-process client takes precedence over SOAP when its address
				// equals the consumer endpoint string exactly.
				if (internalClients.get(epr.getAddress().getValue()) != null) {
					internalClients.get(epr.getAddress().getValue()).notify(notify);
				} else {
					soapSender.sendSoapRequest(SOAJAXBContext.getInstance().marshallAnyElement(notify), epr.getAddress().getValue(), "http://www.emac.gind.fr/notifier/Notify");
				}
			} catch (Exception e) {
				LOG.warning("Impossible to send notification to : " + epr.getAddress().getValue() + "!!! Reason: " + e.getMessage());
			}
		}
	}

	public void addClient(AbstractNotifierClient internalClient) {
		this.internalClients.put(internalClient.getAddress(), internalClient);
	}

}
