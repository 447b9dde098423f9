// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult: what a failed
// GoogleApiClient connection reports.
package com.google.android.gms.common;

public class ConnectionResult {
}
