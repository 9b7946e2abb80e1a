// Stand-in for a generated JAXB type.
package gind.org.oasis_open.docs.wsn.b_2;

import fr.belmerix.gind.marshaller.AbstractJaxbObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Notify")
public class GJaxbNotify extends AbstractJaxbObject {

	@XmlElement(name = "NotificationMessage")
	private List<GJaxbNotificationMessageHolderType> notificationMessage = new ArrayList<GJaxbNotificationMessageHolderType>();

	public List<GJaxbNotificationMessageHolderType> getNotificationMessage() {
		return notificationMessage;
	}
}
