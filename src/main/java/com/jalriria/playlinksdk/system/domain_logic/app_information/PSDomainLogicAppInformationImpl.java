/*
 * Decides whether the app is a new install, a reinstall or an existing install by comparing an
 * install date kept in a secured store with one kept in an on-disk store. The answer is cached in
 * the in-memory store. Every PSTechEvent on the bus posts updateAppInstallationInformation to the
 * main thread. Nothing is computed or returned until a listener is set; the listener gates the
 * work and also decides new installs when neither store has a date. The launch time is fixed in
 * memory on first read and reused as the install or reinstall date.
 */
package com.jalriria.playlinksdk.system.domain_logic.app_information;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.system.data.appinformation.PSAppInstallationInfo;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;

import java.util.Date;

public class PSDomainLogicAppInformationImpl extends PSDomainLogicCompact implements PSDomainLogicAppInformation {

    private static final String TAG = PSDomainLogicAppInformationImpl.class.getSimpleName();
    /**
     * Keys for the stored dates and in-memory values; the install date has one key per store, so
     * the two copies can be checked separately.
     */
    private static final String PS_INSTALL_DATE = "pssdk_install_date";
    public static final String PS_INSTALL_DATE_ON_DISK = "pssdk_install_date_on_disk";
    private static final String PS_REINSTALL_DATE = "pssdk_reinstall_date";
    private static final String LAUNCH_EPOCH_TIME = "LAUNCH_EPOCH_TIME";
    private static final String PS_CURRENT_APP_LAUNCH = "CURRENT_APP_LAUNCH";
    private static final String EVENT_SDK_ACTIVATION = "SDK Activation";
    private final PSServicePersistence mServicePersistence;
    private final PSServiceEventBus mServiceEventBus;
    /**
     * Bound to the main looper, so posted updates run on the main thread whichever thread built
     * this object.
     */
    @VisibleForTesting
    public final Handler mMainHandler;
    /**
     * Null until setAppInformationListener is called; while it is null, updates return early and
     * getAppInstallationInformation returns null.
     */
    @VisibleForTesting
    public PlayLinkSDK.InstallationListener mListener;

    public PSDomainLogicAppInformationImpl(@NonNull PSServicePersistence servicePersistence, PSServiceEventBus serviceEventBus) {

        mServicePersistence = servicePersistence;
        mServiceEventBus = serviceEventBus;
        mMainHandler = new Handler(Looper.getMainLooper());

        registerForNotifications();

    }

    private PSServiceEventBus getServiceEventBus() {
        return mServiceEventBus;
    }

    private PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    @Override
    public PlayLinkSDK.InstallationListener getAppInformationListener() {

        return mListener;
    }

    @Override
    public PSAppInstallationInfo getAppInstallationInformation() {


        // Without a listener, null is returned even if an earlier update cached a result.
        if (getAppInformationListener() == null) {
            return null;
        }

        PSKeyValueStore inMemoryStore = mServicePersistence.getInMemoryKeyValueStore();


        // Null until an update has run and stored a bundle under PS_CURRENT_APP_LAUNCH.
        if (inMemoryStore != null && inMemoryStore.containsValueForKey(PS_CURRENT_APP_LAUNCH)) {
            return (PSAppInstallationInfo) inMemoryStore.objectForKey(PS_CURRENT_APP_LAUNCH);
        }
        return null;
    }

    
    @VisibleForTesting
    public Date getInstallDateFromDiskStorage() {

        PSKeyValueStore onDiskStorage = mServicePersistence.getOnDiskKeyValueStore();

        if (onDiskStorage.containsValueForKey(PS_INSTALL_DATE_ON_DISK)) {
            return (Date) onDiskStorage.objectForKey(PS_INSTALL_DATE_ON_DISK);
        }
        return null;
    }

    @VisibleForTesting
    public Date getInstallDateFromSecuredStorage() {

        PSKeyValueStore securedStore = mServicePersistence.getSecuredKeyValueStore();

        if (securedStore.containsValueForKey(PS_INSTALL_DATE)) {
            return (Date) securedStore.objectForKey(PS_INSTALL_DATE);
        }
        return null;
    }

    
    @VisibleForTesting
    public Date getLaunchEpochTime() {

        PSKeyValueStore inMemoryStore = mServicePersistence.getInMemoryKeyValueStore();

        // The first read stores the current time, and later reads return that stored date. Every
        // caller therefore sees the same launch time until setLaunchEpochTime replaces it.
        if (!inMemoryStore.containsValueForKey(LAUNCH_EPOCH_TIME)) {

            Date date = new Date();


            setLaunchEpochTime(date);
        }

        return (Date) inMemoryStore.objectForKey(LAUNCH_EPOCH_TIME);
    }

    @VisibleForTesting
    public Handler getMainHandler() {
        return mMainHandler;
    }

    @Override
    public String getVersion() {
        // Overrides the base class and returns null instead of its fixed version string.
        return null;
    }

    @VisibleForTesting
    public Date getReinstallDateFromSecuredStorage() {

        PSKeyValueStore securedStore = mServicePersistence.getSecuredKeyValueStore();

        if (securedStore.containsValueForKey(PS_REINSTALL_DATE)) {
            return (Date) securedStore.objectForKey(PS_REINSTALL_DATE);
        }
        return null;
    }

    public void handleUnsupportedObjectException(UnsupportedObjectException objectException) {
        // The failure is printed and swallowed, so the setters below never throw and callers carry
        // on as if the write succeeded.
        objectException.printStackTrace();
    }

    @Override
    public String logTAG() {
        return TAG;
    }


    public void registerForNotifications() {

        // The event itself is ignored; any PSTechEvent triggers a full recompute, posted to the
        // main handler so the listener's callbacks run on that thread.
        getServiceEventBus().register(PSTechEvent.class, (event) -> { 
            runOnUiThread(() -> {
                updateAppInstallationInformation();
            });

        });
    }

    public void runOnUiThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    @Override
    public void setAppInformationListener(PlayLinkSDK.InstallationListener listener) {

        mListener = listener;
    }
    
    @VisibleForTesting
    public void setAppInstallationInformation(PSAppInstallationInfo installationInformation) {

        try {
            // Overwrites any earlier bundle, so getAppInstallationInformation reports the latest
            // update.
            getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(PS_CURRENT_APP_LAUNCH, installationInformation);

        } catch (UnsupportedObjectException objectException) {
            handleUnsupportedObjectException(objectException);
        }

    }

    @VisibleForTesting
    public void setInstallDateToDiskStorage(Date date) {


        try {
            getServicePersistence().getOnDiskKeyValueStore().setObjectForKey(PS_INSTALL_DATE_ON_DISK, date);

        } catch (UnsupportedObjectException objectException) {
            handleUnsupportedObjectException(objectException);
        }
    }

    @VisibleForTesting
    public void setInstallDateToSecuredStorage(Date date) {

        try {

            getServicePersistence().getSecuredKeyValueStore().setObjectForKey(PS_INSTALL_DATE, date);

        } catch (UnsupportedObjectException objectException) {
            handleUnsupportedObjectException(objectException);
        }
    }

    @VisibleForTesting
    public void setLaunchEpochTime(Date date) {

        try {

            getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(LAUNCH_EPOCH_TIME, date);

        } catch (UnsupportedObjectException objectException) {
            handleUnsupportedObjectException(objectException);
        }
    }

    @VisibleForTesting
    public void setReinstallDateToSecuredStorage(Date date) {
        try {

            getServicePersistence().getSecuredKeyValueStore().setObjectForKey(PS_REINSTALL_DATE, date);

        } catch (UnsupportedObjectException objectException) {

            handleUnsupportedObjectException(objectException);
        }
    }

    @Override
    public void updateAppInstallationInformation() {

        // The listener is read once here for the null check; the later branches fetch it again
        // through the getter.
        PlayLinkSDK.InstallationListener listener = getAppInformationListener();

        if (listener == null) {
            return;
        }

        boolean isNewInstall = false;
        boolean isReinstall = false;
        Date lastReinstallDate = null;
        Date installDate = null;
        // Secured and on-disk dates both exist: the install was already seen. Both flags are false
        // and the stored dates are reported.
        if (getInstallDateFromSecuredStorage() != null) {


            if (getInstallDateFromDiskStorage() != null) {
                isNewInstall = false;
                isReinstall = false;
                lastReinstallDate = getReinstallDateFromSecuredStorage();
                installDate = getInstallDateFromSecuredStorage();

            } else {

                // A secured date with no on-disk copy is treated as a reinstall. Example: secured
                // install date A, no disk date and launch time L give disk date A, reinstall date
                // L and a bundle with isReinstall true, installDate A and lastReinstallDate L. The
                // next update finds both dates and reports A and L with both flags false.
                Date oldInstallDate = getInstallDateFromSecuredStorage();
                Date lastAppLaunch = getLaunchEpochTime();


                setInstallDateToDiskStorage(oldInstallDate);
                setReinstallDateToSecuredStorage(lastAppLaunch);
                isNewInstall = false;
                isReinstall = true;
                lastReinstallDate = getReinstallDateFromSecuredStorage();
                installDate = getInstallDateFromDiskStorage();
            }
        } else {
            // Neither store has an install date, so the listener decides; lastReinstallDate stays
            // null in both branches below.
            if (getAppInformationListener().isNewInstall()) {
                // New install: this launch's time becomes the install date in both stores, so
                // later updates take the existing-install path.
                Date lastAppLaunch = getLaunchEpochTime();
                setInstallDateToDiskStorage(lastAppLaunch);
                setInstallDateToSecuredStorage(lastAppLaunch);
                isNewInstall = true;
                isReinstall = false;
                installDate = lastAppLaunch;
            } else {
                // Not new: the listener's date replaces the in-memory launch time and is written
                // to both stores, so later calls to getLaunchEpochTime return it too.
                Date newInstallDate = getAppInformationListener().newInstallDate();

                setLaunchEpochTime(newInstallDate);

                setInstallDateToSecuredStorage(newInstallDate);
                setInstallDateToDiskStorage(newInstallDate);

                isNewInstall = false;
                isReinstall = false;
                installDate = newInstallDate;
            }
        }
        // The bundle is cached in memory rather than returned; callers read it through
        // getAppInstallationInformation.
        PSAppInstallationInfo installationBundle = new PSAppInstallationInfo(isNewInstall, isReinstall, lastReinstallDate, installDate);
        setAppInstallationInformation(installationBundle);
    }
  
}
