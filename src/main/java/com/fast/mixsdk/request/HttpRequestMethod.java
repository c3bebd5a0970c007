/*
 * request sends the constant's name as the HTTP verb.
 */
package com.fast.mixsdk.request;

public enum HttpRequestMethod {
    GET,
    POST
}
