// Stand-in for the storage service's fault.
package fr.gind.emac.storage;

public class Fault extends Exception {

	public Fault(String message) {
		super(message);
	}
}
