// Stand-in for the web-service host: starts the producer plug-in and drives it once.
package fr.belmerix.gind.commons.utils.ws;

import fr.belmerix.gind.commons.utils.xml.DOMUtil;
import fr.belmerix.gind.commons.utils.xml.XMLCompactPrinter;
import fr.belmerix.gind.event.producer.NotificationManagerImpl;
import fr.belmerix.gind.event.producer.NotificationProducerWebService;
import fr.belmerix.gind.marshaller.AbstractJaxbObject;
import fr.belmerix.gind.marshaller.SOAJAXBContext;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbFilterType;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbGetCurrentMessage;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotificationMessageHolderType;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbSubscribe;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbTopicExpressionType;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbUnsubscribe;
import gind.org.w3._2005._08.addressing.GJaxbAttributedURIType;
import gind.org.w3._2005._08.addressing.GJaxbEndpointReferenceType;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ExampleHost {

	public static void main(String[] args) throws Exception {
		NotificationProducerWebService service = new NotificationProducerWebService();
		service.onInit(context(args[0]));
		NotificationManagerImpl producer = (NotificationManagerImpl) service.getWSImplementation("notificationProducer");
		System.out.println("Service: " + producer.getAddress());

		QName topic = QName.valueOf(args[2]);
		GJaxbEndpointReferenceType reference = producer.subscribe(subscription(args[1], topic)).getSubscriptionReference();
		System.out.println("Subscription: " + reference.getAddress().getValue());

		producer.getNotifier().sendNotificationOnTopic(parse(args[3]), topic);
		Object message = producer.getCurrentMessage(new GJaxbGetCurrentMessage()).getAny().get(0);
		System.out.println("Current message: " + XMLCompactPrinter.print((Element) ((GJaxbNotificationMessageHolderType.Message) message).getAny()));
		AbstractJaxbObject topicSet = (AbstractJaxbObject) producer.getResourceProperty(new QName("http://docs.oasis-open.org/wsn/t-1", "TopicSet")).getAny().get(0);
		System.out.println("TopicSet: " + XMLCompactPrinter.print(SOAJAXBContext.getInstance().marshallAnyElement(topicSet).getDocumentElement()));

		GJaxbUnsubscribe unsubscribe = new GJaxbUnsubscribe();
		unsubscribe.getAny().add(reference);
		producer.unsubscribe(unsubscribe);
	}

	public static Map<String, Object> context(String topicSetFile) {
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("storage-address", "memory");
		context.put("topicSet", new File(topicSetFile).toURI().toString());
		return context;
	}

	public static GJaxbSubscribe subscription(String consumer, QName topic) {
		GJaxbSubscribe subscribe = new GJaxbSubscribe();
		subscribe.setConsumerReference(new GJaxbEndpointReferenceType());
		subscribe.getConsumerReference().setAddress(new GJaxbAttributedURIType());
		subscribe.getConsumerReference().getAddress().setValue(consumer);
		GJaxbTopicExpressionType topicExpression = new GJaxbTopicExpressionType();
		topicExpression.setValue(topic);
		subscribe.setFilter(new GJaxbFilterType());
		subscribe.getFilter().getAny().add(topicExpression);
		return subscribe;
	}

	public static Document parse(String xml) throws Exception {
		return DOMUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}
}
