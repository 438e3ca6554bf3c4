package com.jalriria.playlinksdk.system.services.psvm_core;

import android.content.Context;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.vm_service.PSVMServiceVersionModel;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.utilities.PSDecrypterUtilities;

import okhttp3.ResponseBody;

public class PSServiceVMCoreImpl implements PSServiceVMCore, PSServiceVMCoreListener {

    private static String DOWNLOADED_FILE_NAME = "pssdk.dat";
    private static String VM_VERSION_KEY = "vm-version-key";
    private static String KEY_VM_A = "YOUR_VM_DECRYPTION_KEY";

    public String mVersionNumber;
    @VisibleForTesting
    public Context mContext;
    @VisibleForTesting
    public PSNetworkService mNetworkService;

    @VisibleForTesting
    public PSServiceEventBus mEventBusService;

    @VisibleForTesting
    public PSServicePersistence mServicePersistence;

    @VisibleForTesting
    public PSServiceVMCoreListener mServiceVmCoreListener;


    public PSServiceVMCoreImpl(Context context, PSNetworkService networkService, PSServiceEventBus eventBusService, PSServicePersistence servicePersistence){
        mContext = context;
        mNetworkService = networkService;
        mEventBusService = eventBusService;
        mServicePersistence = servicePersistence;

        mServiceVmCoreListener = this;

        this.registerToEventBusEvents();
        this.firstRun();
    }

    private void registerToEventBusEvents(){
        this.getEventBusService().register(PSInfoEvent.class, psEvent -> this.handleInfoEvent((PSInfoEvent) psEvent));
    }


    public void checkVersion(String platform, String fileName){

        getNetworkService().getNetworkServiceClient(PSNetworkDomain.VM)
                .getVMServiceVersion(platform, fileName, new PSNetworkCallbackListener<String, String, PSVMServiceVersionModel>() {
            @Override
            public void onFailure(String result, String message, PSVMServiceVersionModel version) {
                    mServiceVmCoreListener.onVersionFetched(null,null);
            }

            @Override
            public void onSuccess(String result, String message, PSVMServiceVersionModel version) {

                  mServiceVmCoreListener.onVersionFetched(version.versionNumber, version.url);
            }
        });
    }

    @Override
    public String decodeEvent() {

        checkVersion("android", "adi.dat");
        return null;
    }

    public void downloadUrlFileFromNetwork(String urlText) {
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.VM)
                .downloadFileFromUrl(urlText,getContext(), new PSNetworkCallbackListener<ResponseBody, String, String>() {
            @Override
            public void onFailure(ResponseBody body, String message, String status) {
                Log.d("TMS", "VM Service onFailure: "+message);
            }

            @Override
            public void onSuccess(ResponseBody body, String message, String status) {
                getServicePersistence().getFileOnDiskStore().writeResponseBodyToFile(DOWNLOADED_FILE_NAME,body);
                writeVersionToLocalStorage(getVersionNumber());
                Log.d("TMS", "VM Service downloadUrlFileFromNetwork onSuccess: "+readAndDecryptDownloadedFile());
                Log.d("TMS", "VM Service downloadUrlFileFromNetwork onSuccess: "+body.byteStream());
            }
        });
    }

    @Override
    public void executeJS(String Jsvalue) {
        String contentRead = getServicePersistence().getFileOnDiskStore().readFromFile(DOWNLOADED_FILE_NAME);
        boolean isFileDeleted = getServicePersistence().getFileOnDiskStore().deleteFile(DOWNLOADED_FILE_NAME);
        getServicePersistence().getSecuredKeyValueStore().removeObjectForKey(VM_VERSION_KEY);
        Log.d("TMS", "executeJS: "+contentRead);
        Log.d("TMS", "executeJS delete: "+isFileDeleted);
    }

    public void firstRun() {
        // if no file exists yet, store an initial file and reset the version number
        if(!getServicePersistence().getFileOnDiskStore().fileExists(DOWNLOADED_FILE_NAME)){
            byte[] bytes=PSDecrypterUtilities.encryptData("initial Js file TEST TODO");
            getServicePersistence().getFileOnDiskStore().writeByteArrayToFile(DOWNLOADED_FILE_NAME,bytes);
            setVersionNumber("0.0.0");
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }

    public PSNetworkService getNetworkService(){ return mNetworkService; }

    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    @Override
    public String getVersion() {
        return "1.2.0.1377";
    }

    public String getVersionNumber() {
        return mVersionNumber;
    }

    public void handleInfoEvent(PSInfoEvent infoEvent){
        this.decodeEvent();
    }

    public boolean isNewVersionAvailable(String fetchedVersion){
        String localVersion = readVersionFromLocalStorage();
        if (fetchedVersion==null){
            return true;
        }
        return !fetchedVersion.equalsIgnoreCase(localVersion);
    }

    @Override
    public void onVersionFetched(String version, String urlText) {
        if (version==null){
            return;
        }
        Log.d("TMS", "onVersionFetched: "+version);

        if (isNewVersionAvailable(version)){
            setVersionNumber(version);
            downloadUrlFileFromNetwork(urlText);
        }
    }

    public String readAndDecryptDownloadedFile(){
       byte[] jsArray= getServicePersistence().getFileOnDiskStore().readFromFileInBytes(DOWNLOADED_FILE_NAME);
       return PSDecrypterUtilities.decryptData(jsArray,KEY_VM_A);
    }

    public String readVersionFromLocalStorage(){
        return (String) getServicePersistence().getSecuredKeyValueStore().objectForKey(VM_VERSION_KEY);
    }

    public void setVersionNumber(String version){
        mVersionNumber = version;
    }
    public void writeVersionToLocalStorage(String version){
        try {
            getServicePersistence().getSecuredKeyValueStore().setObjectForKey(VM_VERSION_KEY,version);
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }
    }
}
