/*
 * Receives SmartFox client events, keeps the shared current-room record up to date, and forwards
 * known events to the script layer as a command name plus a JSON string. Each event first
 * refreshes SFSSDKManager's heartbeat time, whatever its type. Types in the table are sent under
 * their mapped name, and extensionResponse is sent under the cmd carried in its arguments; other
 * types are converted to JSON but not sent. getEventTypes gives the set of types a caller can
 * register this listener for, and every forward runs on the GL thread.
 */
package com.norvolio.network.smartfox;

import com.norvolio.utils.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.SFSRoom;
import sfs2x.client.entities.SFSUser;

public class SFSListener implements IEventListener {

    private final String TAG = SFSListener.class.getSimpleName();

    private Cocos2dxActivity activity;

    private static final boolean VERBOSE_MODE = true;

    /**
     * Keys are client event type names, matched regardless of case, and values are the command
     * names the script receives. For example, roomVariablesUpdate arrives as RoomUpdate.
     */
    private Map<String,String> mapEventCmd = new HashMap<String, String>();

    public SFSListener(Cocos2dxActivity aty)
    {
        this.activity = aty;

        this.mapEventCmd.put("connection","Connect");
        this.mapEventCmd.put("connectionRetry","ConnectionRetry");
        this.mapEventCmd.put("connectionResume","ConnectionResume");
        this.mapEventCmd.put("connectionLost","ConnectionLost");
        this.mapEventCmd.put("socketError","SocketError");

        this.mapEventCmd.put("login","Login");
        this.mapEventCmd.put("loginError","LoginError");
        this.mapEventCmd.put("logout","Logout");

        this.mapEventCmd.put("roomJoin","RoomJoin");
        this.mapEventCmd.put("roomVariablesUpdate","RoomUpdate");
        this.mapEventCmd.put("userEnterRoom","UserEnterRoom");
        this.mapEventCmd.put("userExitRoom","UserExitRoom");
        this.mapEventCmd.put("userVariablesUpdate","UserUpdate");
        this.mapEventCmd.put("playerToSpectator","UserStandUp");
        this.mapEventCmd.put("spectatorToPlayer","UserSitDown");

        this.mapEventCmd.put("publicMessage","PublicMessage");
        this.mapEventCmd.put("adminMessage", "AdminMessage");
        this.mapEventCmd.put("moderatorMessage", "ModeratorMessage");

        this.mapEventCmd.put("invitation", "Invitation");
        this.mapEventCmd.put("invitationReply", "InvitationReply");
        this.mapEventCmd.put("invitationReplyError", "InvitationReplyError");
    }

    /**
     * The event types forwarded to the script: the mapped ones and extensionResponse.
     */
    public Set<String> getEventTypes() {
        // Works on a copy of the keys, so the returned set can be changed without touching the
        // table.
        Set<String> types = new HashSet<String>(mapEventCmd.keySet());
        types.add("extensionResponse");
        return types;
    }

    @Override
    public void dispatch(final BaseEvent event) {

        if (VERBOSE_MODE) {
            LogUtil.v(this.TAG, "Dispatching " + event.getType() + " (arguments=" + event.getArguments() + ")");
        }

        // Runs for every event, including those that are not forwarded.
        SFSSDKManager.getInstance().refreshHeartTime();

        // The room record is updated synchronously, before the forward is queued on the GL thread.
        if(event.getType().equalsIgnoreCase("roomJoin")){
            SFSSDKManager.getInstance().setCurRoom((SFSRoom)event.getArguments().get("room"));
        }
        else if(event.getType().equalsIgnoreCase("userExitRoom")) {

            // The current room is cleared only when the event carries a room and its user is this
            // client; exits by other users leave it unchanged.
            if( event.getArguments().containsKey("room") )
            {
                SFSUser user = (SFSUser)event.getArguments().get("user");
                if( user.isItMe() )
                    SFSSDKManager.getInstance().setCurRoom(null);
            }
        }
        else if(event.getType().equalsIgnoreCase("connectionLost")) {
            SFSSDKManager.getInstance().setCurRoom(null);
        }
        else if(event.getType().equalsIgnoreCase("logout")) {
            SFSSDKManager.getInstance().setCurRoom(null);
        }

        // Converted once up front, even for events that end up not forwarded.
        String strJson = SFSDecoder.SFSEventtoJsonString(event);

        String cmd;

        // A linear scan with a case-insensitive match. The first match is forwarded and the method
        // returns, so the extensionResponse branch below is reached only for unmapped types.
        for (Map.Entry<String, String> entry : mapEventCmd.entrySet())
        {
            if(event.getType().equalsIgnoreCase(entry.getKey())) {

                cmd = entry.getValue();

                LogUtil.d(this.TAG, "---------------------------------------");

                LogUtil.d(this.TAG,cmd);
                LogUtil.d(this.TAG,strJson);

                LogUtil.d(this.TAG, "---------------------------------------");

                final String strCmd = cmd;
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {

                        SFSSDKHelper.onMsgReceived(strCmd, strJson);
                    }
                });

                return;
            }
        }

        if(event.getType().equalsIgnoreCase("extensionResponse")){

            // Extension replies go out under their own cmd argument. For example, a reply with cmd
            // "getTables" reaches the script as getTables.
            cmd = (String)event.getArguments().get("cmd");

            LogUtil.d(this.TAG, "---------------------------------------");

            LogUtil.d(this.TAG,strJson);

            LogUtil.d(this.TAG, "---------------------------------------");

            final String strCmd = cmd;
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {

                    SFSSDKHelper.onMsgReceived(strCmd, strJson);
                }
            });
        }
    }
}
