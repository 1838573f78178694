package unnamed;

/** One uploaded log: the id the log server gave it, when it was uploaded, and its kind. */
public class LogRecord {
    public final String guid;
    public final long uploadTime;
    public final int type;

    public LogRecord(String guid, long uploadTime, int type) {
        this.guid = guid;
        this.uploadTime = uploadTime;
        this.type = type;
    }
}
