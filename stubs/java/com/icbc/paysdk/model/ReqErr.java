/*
 * Stand-in for the ICBC pay SDK (not served here): handed to IPayEventHandler.onErr when an intent
 * reaches handleIntent without a payment result in it.
 */
package com.icbc.paysdk.model;

public class ReqErr {
}
