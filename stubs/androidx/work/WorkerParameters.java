// Stand-in for androidx.work's WorkerParameters (an AAR): what WorkManager hands to a worker it builds.
package androidx.work;

public final class WorkerParameters {
}
