// Stand-in for a generated JAXB type.
package gind.org.oasis_open.docs.wsn.b_2;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import gind.org.w3._2005._08.addressing.GJaxbEndpointReferenceType;

public class GJaxbSubscribe extends AbstractJaxbObject {

	private GJaxbEndpointReferenceType consumerReference;
	private GJaxbFilterType filter;

	public GJaxbEndpointReferenceType getConsumerReference() {
		return consumerReference;
	}

	public void setConsumerReference(GJaxbEndpointReferenceType consumerReference) {
		this.consumerReference = consumerReference;
	}

	public GJaxbFilterType getFilter() {
		return filter;
	}

	public void setFilter(GJaxbFilterType filter) {
		this.filter = filter;
	}
}
