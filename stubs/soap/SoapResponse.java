// Stand-in for the SOAP client's primitive result: the text of the method's result element.
package soap;

public final class SoapResponse {
    public final String result;

    public SoapResponse(String result) {
        this.result = result;
    }
}
