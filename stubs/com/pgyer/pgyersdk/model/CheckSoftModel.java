package com.pgyer.pgyersdk.model;

/** Stand-in for Pgyer's CheckSoftModel: a published build of the app. */
public class CheckSoftModel {
    public String buildVersion;
    public String buildUpdateDescription;
    public String downloadURL;
}
