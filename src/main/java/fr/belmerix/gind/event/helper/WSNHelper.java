/*
 * Reads the parts of a WS-Notification filter and builds outgoing Notify messages. All filter
 * lookups go through one generic scan of the filter's any list that returns the first element of
 * the wanted class. Because of this, a topic expression, an AND list and an OR list can share one
 * filter in any order. createNotification wraps one payload in a single message holder together
 * with its subscription reference, topic and producer address. The shared instance keeps no state,
 * so callers on any thread can use it.
 */
package fr.belmerix.gind.event.helper;

import fr.belmerix.gind.commons.utils.jaxb.SOAException;
import fr.belmerix.gind.marshaller.AbstractJaxbObject;
import fr.belmerix.gind.marshaller.SOAJAXBContext;
import fr.belmerix.gind.wsn.b_2_extension.GJaxbAndmessageContaining;
import fr.belmerix.gind.wsn.b_2_extension.GJaxbOrmessageContaining;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbFilterType;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotificationMessageHolderType;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotify;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbTopicExpressionType;
import gind.org.w3._2005._08.addressing.GJaxbAttributedURIType;
import gind.org.w3._2005._08.addressing.GJaxbEndpointReferenceType;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;

public class WSNHelper {

	private static final WSNHelper INSTANCE = new WSNHelper();

	public static WSNHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the first entry of filter.getAny() that is an instance of type. It returns null when
	 * the filter is null or holds no such entry. Later entries of the same class are ignored, so a
	 * filter with two topic expressions yields only the first.
	 */
	private <T> T find(GJaxbFilterType filter, Class<T> type) {
		if (filter != null) {
			for (Object obj : filter.getAny()) {
				if (type.isInstance(obj)) {
					return type.cast(obj);
				}
			}
		}
		return null;
	}

	public QName getTopicExpression(GJaxbFilterType filter) {
		GJaxbTopicExpressionType topic = find(filter, GJaxbTopicExpressionType.class);
		// Gives null both for a missing topic expression and for one whose value is unset, so
		// callers cannot tell these two cases apart.
		return topic != null ? topic.getValue() : null;
	}

	public GJaxbAndmessageContaining getAndMessageContaining(GJaxbFilterType filter) {
		return find(filter, GJaxbAndmessageContaining.class);
	}

	public GJaxbOrmessageContaining getOrMessageContaining(GJaxbFilterType filter) {
		return find(filter, GJaxbOrmessageContaining.class);
	}

	/**
	 * Builds a Notify holding exactly one message. The producer address is wrapped in a new
	 * endpoint reference, while subscriptionReference is attached as given. A null topic still
	 * gets a topic expression object, whose value is then null.
	 */
	public GJaxbNotify createNotification(GJaxbEndpointReferenceType subscriptionReference, String producerAddress, QName topic, Object payload) throws SOAException {
		GJaxbNotificationMessageHolderType holder = new GJaxbNotificationMessageHolderType();
		holder.setSubscriptionReference(subscriptionReference);
		GJaxbTopicExpressionType topicExpression = new GJaxbTopicExpressionType();
		topicExpression.setValue(topic);
		holder.setTopic(topicExpression);
		GJaxbEndpointReferenceType producerReference = new GJaxbEndpointReferenceType();
		producerReference.setAddress(new GJaxbAttributedURIType());
		producerReference.getAddress().setValue(producerAddress);
		holder.setProducerReference(producerReference);
		// A JAXB object is first marshalled into a DOM Document, so it then follows the same path
		// as a Document passed in directly. A marshalling failure surfaces as SOAException and no
		// Notify is returned.
		if (payload instanceof AbstractJaxbObject) {
			payload = SOAJAXBContext.getInstance().marshallAnyElement((AbstractJaxbObject) payload);
		}
		holder.setMessage(new GJaxbNotificationMessageHolderType.Message());
		// A Document is replaced by its root element, so the message holds an Element. Any other
		// object, including null, is stored unchanged.
		holder.getMessage().setAny(payload instanceof Document ? ((Document) payload).getDocumentElement() : payload);
		GJaxbNotify notify = new GJaxbNotify();
		notify.getNotificationMessage().add(holder);
		return notify;
	}
}
