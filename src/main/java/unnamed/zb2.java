package unnamed;

/** Takes one value (the permission request's answer). */
public interface zb2<T> {
    void a(T t) throws Exception;
}
