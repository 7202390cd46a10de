// Stand-in for the SOAP client's envelope: carries the request out and the result text back.
package soap;

public final class SoapEnvelope {
    public boolean dotNet;
    public SoapRequest body;
    public String bodyIn;

    public Object getResponse() {
        return new SoapResponse(bodyIn);
    }
}
