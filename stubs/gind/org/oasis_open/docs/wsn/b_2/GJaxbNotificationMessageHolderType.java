// Stand-in for a generated JAXB type.
package gind.org.oasis_open.docs.wsn.b_2;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import gind.org.w3._2005._08.addressing.GJaxbEndpointReferenceType;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;

public class GJaxbNotificationMessageHolderType extends AbstractJaxbObject {

	@XmlElement(name = "SubscriptionReference")
	private GJaxbEndpointReferenceType subscriptionReference;
	@XmlElement(name = "Topic")
	private GJaxbTopicExpressionType topic;
	@XmlElement(name = "ProducerReference")
	private GJaxbEndpointReferenceType producerReference;
	@XmlElement(name = "Message")
	private Message message;

	public void setSubscriptionReference(GJaxbEndpointReferenceType subscriptionReference) {
		this.subscriptionReference = subscriptionReference;
	}

	public void setTopic(GJaxbTopicExpressionType topic) {
		this.topic = topic;
	}

	public void setProducerReference(GJaxbEndpointReferenceType producerReference) {
		this.producerReference = producerReference;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public static class Message extends AbstractJaxbObject {

		@XmlAnyElement(lax = true)
		private Object any;

		public Object getAny() {
			return any;
		}

		public void setAny(Object any) {
			this.any = any;
		}
	}
}
