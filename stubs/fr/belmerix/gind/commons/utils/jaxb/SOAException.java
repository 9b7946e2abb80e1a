// Stand-in for the commons library's marshalling exception.
package fr.belmerix.gind.commons.utils.jaxb;

public class SOAException extends Exception {

	public SOAException(Throwable cause) {
		super(cause);
	}
}
