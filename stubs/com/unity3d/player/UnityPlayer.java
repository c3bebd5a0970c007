/*
 * Stand-in for the Unity engine's player class: UnitySendMessage prints what the game would
 * receive, and keeps every message, in order.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Unity's UnitySendMessage calls the named method on a scene GameObject, but this stub reaches
 * none, and its static messages list is never cleared between calls.
 */
public class UnityPlayer {
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + " " + message;
        System.out.println("[Unity] " + line);
        messages.add(line);
    }
}
