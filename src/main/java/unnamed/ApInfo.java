package unnamed;

/** A Wi-Fi access point that a device reports. */
public class ApInfo {
}
