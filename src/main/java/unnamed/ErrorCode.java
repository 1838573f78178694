package unnamed;

/** The cloud's error codes that have a message of their own. */
public enum ErrorCode {
    USER_INVALID(1002, StringRes.ErrorCode_User_Invalid);

    private final int code;
    private final int id;

    ErrorCode(int code, int id) {
        this.code = code;
        this.id = id;
    }

    /** The message's string resource. */
    public int id() {
        return id;
    }

    /** null for a code with no message of its own. */
    public static ErrorCode getEnum(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return null;
    }
}
