package unnamed;

/**
 * An event on the app's bus (EventBus). Screens receive every posted event in onRxBusEvent and tell
 * them apart by type; eventParam carries the event's value.
 */
public class RxBusEvent {
    public int type;
    public Object eventParam;
    /** A second value, such as the id of the device the event is about. */
    public Object eventParamEx;
    /** The new name of a device or channel, on a rename event. */
    public AccountNameBean accountNameBean;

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

    public Object getEventParamEx() {
        return eventParamEx;
    }

    public RxBusEvent setEventParamEx(Object eventParamEx) {
        this.eventParamEx = eventParamEx;
        return this;
    }

    public AccountNameBean getAccountNameBean() {
        return accountNameBean;
    }

    public RxBusEvent setAccountNameBean(AccountNameBean accountNameBean) {
        this.accountNameBean = accountNameBean;
        return this;
    }
}
