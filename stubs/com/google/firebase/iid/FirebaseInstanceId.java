// Stand-in for Firebase Instance ID: with no messaging server there is no token, so the task never succeeds.
package com.google.firebase.iid;

import b.c.b.b.m.h;
import b.c.c.q.p;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId l() {
        return INSTANCE;
    }

    /** The instance-id task: finished, not successful. */
    public h<p> e() {
        return new h<p>(false);
    }
}
