/*
 * Pairs two string arrays; the constructor stores the references without copying them.
 */
package app.galbetia.tv;

public final class NameValuePair {
    public final String[] names;
    public final String[] values;

    public NameValuePair(String[] names, String[] values) {
        this.names = names;
        this.values = values;
    }
}
