package unnamed;

/** The app's global settings and state, read and written across screens. */
public class AppConfig {
}
