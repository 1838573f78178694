package unnamed;

/** Addresses as "ip:port". */
public class NetUtils {
    public static String parseIp(String address) {
        int colon = address.lastIndexOf(':');
        return colon < 0 ? address : address.substring(0, colon);
    }

    /** The port, 0 when the address has none. */
    public static int parsePort(String address) {
        try {
            return Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
