// Stand-in for a generated WSDL fault.
package org.oasis_open.docs.wsrf.rw_2;

/**
 * No fault-info bean, unlike JAX-WS faults.
 */
public class ResourceUnavailableFault extends Exception {

	public ResourceUnavailableFault(String message) {
		super(message);
	}
}
