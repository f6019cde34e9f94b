// Stand-in for the shrunk Play services OnCompleteListener.
package b.c.b.b.m;

public interface c_2<T> {
    void a(h<T> task);
}
