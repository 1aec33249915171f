package com.heytap.mspsdk.listener;

/**
 * The outcome of a call, as handed to a ResultListener.
 */
public class CallResult {
}
