// Stand-in for a generated JAXB type.
package gind.org.oasis_open.docs.wsn.b_2;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import gind.org.w3._2005._08.addressing.GJaxbEndpointReferenceType;

public class GJaxbSubscribeResponse extends AbstractJaxbObject {

	private GJaxbEndpointReferenceType subscriptionReference;

	public GJaxbEndpointReferenceType getSubscriptionReference() {
		return subscriptionReference;
	}

	public void setSubscriptionReference(GJaxbEndpointReferenceType subscriptionReference) {
		this.subscriptionReference = subscriptionReference;
	}
}
