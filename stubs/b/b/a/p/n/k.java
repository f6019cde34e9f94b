// Stand-in for the image loader's disk-cache strategy; b_4 means no disk cache.
package b.b.a.p.n;

public class k {
    public static final k b_4 = new k();
}
