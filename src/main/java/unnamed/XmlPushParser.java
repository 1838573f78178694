package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.lang.reflect.Field;

public class XmlPushParser {
    /** A device whose pushes the app takes: its id, type and serial number (its topic). */
    public static class Device {
        private String id;
        private int type;
        private String deviceNumber;

        public void setId(String id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDeviceNumber() {
            return deviceNumber;
        }

        public void setDeviceNumber(String deviceNumber) {
            this.deviceNumber = deviceNumber;
        }
    }

    /** A push that is neither an alarm, a system message nor a pass-through message; messageType names it. */
    public static class Event extends XmlPushHandler {
    }

    /**
     * Reads a push message in XML: messageType is the root element's name, and each element whose
     * name is a String field of the handler sets that field to its text.
     */
    public static class XmlPushHandler extends DefaultHandler {
        public String messageType = "";
        private transient StringBuilder text = new StringBuilder();
        private transient int depth;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            if (depth++ == 0) {
                messageType = qName;
            }
            text.setLength(0);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            depth--;
            try {
                Field field = getClass().getField(qName);
                if (field.getType() == String.class) {
                    field.set(this, text.toString().trim());
                }
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            }
            text.setLength(0);
        }
    }
}
