// Stand-in for the image loader's request options; the only option used is "no disk cache", and nothing is cached here.
package b.b.a.t;

import b.b.a.p.n.k;

public class f {
    public static f b(k diskCacheStrategy) {
        return new f();
    }
}
