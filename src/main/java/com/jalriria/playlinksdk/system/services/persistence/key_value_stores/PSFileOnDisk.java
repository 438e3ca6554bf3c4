/*
 * Keeps files in the app's private files directory, reached through the held Context, and hands
 * all key-based calls to KeyValueStoreFileHelpers, passing itself. Text reads go through
 * openFileInput, while byte reads and most writes build a File from getFilesDir() plus a separator
 * and the name. Every method except writeResponseBodyToFile prints IOExceptions. Each then returns
 * an empty result or false instead of throwing. A Context must be set before any file method runs,
 * since all of them call getContext().
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class PSFileOnDisk implements PSKeyValueStore {

    /**
     * Public and replaceable through setContext; every file path is resolved from this Context at
     * call time.
     */
    public Context mContext;

    public PSFileOnDisk(Context context) {
        setContext(context);
    }

    @Override
    public void clearData() {
        // Key-based calls only forward to the helper with this store as the first argument.
        KeyValueStoreFileHelpers.clearData(this);
    }

    @Override
    public boolean containsValueForKey(String key) {
        return KeyValueStoreFileHelpers.containsValueForKey(this, key);
    }

    @Override
    public boolean deleteFile(String file) {
        File f = new File(this.getContext().getFilesDir(), file);
        // Returns false when the file is absent or cannot be removed.
        return f.delete();
    }

    @Override
    public boolean fileExists(String file) {
        // Same location as deleteFile: the files directory joined with the name.
        File f = new File(this.getContext().getFilesDir() + File.separator + file);
        return f.exists();
    }

    public Context getContext() {
        return this.mContext;
    }

    @Override
    public Object objectForKey(String key) {
        return KeyValueStoreFileHelpers.objectForKey(this, key);
    }

    @Override
    public Object objectForKeyWithIdentifier(String key, String identifier) {
        return KeyValueStoreFileHelpers.objectForKeyWithIdentifier(this, key, identifier);
    }

    @Override
    public String readFromFile(String file) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // A missing file throws FileNotFoundException, an IOException, so the result is then
            // the empty string.
            FileInputStream fis = this.getContext().openFileInput(file);
            InputStreamReader isr =new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String receiveString = "";

            while ((receiveString = bufferedReader.readLine()) != null){
                // Each line gets a newline appended, so the text "a\nb" comes back as "a\nb\n"
                // even when the file had no final newline.
                stringBuilder.append(receiveString).append("\n");
            }
            fis.close();
        } catch(IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    public byte[] readFromFileInBytes(String file) {
        File f = new File(this.getContext().getFilesDir() + File.separator + file);
        // The array is sized from the current file length; a missing file has length 0, so an
        // empty array is returned.
        byte[] bytes = new byte[(int)f.length()];

        try(FileInputStream in = new FileInputStream(f)) {
            // A single read call fills the array.
            in.read(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    @Override
    public void removeObjectForKey(String key) {
        KeyValueStoreFileHelpers.removeObjectForKey(this, key);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void setObjectForKey(String key, Object value) {
        KeyValueStoreFileHelpers.setObjectForKey(this, key, value);
    }

    @Override
    public void setObjectForKeyWithIdentifier(String key, String identifier, Object value) {
        KeyValueStoreFileHelpers.setObjectForKeyWithIdentifier(this, key, identifier, value);
    }

    @Override
    public boolean writeByteArrayToFile(String file, byte[] data) {
        // Writing through FileOutputStream replaces any earlier content of the file.
        File f = new File(this.getContext().getFilesDir() + File.separator + file);

        try {
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(data);
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean writeResponseBodyToFile(String file, ResponseBody body) {

        // Try-with-resources closes both streams, including when a read or write fails.
        try(InputStream inputStream = body.byteStream();OutputStream outputStream = new FileOutputStream(new File(this.getContext().getFilesDir() + File.separator + file))) {

            // Copies in 4096-byte chunks, so a 10000-byte body takes three reads: 4096, 4096 and
            // 1808.
            byte[] fileReader = new byte[4096];

            // OkHttp reports -1 when the length is unknown, so the log can read "of -1".
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            int read = 0;

            while((read =inputStream.read(fileReader)) != -1) {
                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                // Logs after every chunk, which for large downloads means many log lines.
                Log.d("TMS", "File downloaded: " + fileSizeDownloaded + " of " + fileSize);
            }
            outputStream.flush();

        }catch(IOException exception) {
            // On failure a partly written file may remain, and no stack trace is printed here.
            return false;
        }
        return true;
    }

    @Override
    public boolean writeStringToFile(String file, String data) {
        try {
            // MODE_PRIVATE replaces the file's content and keeps it readable only by this app.
            FileOutputStream fos = this.getContext().openFileOutput(file, Context.MODE_PRIVATE);
            // getBytes uses the platform default charset to encode the text.
            fos.write(data.getBytes());
            fos.close();
            return true;
        } catch(IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
