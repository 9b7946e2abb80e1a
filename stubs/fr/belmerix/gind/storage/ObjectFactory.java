// Stand-in for the storage service's ObjectFactory.
package fr.belmerix.gind.storage;

public class ObjectFactory {
}
