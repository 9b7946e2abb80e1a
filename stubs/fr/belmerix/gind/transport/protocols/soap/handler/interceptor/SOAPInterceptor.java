// Stand-in for the transport library's SOAP interceptor type.
package fr.belmerix.gind.transport.protocols.soap.handler.interceptor;

public interface SOAPInterceptor {
}
