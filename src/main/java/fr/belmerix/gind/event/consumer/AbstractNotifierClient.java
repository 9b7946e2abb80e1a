/*
 * Base for in-process notification receivers: it keeps the address given at construction, and each
 * subclass decides what to do with a Notify it is handed.
 */
package fr.belmerix.gind.event.consumer;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotify;

public abstract class AbstractNotifierClient {

	private String address = null;

	public AbstractNotifierClient(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public abstract void notify(GJaxbNotify notify);
}
