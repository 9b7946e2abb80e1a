// Stand-in for a generated WSDL fault.
package org.oasis_open.docs.wsn.bw_2;

/**
 * Message only; no fault-info bean, unlike JAX-WS faults.
 */
public class SubscribeCreationFailedFault extends Exception {

	public SubscribeCreationFailedFault(String message) {
		super(message);
	}

	public SubscribeCreationFailedFault(String message, Throwable cause) {
		super(message, cause);
	}
}
