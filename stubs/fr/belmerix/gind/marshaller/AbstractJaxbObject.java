// Stand-in for the marshaller library's base of every generated JAXB type.
package fr.belmerix.gind.marshaller;

import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class AbstractJaxbObject {
}
