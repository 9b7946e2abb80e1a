/*
 * Drives the notification producer end to end through its web-service plug-in. The tests cover
 * startup from a context map, subscription identity, delivery filtered by AND and OR message
 * lists, unsubscription, and resource property lookup. Each test builds its own service through
 * start() or onInit. The helpers build subscriptions whose filter holds the topic plus one AND
 * list and one OR list. They also register a local client that records every Notify it is handed,
 * with no HTTP involved.
 */
package fr.belmerix.gind.event.producer;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import fr.belmerix.gind.commons.utils.lang.UncheckedException;
import fr.belmerix.gind.commons.utils.ws.ExampleHost;
import fr.belmerix.gind.commons.utils.xml.XMLCompactPrinter;
import fr.belmerix.gind.event.consumer.AbstractNotifierClient;
import fr.belmerix.gind.marshaller.SOAJAXBContext;
import fr.belmerix.gind.wsn.b_2_extension.*;

import gind.org.oasis_open.docs.wsn.b_2.*;
import gind.org.oasis_open.docs.wsrf.rp_2.GJaxbGetResourcePropertyResponse;
import gind.org.w3._2005._08.addressing.GJaxbEndpointReferenceType;

import java.net.InetSocketAddress;
import java.util.*;

import javax.xml.namespace.QName;

import org.junit.Test;
import org.oasis_open.docs.wsn.bw_2.SubscribeCreationFailedFault;
import org.oasis_open.docs.wsn.bw_2.TopicNotSupportedFault;
import org.oasis_open.docs.wsrf.rw_2.ResourceUnavailableFault;
import org.w3c.dom.Element;

public class NotificationProducerTest {

	/**
	 * This is the topic every test publishes on, so the topic set file must list it; the first
	 * test checks this through the ":Alert" text.
	 */
	static final QName TOPIC = new QName("http://www.example.org/events", "Alert");
	/**
	 * An empty list places no condition on a subscription; the subscriber named "all" has an empty
	 * AND list and an empty OR list, and it still receives the notification.
	 */
	static final List<String> NONE = List.of();

	static Map<String, Object> context() {
		// The path is relative, so the tests must run from the module root. Tests put extra keys
		// into the returned map, so it must come back mutable.
		return ExampleHost.context("src/main/resources/topicset.xml");
	}

	/**
	 * Starts the plug-in with the default context, then fetches the implementation registered
	 * under the default name notificationProducer. The cast requires that this implementation is a
	 * NotificationManagerImpl.
	 */
	static NotificationManagerImpl start() {
		NotificationProducerWebService service = new NotificationProducerWebService();
		service.onInit(context());
		return (NotificationManagerImpl) service.getWSImplementation("notificationProducer");
	}

	/**
	 * Returns the new subscription's reference. A null topic or a null consumer is passed straight
	 * through, so that the fault cases can be tested.
	 */
	static GJaxbEndpointReferenceType subscribe(NotificationManagerImpl producer, String consumer, QName topic, List<String> and, String... or) throws Exception {
		GJaxbSubscribe subscribe = ExampleHost.subscription(consumer, topic);
		GJaxbAndmessageContaining andMessages = new GJaxbAndmessageContaining();
		andMessages.getMessage().addAll(and);
		GJaxbOrmessageContaining orMessages = new GJaxbOrmessageContaining();
		orMessages.getMessage().addAll(List.of(or));
		// Both lists are always added after the topic expression, even when they are empty.
		subscribe.getFilter().getAny().addAll(List.of(andMessages, orMessages));
		return producer.subscribe(subscribe).getSubscriptionReference();
	}

	static List<GJaxbNotify> subscribeClient(NotificationManagerImpl producer) throws Exception {
		List<GJaxbNotify> received = new ArrayList<>();
		// The client's address equals the consumer address subscribed below. The unsubscribe test
		// shows that delivery to this client stops once that subscription is removed.
		producer.getNotifier().addClient(new AbstractNotifierClient("local:consumer") {
			@Override
			public void notify(GJaxbNotify notify) {
				received.add(notify);
			}
		});
		subscribe(producer, "local:consumer", TOPIC, NONE);
		return received;
	}

	static void send(NotificationManagerImpl producer, String xml) throws Exception {
		// Parses the XML and publishes the resulting DOM Document on TOPIC. The assertions run
		// right after this call, so delivery must have finished by the time it returns.
		producer.getNotifier().sendNotificationOnTopic(ExampleHost.parse(xml), TOPIC);
	}

	@Test
	public void startRegistersTheProducerWithItsTopicSet() throws Exception {
		NotificationProducerWebService service = new NotificationProducerWebService();
		Map<String, Object> context = context();
		// Overriding serviceName changes both the registration key and the last path segment of
		// the producer address.
		context.put("serviceName", "events");
		service.onInit(context);
		NotificationManagerImpl producer = (NotificationManagerImpl) service.getWSImplementation("events");
		assertEquals("http://localhost:8080/events", producer.getAddress());
		// Marshals the topic set back to XML and checks that the Alert local name appears with a
		// namespace prefix.
		assertTrue(XMLCompactPrinter.print(SOAJAXBContext.getInstance().marshallAnyElement(producer.getTopicset()).getDocumentElement()).contains(":Alert"));

		// Each row breaks startup one way: the storage address set to null, the topic set set to
		// null, an unknown URL scheme, or a file that does not exist. Every row must fail with the
		// unchecked UncheckedException.
		for (String[] wrong : new String[][] { { "storage-address", null }, { "topicSet", null }, { "topicSet", "nosuch:/topicset.xml" }, { "topicSet", "file:/missing.xml" } }) {
			Map<String, Object> wrongContext = context();
			wrongContext.put(wrong[0], wrong[1]);
			assertThrows(UncheckedException.class, () -> service.onInit(wrongContext));
		}
	}

	@Test
	public void subscribeKeepsOneSubscriptionPerConsumerAndTopic() throws Exception {
		NotificationManagerImpl producer = start();
		String reference = subscribe(producer, "http://consumer/a", TOPIC, NONE).getAddress().getValue();
		// The reference is the producer address plus an id query parameter, and the id must hold
		// at least one character and no colon.
		assertTrue(reference.matches("http://localhost:8080/notificationProducer\\?id=[^:]+"));
		// Subscribing the same consumer to the same topic again returns the same reference instead
		// of creating a second subscription.
		assertEquals(reference, subscribe(producer, "http://consumer/a", TOPIC, NONE).getAddress().getValue());
		// A different consumer gets its own reference.
		assertNotEquals(reference, subscribe(producer, "http://consumer/b", TOPIC, List.of("high"), "low", "north").getAddress().getValue());
		// A subscription without a topic is rejected with TopicNotSupportedFault, and one without
		// a consumer address is rejected with SubscribeCreationFailedFault.
		assertThrows(TopicNotSupportedFault.class, () -> subscribe(producer, "http://consumer/c", null, NONE));
		assertThrows(SubscribeCreationFailedFault.class, () -> subscribe(producer, null, TOPIC, NONE));
	}

	@Test
	public void notificationReachesTheConsumersWhoseFiltersThePayloadMeets() throws Exception {
		// The map is synchronized because the server's handler threads write to it while the test
		// thread reads it.
		Map<String, String> received = Collections.synchronizedMap(new HashMap<>());
		// Port 0 lets the system choose a free port, which is read back below through
		// server.getAddress(); a backlog of 0 takes the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Each request is stored under its path as the SOAPAction header followed by the body,
			// so a single regex can check both.
			received.put(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("SOAPAction") + new String(exchange.getRequestBody().readAllBytes()));
			// A length of -1 sends the 202 status with no response body.
			exchange.sendResponseHeaders(202, -1);
			exchange.close();
		});
		server.start();
		try {
			NotificationManagerImpl producer = start();
			// The path that each consumer adds to this base URL is the key under which its request
			// is recorded.
			String consumer = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			subscribe(producer, consumer + "all", TOPIC, NONE);
			subscribe(producer, consumer + "and", TOPIC, List.of("<level>high</level>", "south"));
			subscribe(producer, consumer + "or", TOPIC, NONE, "low", "south");
			subscribe(producer, consumer + "both", TOPIC, List.of("high"), "low", "north");
			// Subscribed last and served in process, so this subscriber is counted apart from the
			// HTTP map.
			List<GJaxbNotify> inProcess = subscribeClient(producer);
			String payload = "<event><level>high</level><zone>north</zone></event>";
			send(producer, payload);

			// The payload holds the texts "high" and "north". "all" has no lists and matches.
			// "and" needs both its strings and lacks "south". "or" needs "low" or "south" and has
			// neither. "both" needs "high" and one of "low" or "north", so it matches.
			assertEquals(Set.of("/all", "/both"), received.keySet());
			// The Notify SOAPAction comes first, then a body that carries the topic with the Alert
			// local name followed by the payload.
			assertTrue(received.get("/all").matches("http://www.emac.gind.fr/notifier/Notify.*:Alert<.*<zone>north</zone>.*"));
			assertEquals(1, inProcess.size());
			// The current message is the holder's Message, whose content is the payload's root
			// element. Printing it must give back the exact input string.
			Object message = producer.getCurrentMessage(new GJaxbGetCurrentMessage()).getAny().get(0);
			assertEquals(payload, XMLCompactPrinter.print((Element) ((GJaxbNotificationMessageHolderType.Message) message).getAny()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void unsubscribeStopsTheNotifications() throws Exception {
		NotificationManagerImpl producer = start();
		List<GJaxbNotify> inProcess = subscribeClient(producer);
		// This first notification reaches the client while it is still subscribed.
		send(producer, "<event/>");
		GJaxbUnsubscribe unsubscribe = new GJaxbUnsubscribe();
		// Subscribing again with the same consumer and topic returns the existing reference, and
		// that reference is then used to unsubscribe.
		unsubscribe.getAny().add(subscribe(producer, "local:consumer", TOPIC, NONE));
		// The response must echo back the very reference object that was sent in the request.
		assertSame(unsubscribe.getAny().get(0), producer.unsubscribe(unsubscribe).getAny().get(0));
		send(producer, "<event/>");
		// The count is still one, because the second notification went out after the unsubscribe.
		assertEquals(1, inProcess.size());
	}

	@Test
	public void resourcePropertiesComeFromTheTopicSetThenTheResourcesManagers() throws Exception {
		NotificationManagerImpl started = start();
		GJaxbGetResourcePropertyResponse extra = new GJaxbGetResourcePropertyResponse();
		// Built directly rather than through the plug-in, and reusing the started producer's topic
		// set; the last lambda answers only names whose local part is Extra.
		NotificationManagerImpl producer = new NotificationManagerImpl("http://localhost/producer", "memory", "subscriptions", new HashMap<>(), started.getTopicset(), name -> null, name -> name.getLocalPart().equals("Extra") ? extra : null);
		// The TopicSet name in the WS-Topics namespace returns the topic set object itself.
		assertSame(started.getTopicset(), producer.getResourceProperty(new QName("http://docs.oasis-open.org/wsn/t-1", "TopicSet")).getAny().get(0));
		assertSame(extra, producer.getResourceProperty(new QName("Extra")));
		// A name known neither to the topic set nor to any manager gives ResourceUnavailableFault.
		assertThrows(ResourceUnavailableFault.class, () -> producer.getResourceProperty(new QName("Unknown")));
	}
}
