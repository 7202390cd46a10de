// Stand-in for the SOAP client's fault: thrown when the service answers with a fault body.
package fault;

public final class SoapFault extends Exception {

    public SoapFault(String message) {
        super(message);
    }
}
