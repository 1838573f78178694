package unnamed;

/** A bus event that carries data (a push message, ...) as its parameter. */
public class EventMessage extends RxBusEvent {
    @Override
    public EventMessage setType(int type) {
        super.setType(type);
        return this;
    }

    public EventMessage setData(Object data) {
        setEventParam(data);
        return this;
    }

    public Object getData() {
        return getEventParam();
    }
}
