/*
 * Looks up one resource property by qualified name; the test's implementations return null for
 * names they do not know.
 */
package fr.belmerix.gind.event.producer;

import gind.org.oasis_open.docs.wsrf.rp_2.GJaxbGetResourcePropertyResponse;

import javax.xml.namespace.QName;

public interface ResourcesManager {

	GJaxbGetResourcePropertyResponse getSpecificResourceProperty(QName resourceProperty);
}
