package io.agora.rtm;

/**
 * Stand-in for Agora RTM's call manager (outside SDK), written for this app: an invitation goes to
 * the callee's listener in this process; accept, refuse and cancel reach both sides' listeners.
 */
public class RtmCallManager {
    private final RtmClient client;
    private RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    /**
     * Both sides' listeners are called at once on the calling thread here, while the SDK delivers
     * these events later over its network connection.
     */
    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        if (client.userId == null) {
            RtmClient.fail(callback, 102, "not logged in");
            return;
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
        RtmClient callee = RtmClient.online.get(invitation.getCalleeId());
        if (callee == null) {
            if (listener != null) {
                listener.onLocalInvitationFailure(invitation, 4);
            }
            return;
        }
        RemoteInvitation remote = new RemoteInvitation(client.userId, invitation, this, callee.getRtmCallManager());
        invitation.remote = remote;
        if (listener != null) {
            listener.onLocalInvitationReceivedByPeer(invitation);
        }
        if (callee.getRtmCallManager().listener != null) {
            callee.getRtmCallManager().listener.onRemoteInvitationReceived(remote);
        }
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        RemoteInvitation remote = invitation == null ? null : invitation.remote;
        if (remote == null || remote.ended) {
            RtmClient.fail(callback, 2, "no invitation to cancel");
            return;
        }
        remote.ended = true;
        if (callback != null) {
            callback.onSuccess(null);
        }
        if (listener != null) {
            listener.onLocalInvitationCanceled(invitation);
        }
        if (remote.calleeManager.listener != null) {
            remote.calleeManager.listener.onRemoteInvitationCanceled(remote);
        }
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, true, callback);
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, false, callback);
    }

    private void answer(RemoteInvitation invitation, boolean accept, ResultCallback<Void> callback) {
        if (invitation == null || invitation.ended) {
            RtmClient.fail(callback, 2, "no invitation to answer");
            return;
        }
        invitation.ended = true;
        invitation.local.setResponse(invitation.getResponse());
        if (callback != null) {
            callback.onSuccess(null);
        }
        if (listener != null) {
            if (accept) {
                listener.onRemoteInvitationAccepted(invitation);
            } else {
                listener.onRemoteInvitationRefused(invitation);
            }
        }
        RtmCallEventListener caller = invitation.callerManager.listener;
        if (caller != null) {
            if (accept) {
                caller.onLocalInvitationAccepted(invitation.local, invitation.getResponse());
            } else {
                caller.onLocalInvitationRefused(invitation.local, invitation.getResponse());
            }
        }
    }
}
