// Stand-in for Google Play services' Scope: a plain marker type passed to GoogleApiClient.Builder.addScope.
package com.google.android.gms.common.api;

public class Scope {
}
