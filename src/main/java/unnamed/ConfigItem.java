package unnamed;

/** One entry of assets/config.json: a setting's key and value. */
public class ConfigItem {
    public String key;
    public String value;
}
