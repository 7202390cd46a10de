// Stand-in for the SOAP client's request object: a method in its namespace with named properties.
package soap;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SoapRequest {
    public final String namespace, name;
    public final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapRequest(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapRequest addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }
}
