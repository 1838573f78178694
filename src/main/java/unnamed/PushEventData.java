package unnamed;

/** The data part of a device event pushed through the NAT server (url /device/event). */
public class PushEventData {
    public static class Data {
        public String msgId = "";
        public String devSn = "";
        public String devName = "";
        public int chlIndex;
        /** The alarm sub type: motion, osc, avd, ... */
        public String eventType = "";
        /** Milliseconds, as text. */
        public String time = "";

        /** Readies the data for parsing: the type without spaces, and the arrival time when none is given. */
        public void prepare() {
            eventType = eventType == null ? "" : eventType.trim();
            if (time == null || time.isEmpty()) {
                time = String.valueOf(System.currentTimeMillis());
            }
        }
    }
}
