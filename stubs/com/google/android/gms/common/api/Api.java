// Stand-in for Google Play services' Api: a plain marker type passed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public class Api {
}
