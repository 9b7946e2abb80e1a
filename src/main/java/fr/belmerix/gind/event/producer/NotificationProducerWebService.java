/*
 * Configures and registers a notification producer at init. It requires storage-address and
 * topicSet in the context, reads the topic set from its URL, and registers a
 * NotificationManagerImpl under the service name. That manager keeps subscriptions in the
 * "subscriptions" collection.
 */
package fr.belmerix.gind.event.producer;

import fr.belmerix.gind.commons.utils.jaxb.SOAException;
import fr.belmerix.gind.commons.utils.lang.UncheckedException;
import fr.belmerix.gind.commons.utils.ws.SPIWebServicePrimitives;
import fr.belmerix.gind.marshaller.SOAJAXBContext;

import gind.org.oasis_open.docs.wsn.t_1.GJaxbTopicSetType;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

public class NotificationProducerWebService extends SPIWebServicePrimitives {

	private String storageAddress = null;
	private String topicSet = null;
	private Map<QName, Class<?>> jaxbMapper = new HashMap<QName, Class<?>>();

	@Override
	public void onInit(Map<String, Object> context) {
		if (context.get("storage-address") == null) {
			throw new UncheckedException("Configuration Error: storage-address cannot be null!!!");
		}
		if (context.get("topicSet") == null) {
			throw new UncheckedException("Configuration Error: topicSet cannot be null!!!");
		}

		storageAddress = (String) context.get("storage-address");
		topicSet = (String) context.get("topicSet");
		URL topicSetUrl = null;
		try {
			// topicSet must be an absolute URI. URI.create and toURL throw
			// IllegalArgumentException for bad syntax or a relative URI, and only
			// MalformedURLException, such as an unknown scheme, is converted here.
			topicSetUrl = URI.create(topicSet).toURL();
		} catch (MalformedURLException e) {
			throw new UncheckedException("Impossible to read topicSet file: url maformed => " + topicSet);
		}

		String serviceName = "notificationProducer";
		if (context.get("serviceName") != null) {
			serviceName = (String) context.get("serviceName");
		}
		try {
			// The producer's public address is built from the host, port and service name. The
			// manager uses it as the base of the subscription references it returns.
			registerWSImplementation(serviceName, new NotificationManagerImpl(createAddress(getPrettyHost(), port, serviceName), storageAddress, "subscriptions", jaxbMapper, (GJaxbTopicSetType) SOAJAXBContext.getInstance().unmarshallDocument(topicSetUrl, GJaxbTopicSetType.class)));
		} catch (SOAException e) {
			throw new UncheckedException(e);
		}
	}
}
