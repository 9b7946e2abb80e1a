// Stand-in for a generated WSDL fault.
package org.oasis_open.docs.wsn.bw_2;

/**
 * No fault-info bean, unlike JAX-WS faults.
 */
public class InvalidMessageContentExpressionFault extends Exception {
}
