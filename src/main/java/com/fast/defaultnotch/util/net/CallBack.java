/*
 * Receives one text answer, either a server reply or a message id.
 */
package com.fast.defaultnotch.util.net;

/**
 * The text of an answer: a server reply, or a message id.
 */
public interface CallBack {
    void callBack(String result);
}
