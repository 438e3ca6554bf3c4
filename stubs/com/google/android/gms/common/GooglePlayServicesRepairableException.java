// Stand-in for Play services' GooglePlayServicesRepairableException (an AAR): Play services need a
// user's repair.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
