package unnamed;

public class UrlBuilder {
    /** The address, with the query when one is given. */
    public static String build(String address, Object query) {
        return query == null ? address : address + "?" + query;
    }
}
