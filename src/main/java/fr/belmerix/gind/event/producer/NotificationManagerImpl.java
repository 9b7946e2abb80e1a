/*
 * Implements a WS-Notification producer whose subscriptions are stored as JSON documents in one
 * storage collection through a StorageClient. Before storing a subscription, subscribe queries
 * that collection for the same consumer, topic and message filters, so a repeated request gets the
 * stored id back instead of a second document. The reference handed to the consumer is this
 * producer's own address with "?id=" and the storage id appended, and unsubscribe strips that
 * suffix again to find the document to remove. The Notifier built in the constructor reads the
 * same storage and collection through the getters when it publishes, and it keeps the last message
 * that getCurrentMessage returns.
 */
package fr.belmerix.gind.event.producer;

import com.mongodb.util.JSON;

import fr.belmerix.gind.commons.utils.xml.DOMUtil;
import fr.belmerix.gind.event.helper.WSNHelper;
import fr.belmerix.gind.storage.GJaxbPut;
import fr.belmerix.gind.storage.GJaxbPutResponse;
import fr.belmerix.gind.storage.GJaxbQuery;
import fr.belmerix.gind.storage.GJaxbQueryResponse;
import fr.belmerix.gind.storage.GJaxbRemove;
import fr.belmerix.gind.storage.ObjectFactory;
import fr.belmerix.gind.storage.client.StorageClient;
import fr.belmerix.gind.wsn.b_2_extension.GJaxbAndmessageContaining;
import fr.belmerix.gind.wsn.b_2_extension.GJaxbOrmessageContaining;
import fr.gind.emac.storage.Fault;
import fr.gind.emac.wsn.service.wsnproducer.NotificationProducer;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbGetCurrentMessage;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbGetCurrentMessageResponse;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbSubscribe;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbSubscribeResponse;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbUnsubscribe;
import gind.org.oasis_open.docs.wsn.b_2.GJaxbUnsubscribeResponse;
import gind.org.oasis_open.docs.wsn.t_1.GJaxbTopicSetType;
import gind.org.oasis_open.docs.wsrf.rp_2.GJaxbGetResourcePropertyResponse;
import gind.org.w3._2005._08.addressing.GJaxbAttributedURIType;
import gind.org.w3._2005._08.addressing.GJaxbEndpointReferenceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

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
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@WebService(serviceName = "producerService", portName = "producerServiceSOAP", targetNamespace = "http://www.emac.gind.fr/wsn/service/WsnProducer", wsdlLocation = "classpath:wsdl/producer.wsdl", endpointInterface = "fr.gind.emac.wsn.service.wsnproducer.NotificationProducer")
public class NotificationManagerImpl implements NotificationProducer {

	private static final Logger LOG = Logger.getLogger(NotificationManagerImpl.class.getName());

	private StorageClient storage = null;
	private String address = null;
	private Notifier notifier = null;
	private GJaxbTopicSetType topicset = null;

	ObjectFactory storageFactory = new ObjectFactory();
	private String collection = null;
	private Map<QName, Class<?>> jaxbMapper = new HashMap<QName, Class<?>>();
	/**
	 * Consulted in order by getResourceProperty, and only when the request is not for the topic
	 * set.
	 */
	private List<ResourcesManager> resourcesManagers = new ArrayList<ResourcesManager>();

	/**
	 * Builds its own StorageClient from storageAddress. The Notifier only keeps a reference to
	 * this object and reads the storage and collection later, so the order of these assignments
	 * does not matter to it.
	 */
	public NotificationManagerImpl(String address, String storageAddress, String collection, Map<QName, Class<?>> jaxbMapper, GJaxbTopicSetType topicset, ResourcesManager... resourcesManager) {
		this.storage = new StorageClient(storageAddress);
		this.collection = collection;
		this.jaxbMapper = jaxbMapper;
		this.address = address;
		this.notifier = new Notifier(this);
		this.topicset = topicset;
		// Arrays.asList gives a fixed-size list over the varargs array. With no managers passed it
		// is empty, and getResourceProperty can then answer only the topic set.
		this.resourcesManagers = Arrays.asList(resourcesManager);
	}

	public String getCollection() {
		return collection;
	}

	public StorageClient getStorage() {
		return storage;
	}

	public String getAddress() {
		return address;
	}

	public Notifier getNotifier() {
		return notifier;
	}

	public GJaxbTopicSetType getTopicset() {
		return topicset;
	}

	/**
	 * 
	 * @param subscribeRequest
	 * @return returns the response holding the subscription reference
	 * @throws UnacceptableInitialTerminationTimeFault
	 * @throws TopicNotSupportedFault
	 * @throws UnrecognizedPolicyRequestFault
	 * @throws UnsupportedPolicyRequestFault
	 * @throws ResourceUnknownFault
	 * @throws SubscribeCreationFailedFault
	 * @throws NotifyMessageNotSupportedFault
	 * @throws InvalidFilterFault
	 * @throws InvalidTopicExpressionFault
	 * @throws InvalidProducerPropertiesExpressionFault
	 * @throws TopicExpressionDialectUnknownFault
	 * @throws InvalidMessageContentExpressionFault
	 */
	@Override
	public GJaxbSubscribeResponse subscribe(GJaxbSubscribe subscribeRequest) throws UnacceptableInitialTerminationTimeFault, TopicNotSupportedFault, UnrecognizedPolicyRequestFault, UnsupportedPolicyRequestFault, ResourceUnknownFault,
			SubscribeCreationFailedFault, NotifyMessageNotSupportedFault, InvalidFilterFault, InvalidTopicExpressionFault, InvalidProducerPropertiesExpressionFault, TopicExpressionDialectUnknownFault, InvalidMessageContentExpressionFault {
		LOG.info("Executing operation subscribe");
		try {
			GJaxbSubscribeResponse _return = new GJaxbSubscribeResponse();

			// The topic comes from the subscription filter. A missing topic raises
			// TopicNotSupportedFault, which the first catch below rethrows unchanged.
			QName topic = WSNHelper.getInstance().getTopicExpression(subscribeRequest.getFilter());
			if (topic == null) {
				throw new TopicNotSupportedFault("Impossible to find topic in subscription");
			}
			// This local holds the consumer's address and hides the field, which is this
			// producer's own address and is used further down through this.address.
			String address = null;
			if (subscribeRequest.getConsumerReference() != null) {
				if (subscribeRequest.getConsumerReference().getAddress() != null) {
					address = subscribeRequest.getConsumerReference().getAddress().getValue();
				}
			}
			// A missing consumer reference or address throws here. The general catch then wraps it
			// in a new SubscribeCreationFailedFault that carries the same message.
			if (address == null) {
				throw new SubscribeCreationFailedFault("Impossible to find consumer address in subscription");
			}

			GJaxbAndmessageContaining andmessageContaining = WSNHelper.getInstance().getAndMessageContaining(subscribeRequest.getFilter());
			GJaxbOrmessageContaining ormessageContaining = WSNHelper.getInstance().getOrMessageContaining(subscribeRequest.getFilter());
			String jsonAndMsg = null;
			String jsonOrMsg = null;

			// Builds a JSON fragment that is both stored and used in the duplicate query. Double
			// quotes inside each string become single quotes before serializing, and Notifier
			// turns them back when it matches. For the strings a and b the result is
			// "andmessageContaining" : [ {"message" : "a"}, {"message" : "b"} ], with each entry
			// on its own line. The substring drops the ",\n" left after the last entry, and the
			// fragment keeps a trailing comma so the "or" fragment can follow it.
			if (andmessageContaining != null && !andmessageContaining.getMessage().isEmpty()) {
				jsonAndMsg = "\"andmessageContaining\" : [ \n";
				for (String msg : andmessageContaining.getMessage()) {
					jsonAndMsg += "{\"message\" : " + JSON.serialize(msg.replace("\"", "'")) + "},\n";
				}
				jsonAndMsg = jsonAndMsg.substring(0, jsonAndMsg.length() - (",\n".length()));
				jsonAndMsg += "\n";
				jsonAndMsg += "],\n";
			}
			// Same construction as the "and" fragment, except it ends with "]\n" and no comma,
			// because it is always placed last in the document.
			if (ormessageContaining != null && !ormessageContaining.getMessage().isEmpty()) {
				jsonOrMsg = "\"ormessageContaining\" : [ \n";
				for (String msg : ormessageContaining.getMessage()) {
					jsonOrMsg += "{\"message\" : " + JSON.serialize(msg.replace("\"", "'")) + "},\n";
				}
				jsonOrMsg = jsonOrMsg.substring(0, jsonOrMsg.length() - (",\n".length()));
				jsonOrMsg += "\n";
				jsonOrMsg += "]\n";
			}

			GJaxbEndpointReferenceType epr = new GJaxbEndpointReferenceType();
			epr.setAddress(new GJaxbAttributedURIType());

			// Runs the query with the same filter fragments, so an existing subscription counts as
			// a duplicate only if its consumer, topic and message lists all match.
			String id = findSubscription(address, topic, jsonAndMsg, jsonOrMsg);
			if (id == null) {
				GJaxbPut request = new GJaxbPut();
				request.setCollection(this.collection);
				// Stored shape is {"subscribe": {"consumer", "topicQName", optional
				// andmessageContaining, optional ormessageContaining}}. Notifier reads these field
				// names, and findSubscription queries them. The topic is stored as QName.toString,
				// which is "{namespace}local", or only the local part when there is no namespace.
				String json = "{\n" + "    \"subscribe\" : {" + "\r\n" + "      \"consumer\" : " + JSON.serialize(address) + "," + "      \"topicQName\" : " + JSON.serialize(String.valueOf(topic)) + "," + (jsonAndMsg != null ? jsonAndMsg : "")
						+ (jsonOrMsg != null ? jsonOrMsg : "") + "   }" + "}";
				// The JSON is carried as the text of a gind:json element because the put request
				// takes an XML element as its content.
				Document document = DOMUtil.getInstance().getDocumentBuilderFactory().newDocumentBuilder().newDocument();
				Element jsonElement = document.createElementNS("http://www.emac.gind.fr/json", "gind:json");
				jsonElement.setTextContent(json);
				document.appendChild(jsonElement);
				request.setAny(document.getDocumentElement());
				GJaxbPutResponse response = storage.put(request);
				epr.getAddress().setValue(this.address + "?id=" + response.getId());
			} else {
				// A duplicate is not an error: the consumer gets a reference built from the
				// existing id.
				LOG.warning("subscriptions with topic '" + topic + "' and consumer address '" + address + "' already exist.");
				epr.getAddress().setValue(this.address + "?id=" + id);
			}
			_return.setSubscriptionReference(epr);
			return _return;
		} catch (TopicNotSupportedFault ex) {
			throw ex;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new SubscribeCreationFailedFault(ex.getMessage(), ex);
		}
	}

	/**
	 * 
	 * @param topic
	 * @throws Fault
	 * @returns the identifier of the subscription, if any, or null of not
	 */
	private String findSubscription(String consumerAddress, QName topic, String jsonAndMsg, String jsonOrMsg) throws Fault {
		String res = null;

		List<String> results = new ArrayList<>();
		GJaxbQuery request = new GJaxbQuery();
		request.setCollection(this.collection);
		// Queries the dotted paths subscribe.consumer and subscribe.topicQName and appends the
		// same filter fragments that subscribe would store.
		String json = "{\n" + "      \"subscribe.consumer\" : " + JSON.serialize(consumerAddress) + ",\n" + "      \"subscribe.topicQName\" : " + JSON.serialize(String.valueOf(topic)) + ",\n" + (jsonAndMsg != null ? jsonAndMsg : "")
				+ (jsonOrMsg != null ? jsonOrMsg : "") + "}";
		request.setQuery(json);
		GJaxbQueryResponse response = storage.query(request);
		for (Object obj : response.getAny()) {
			Element result = (Element) obj;
			// Each result's text is "<id>:<json document>", so the id is everything before the
			// first colon.
			String id = result.getTextContent().substring(0, result.getTextContent().indexOf(":"));
			results.add(id);
		}

		// More than one match raises a Fault, which subscribe reports as a
		// SubscribeCreationFailedFault. No match returns null, and exactly one returns its id.
		if (results.size() > 1) {
			throw new Fault("Internal Error: Several subscriptions found for the same topic '" + topic + "' and consumer address '" + consumerAddress + "'");
		} else if (results.size() == 1) {
			res = results.get(0);
		}

		return res;
	}

	/**
	 * 
	 * @param getCurrentMessageRequest
	 * @return returns the response holding the last notified message
	 * @throws NoCurrentMessageOnTopicFault
	 * @throws TopicNotSupportedFault
	 * @throws MultipleTopicsSpecifiedFault
	 * @throws ResourceUnknownFault
	 * @throws TopicExpressionDialectUnknownFault
	 * @throws InvalidTopicExpressionFault
	 */
	@Override
	public GJaxbGetCurrentMessageResponse getCurrentMessage(GJaxbGetCurrentMessage getCurrentMessageRequest) throws NoCurrentMessageOnTopicFault, TopicNotSupportedFault, MultipleTopicsSpecifiedFault, ResourceUnknownFault, TopicExpressionDialectUnknownFault,
			InvalidTopicExpressionFault {
		LOG.info("Executing operation getCurrentMessage");
		try {
			GJaxbGetCurrentMessageResponse _return = new GJaxbGetCurrentMessageResponse();
			// Until the Notifier has sent something, getLastMessage returns null, and that null is
			// what gets added here. Failures come back as a RuntimeException rather than as one of
			// the declared faults.
			if (notifier != null) {
				_return.getAny().add(notifier.getLastMessage());
			}
			return _return;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 
	 * @param unsubscribeRequest
	 * @return returns the response holding the removed subscription reference, if any
	 * @throws ResourceUnknownFault
	 * @throws UnableToDestroySubscriptionFault
	 */
	@Override
	public GJaxbUnsubscribeResponse unsubscribe(GJaxbUnsubscribe unsubscribeRequest) throws ResourceUnknownFault, UnableToDestroySubscriptionFault {
		LOG.info("Executing operation unsubscribe");
		try {
			GJaxbUnsubscribeResponse _return = new GJaxbUnsubscribeResponse();
			// Only the first endpoint reference in the request is used. If there is none, nothing
			// is removed and the response is empty.
			GJaxbEndpointReferenceType epr = findSubscriptionReference(unsubscribeRequest);
			if (epr != null) {
				String id = epr.getAddress().getValue();
				if (id.indexOf("?id=") > 0) {
					id = id.substring(id.indexOf("?id=") + "?id=".length(), id.length());
				}
				GJaxbRemove request = new GJaxbRemove();
				request.setCollection(this.collection);
				request.setId(id);
				storage.remove(request);
				_return.getAny().add(epr);
			}
			return _return;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	private GJaxbEndpointReferenceType findSubscriptionReference(GJaxbUnsubscribe unsubscribeRequest) {
		GJaxbEndpointReferenceType epr = null;
		// Entries that are not endpoint references are skipped, and the loop stops at the first
		// one found.
		for (Object obj : unsubscribeRequest.getAny()) {
			if (obj instanceof GJaxbEndpointReferenceType) {
				epr = (GJaxbEndpointReferenceType) obj;
				break;
			}
		}

		return epr;
	}

	/**
	 * 
	 * @param getResourcePropertyRequest
	 * @return returns the response holding the requested resource property
	 * @throws ResourceUnavailableFault
	 * @throws ResourceUnknownFault
	 * @throws InvalidResourcePropertyQNameFault
	 */
	@Override
	public GJaxbGetResourcePropertyResponse getResourceProperty(QName getResourcePropertyRequest) throws ResourceUnavailableFault, ResourceUnknownFault, InvalidResourcePropertyQNameFault {
		LOG.info("Executing operation getResourceProperty");
		try {
			GJaxbGetResourcePropertyResponse _return = null;
			// The topic set answers only the TopicSet property in the WSN topics namespace, and
			// only when one was configured.
			if (getResourcePropertyRequest.getLocalPart().equals("TopicSet") && getResourcePropertyRequest.getNamespaceURI().equals("http://docs.oasis-open.org/wsn/t-1") && topicset != null) {
				_return = new GJaxbGetResourcePropertyResponse();
				_return.getAny().add(topicset);
			}
			if (_return == null) {
				// Resource managers are asked in list order, and the first non-null response wins.
				for (ResourcesManager rm : resourcesManagers) {
					_return = rm.getSpecificResourceProperty(getResourcePropertyRequest);
					if (_return != null) {
						break;
					}
				}
			}
			// When nothing answers, a ResourceUnavailableFault is thrown, and the next catch
			// passes it through unchanged. Every other exception, including a null request name,
			// is wrapped in a RuntimeException.
			if (_return == null) {
				throw new ResourceUnavailableFault("resource " + getResourcePropertyRequest + " unknown");
			}

			return _return;
		} catch (ResourceUnavailableFault ex) {
			throw ex;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);

		}
	}

}
