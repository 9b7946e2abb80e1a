// Stand-in for a generated JAXB type.
package gind.org.oasis_open.docs.wsn.b_2;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

public class GJaxbGetCurrentMessage extends AbstractJaxbObject {
}
