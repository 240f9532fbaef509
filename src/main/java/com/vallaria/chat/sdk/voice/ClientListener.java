/*
 * Handles RTM client events for RtmClientManager: connection-state changes and token expiry update
 * the manager. Each peer message goes to AgoraRtmlEngineManager and, when its text is JSON with a
 * type, also through MessageDispatcher as a synthetic Rong Message.
 */
package com.vallaria.chat.sdk.voice;

import android.util.Log;

import com.boblive.baselive.message.MessageDispatcher;
import com.boblive.host.utils.AgoraRtmlEngineManager;

import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.rong.imlib.model.Message;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ClientListener implements RtmClientListener {
    final RtmClientManager manager;

    ClientListener(RtmClientManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        // Every connection state change is passed to the manager's setConnectionState.
        manager.setConnectionState(state);
        Log.i("AgoraRtmClientManager", " onConnectionStateChanged  state= " + state + " reason == " + reason);
    }

    @Override
    public void onMessageReceived(RtmMessage message, String peerId) {
        try {
            // The JSON type becomes the object name and the full text becomes the extra. Text that
            // isn't JSON, or has no type, throws JSONException and skips only the dispatch.
            JSONObject object = new JSONObject(message.getText());
            String type = object.getString("type");
            Message rongMessage = new Message();
            rongMessage.setObjectName(type);
            rongMessage.setExtra(message.getText());
            MessageDispatcher.getInstance().dispatch(rongMessage, -110);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AgoraRtmlEngineManager.getInstance().onMessageReceived(peerId, 0, message.getText());
        Log.i("AgoraRtmClientManager", " onMessageReceived  === " + message.getText());
    }

    @Override
    public void onTokenExpired() {
        // Expiry clears the flag. TokenRenewCallback sets it again after a successful renewal.
        manager.setLoggedIn(false);
    }

    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> states) {}
}
