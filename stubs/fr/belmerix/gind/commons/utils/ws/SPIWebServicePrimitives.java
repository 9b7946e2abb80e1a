// Stand-in for the web-service host's plug-in base class: keeps registered implementations, serves nothing.
package fr.belmerix.gind.commons.utils.ws;

import java.util.HashMap;
import java.util.Map;

public abstract class SPIWebServicePrimitives {

	protected int port = 8080;

	private Map<String, Object> implementations = new HashMap<String, Object>();

	public abstract void onInit(Map<String, Object> context);

	public String getPrettyHost() {
		return "localhost";
	}

	public String createAddress(String host, int port, String serviceName) {
		return "http://" + host + ":" + port + "/" + serviceName;
	}

	public void registerWSImplementation(String name, Object implementation) {
		implementations.put(name, implementation);
	}

	public Object getWSImplementation(String name) {
		return implementations.get(name);
	}
}
