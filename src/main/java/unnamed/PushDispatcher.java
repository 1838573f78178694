package unnamed;

import android.content.Context;

import com.beldevo.push.bean.PushMessageInfo;
import com.beldevo.push.bean.PushTransMessageInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Hands push messages on for the push service: an alarm goes to the listener (1) when it is offline
 * or the app is in front, else to the user as a notification (0). The alarms received are kept
 * until they are handed on, so a listener set later still gets them, once (getCachedMessages).
 */
public class PushDispatcher {
    private static final PushDispatcher instance = new PushDispatcher();
    private final List<PushMessageInfo> cache = new ArrayList<>();

    public static PushDispatcher getInstance() {
        return instance;
    }

    public synchronized void init() {
        cache.clear();
    }

    public synchronized void release() {
        cache.clear();
    }

    /** Keeps an alarm received until it is dispatched; system messages are not dispatched, so not kept. */
    public synchronized void cache(PushMessageInfo message) {
        if (!"SystemMsg".equals(message.PushMsgSubType)) {
            cache.add(message);
        }
    }

    /** Hands the kept alarms on to a listener set later; handed on, they are no longer kept. */
    public synchronized Collection<PushMessageInfo> getCachedMessages() {
        List<PushMessageInfo> messages = new ArrayList<>(cache);
        cache.clear();
        return messages;
    }

    public int dispatch(Context context, PushMessageInfo message, boolean online) {
        synchronized (this) {
            cache.remove(message);
        }
        if (online && !ActivityUtils.isTopActivity(context, context.getPackageName())) {
            NotificationHelper.INSTANCE.ShowNotification(context, message);
            return 0;
        }
        return 1;
    }

    /** A pass-through message (ADMsg) is shown to the user as a notification. */
    public void sendTransMessage(Context context, PushTransMessageInfo info) {
        PushMessageInfo message = new PushMessageInfo();
        message.PushMsgType = info.messageType;
        message.MsgID = info.MsgID;
        message.PushMsgTime = info.PushMsgTime;
        message.PushMsgDes = info.PushMsgDes;
        NotificationHelper.INSTANCE.ShowNotification(context, message);
    }
}
