// Stand-in for the IronSource ad quality SDK's task base (the SDK is not served as a jar): work that
// its executor runs.
package com.ironsource.adqualitysdk.sdk.core;

abstract class Task2 implements Runnable {
}
