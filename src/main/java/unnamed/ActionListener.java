package unnamed;

/** Hears an action taken on a scan result; status 0 opens it. */
public interface ActionListener {
    void onAction(int status);
}
