package unnamed;

import com.beldevo.push.bean.PushMessageInfo;

/** Turns a device event from the NAT server into the app's alarm message. */
public class PushMessageParser {
    public static final PushMessageParser instance = new PushMessageParser();
    private String timePattern;

    /** Sets the form of the alarm's start time. */
    public void init() {
        timePattern = "yyyy-MM-dd HH:mm:ss";
    }

    /** The alarm for an event, null for an event without a type. */
    public PushMessageInfo parse(PushEventData.Data data, boolean offline) {
        if (data.eventType == null || data.eventType.isEmpty()) {
            return null;
        }
        if (timePattern == null) {
            init();
        }
        PushMessageInfo info = new PushMessageInfo();
        info.PushMsgType = "DevAlarm";
        info.PushMsgSubType = data.eventType;
        info.MsgID = data.msgId;
        info.DevName = data.devName;
        info.ChannelID = String.valueOf(data.chlIndex);
        info.RelationVideoChannels.add(info.ChannelID);
        info.PushMsgTime = data.time;
        info.startTime = TextFormatUtils.convertTime(data.time, timePattern);
        info.IsOfflineMsg = offline;
        return info;
    }
}
