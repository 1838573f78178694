package unnamed;

/** The bus event of a device bind result; code is the result code the cloud returned. */
public class BindEventMessage extends RxBusEvent {
    private int code;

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
}
