package unnamed;

/**
 * The bus event of a device bind result; code is the result code the cloud returned. A device's
 * own messages come the same way: a value with eventParam, or progress (state, current of total,
 * rate, and extra text).
 */
public class BindEventMessage extends RxBusEvent {
    private int code;
    private int value;
    private int state;
    private long current;
    private long total;
    private int rate;
    private String extra;

    @Override
    public BindEventMessage setType(int type) {
        super.setType(type);
        return this;
    }

    public int getCode() {
        return code;
    }

    public BindEventMessage setCode(int code) {
        this.code = code;
        return this;
    }

    public int getValue() {
        return value;
    }

    public int getState() {
        return state;
    }

    public long getCurrent() {
        return current;
    }

    public long getTotal() {
        return total;
    }

    public int getRate() {
        return rate;
    }

    public String getExtra() {
        return extra;
    }
}
