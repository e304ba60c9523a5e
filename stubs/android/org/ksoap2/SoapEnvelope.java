/*
 * Replacement for ksoap2, which no registry reachable here serves: the SOAP envelope's version and
 * namespace. With serialization.SoapObject, serialization.SoapSerializationEnvelope and
 * transport.HttpTransportSE it writes a SOAP 1.1 request, posts it and parses the answer.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
