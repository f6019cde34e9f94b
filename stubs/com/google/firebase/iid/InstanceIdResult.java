// Stand-in for Firebase's InstanceIdResult, the instance-id task's result; never produced here.
package com.google.firebase.iid;

public interface InstanceIdResult {
}
