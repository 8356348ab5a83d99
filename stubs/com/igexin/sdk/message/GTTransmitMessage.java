package com.igexin.sdk.message;

/** Stand-in for Getui's GTTransmitMessage: a pass-through (payload) message, handed to GTIntentService.onReceiveMessageData. */
public class GTTransmitMessage {
}
