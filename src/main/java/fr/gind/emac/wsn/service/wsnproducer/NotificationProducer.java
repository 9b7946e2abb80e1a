/*
 * Declares the web-service contract of a WS-Notification producer. Through it a client can
 * subscribe with a filter, read the latest message on a topic, cancel a subscription and read a
 * resource property. Each operation reports failure only through its declared WS-Notification or
 * WS-Resource faults. JAX-WS publishes these faults as SOAP faults in the service description.
 */
package fr.gind.emac.wsn.service.wsnproducer;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbGetCurrentMessage;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbGetCurrentMessageResponse;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbSubscribe;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbSubscribeResponse;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbUnsubscribe;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbUnsubscribeResponse;
import gind.org.oasis_open.docs.wsrf.rp_2.GJaxbGetResourcePropertyResponse;

import javax.jws.WebService;
import javax.xml.namespace.QName;

import org.oasis_open.docs.wsn.bw_2.InvalidFilterFault;
import org.oasis_open.docs.wsn.bw_2.InvalidMessageContentExpressionFault;
import org.oasis_open.docs.wsn.bw_2.InvalidProducerPropertiesExpressionFault;
import org.oasis_open.docs.wsn.bw_2.InvalidTopicExpressionFault;
import org.oasis_open.docs.wsn.bw_2.MultipleTopicsSpecifiedFault;
import org.oasis_open.docs.wsn.bw_2.NoCurrentMessageOnTopicFault;
import org.oasis_open.docs.wsn.bw_2.NotifyMessageNotSupportedFault;
import org.oasis_open.docs.wsn.bw_2.SubscribeCreationFailedFault;
import org.oasis_open.docs.wsn.bw_2.TopicExpressionDialectUnknownFault;
import org.oasis_open.docs.wsn.bw_2.TopicNotSupportedFault;
import org.oasis_open.docs.wsn.bw_2.UnableToDestroySubscriptionFault;
import org.oasis_open.docs.wsn.bw_2.UnacceptableInitialTerminationTimeFault;
import org.oasis_open.docs.wsn.bw_2.UnrecognizedPolicyRequestFault;
import org.oasis_open.docs.wsn.bw_2.UnsupportedPolicyRequestFault;
import org.oasis_open.docs.wsrf.rpw_2.InvalidResourcePropertyQNameFault;
import org.oasis_open.docs.wsrf.rw_2.ResourceUnavailableFault;
import org.oasis_open.docs.wsrf.rw_2.ResourceUnknownFault;

/**
 * The name and targetNamespace set the published port type, so changing either changes the
 * contract that existing clients were built against.
 */
@WebService(name = "NotificationProducer", targetNamespace = "http://www.emac.gind.fr/wsn/service/WsnProducer")
public interface NotificationProducer {

	/**
	 * Creates a subscription from a consumer reference and a filter, and returns its reference.
	 * The fault list separates a rejected filter, topic, topic dialect, message content expression
	 * or producer properties expression from an unacceptable termination time, an unknown or
	 * unsupported policy, and a plain creation failure.
	 */
	GJaxbSubscribeResponse subscribe(GJaxbSubscribe subscribeRequest) throws UnacceptableInitialTerminationTimeFault, TopicNotSupportedFault, UnrecognizedPolicyRequestFault, UnsupportedPolicyRequestFault, ResourceUnknownFault,
			SubscribeCreationFailedFault, NotifyMessageNotSupportedFault, InvalidFilterFault, InvalidTopicExpressionFault, InvalidProducerPropertiesExpressionFault, TopicExpressionDialectUnknownFault, InvalidMessageContentExpressionFault;

	/**
	 * Returns the last message published on the requested topic. NoCurrentMessageOnTopicFault
	 * covers a topic that has carried no message yet, and MultipleTopicsSpecifiedFault covers a
	 * request whose expression names more than one topic.
	 */
	GJaxbGetCurrentMessageResponse getCurrentMessage(GJaxbGetCurrentMessage getCurrentMessageRequest) throws NoCurrentMessageOnTopicFault, TopicNotSupportedFault, MultipleTopicsSpecifiedFault, ResourceUnknownFault, TopicExpressionDialectUnknownFault,
			InvalidTopicExpressionFault;

	/**
	 * Ends the subscription named in the request; ResourceUnknownFault stands for a reference with
	 * no subscription behind it.
	 */
	GJaxbUnsubscribeResponse unsubscribe(GJaxbUnsubscribe unsubscribeRequest) throws ResourceUnknownFault, UnableToDestroySubscriptionFault;

	/**
	 * Unlike the other operations, the request here is a bare QName rather than a request object;
	 * the response carries the property value.
	 */
	GJaxbGetResourcePropertyResponse getResourceProperty(QName getResourcePropertyRequest) throws ResourceUnavailableFault, ResourceUnknownFault, InvalidResourcePropertyQNameFault;
}
