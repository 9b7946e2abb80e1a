// Stand-in for a generated WSDL fault.
package org.oasis_open.docs.wsrf.rpw_2;

/**
 * No fault-info bean, unlike JAX-WS faults.
 */
public class InvalidResourcePropertyQNameFault extends Exception {
}
