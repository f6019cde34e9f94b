// Stand-in for the shrunk Play services Task: an already finished task.
package b.c.b.b.m;

public class h<T> {
    private final boolean successful;

    public h(boolean successful) {
        this.successful = successful;
    }

    /** Hands the finished task to the listener. */
    public h<T> a(c_2<T> listener) {
        listener.a(this);
        return this;
    }

    /** Whether the task succeeded. */
    public boolean d() {
        return successful;
    }
}
