package unnamed;

/**
 * An event on the app's bus (EventBus). Screens receive every posted event in onRxBusEvent and tell
 * them apart by type; eventParam carries the event's value.
 */
public class RxBusEvent {
    public int type;
    public Object eventParam;

    public int getType() {
        return type;
    }

    public RxBusEvent setType(int type) {
        this.type = type;
        return this;
    }

    public Object getEventParam() {
        return eventParam;
    }

    public RxBusEvent setEventParam(Object eventParam) {
        this.eventParam = eventParam;
        return this;
    }
}
