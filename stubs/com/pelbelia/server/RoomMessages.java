// Stand-in for the live room's message service (the chat group of a live room, which carries co-host
// requests, co-hosts entering and leaving, viewers joining and leaving, and likes), which can't be had
// here: it hands each message that a test or a run gives a room to the receivers that joined that
// room, on the thread that gives it.
package com.pelbelia.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomMessages {

    public interface Receiver {
        void onMessage(String message);
    }

    private static final Map<String, List<Receiver>> sRooms = new HashMap<>();

    public static synchronized void join(String roomId, Receiver receiver) {
        List<Receiver> receivers = sRooms.get(roomId);
        if (receivers == null) {
            receivers = new ArrayList<>();
            sRooms.put(roomId, receivers);
        }
        receivers.add(receiver);
    }

    public static synchronized void leave(String roomId, Receiver receiver) {
        List<Receiver> receivers = sRooms.get(roomId);
        if (receivers != null) {
            receivers.remove(receiver);
        }
    }

    /**
     * Gives the message (a JSON text) to the room; each receiver in it gets it.
     */
    public static void send(String roomId, String message) {
        List<Receiver> receivers;
        synchronized (RoomMessages.class) {
            receivers = sRooms.containsKey(roomId) ? new ArrayList<>(sRooms.get(roomId)) : new ArrayList<Receiver>();
        }
        for (Receiver receiver : receivers) {
            receiver.onMessage(message);
        }
    }
}
