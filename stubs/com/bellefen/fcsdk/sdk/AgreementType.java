/*
 * Stand-in for the FCSDK (AgreementType: which agreement to show), written from this project's calls.
 */
package com.bellefen.fcsdk.sdk;

public enum AgreementType {
    PRIVACY,
    USER
}
