// Stand-in for Firebase Instance ID: with no messaging server there is no token, so the task fails.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The instance-id task: finished, not successful. */
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forException(new IOException("no messaging server"));
    }
}
