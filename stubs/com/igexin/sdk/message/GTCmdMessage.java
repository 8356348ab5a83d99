package com.igexin.sdk.message;

/** Stand-in for Getui's GTCmdMessage: the result of a push command, handed to GTIntentService.onReceiveCommandResult. */
public class GTCmdMessage {
}
