// Stand-in for the Tencent Cloud IM SDK (imsdk-plus, not served): a small in-process IM, no server.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Member management and counters of the local groups. */
public class V2TIMGroupManager {
    private final V2TIMManager im;

    V2TIMGroupManager(V2TIMManager im) {
        this.im = im;
    }

    /** Sets (adds or overwrites) the named counters of a group; answers with all its counters. */
    public void setGroupCounters(String groupID, HashMap<String, Long> counters, V2TIMValueCallback<HashMap<String, Long>> callback) {
        HashMap<String, Long> all;
        synchronized (im) {
            V2TIMManager.Group g = groupID == null ? null : im.groups.get(groupID);
            if (g == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            if (counters != null) {
                g.counters.putAll(counters);
            }
            all = new HashMap<>(g.counters);
        }
        if (callback != null) {
            callback.onSuccess(all);
        }
    }

    /** Removes members; duration (seconds) is how long they may not rejoin and is not enforced locally. */
    public void kickGroupMember(String groupID, List<String> memberList, String reason, int duration,
                                V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        List<V2TIMGroupMemberInfo> kicked = new ArrayList<>();
        V2TIMGroupMemberInfo opUser;
        synchronized (im) {
            V2TIMManager.Group g = groupID == null ? null : im.groups.get(groupID);
            if (g == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            if (im.loginUser == null || !im.loginUser.equals(g.owner)) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_NO_PERMISSION, "only the owner can kick members");
                return;
            }
            opUser = g.members.get(im.loginUser);
            if (memberList != null) {
                for (String id : memberList) {
                    V2TIMGroupMemberInfo m = id == null || id.equals(g.owner) ? null : g.members.remove(id);
                    results.add(new V2TIMGroupMemberOperationResult(id, m != null
                            ? V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC
                            : V2TIMGroupMemberOperationResult.OPERATION_RESULT_INVALID));
                    if (m != null) {
                        kicked.add(m);
                    }
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(results);
        }
        if (!kicked.isEmpty()) {
            for (V2TIMGroupListener l : im.groupListeners) {
                l.onMemberKicked(groupID, opUser, kicked);
            }
        }
    }

    /** Mutes a member for seconds (0 lifts the mute); a muted member's group messages fail. */
    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        synchronized (im) {
            V2TIMManager.Group g = groupID == null ? null : im.groups.get(groupID);
            if (g == null) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            if (im.loginUser == null || !im.loginUser.equals(g.owner)) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_NO_PERMISSION, "only the owner can mute members");
                return;
            }
            if (userID == null || !g.members.containsKey(userID)) {
                V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "not a group member");
                return;
            }
            if (seconds <= 0) {
                g.mutedUntil.remove(userID);
            } else {
                g.mutedUntil.put(userID, System.currentTimeMillis() + seconds * 1000L);
            }
        }
        V2TIMManager.succeed(callback);
    }
}
