/*
 * Stand-in for ksoap2's SoapEnvelope, which no registry here serves: the SOAP version constant
 * and the envelope namespace that the other stand-ins in org.ksoap2 use.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
