package com.jalriria.playlinksdk.system.services.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSFileOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreInMemory;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreSecure;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class PSServicePersistenceTest {

    private Context context;
    private PSServicePersistenceImpl persistence;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        persistence = new PSServicePersistenceImpl(context, new PSKeyValueStoreInMemory(),
                new PSKeyValueStoreOnDisk(context), new PSKeyValueStoreSecure(context), new PSFileOnDisk(context));
    }

    @Test
    public void onDiskStoreKeepsTypesAcrossInstancesAndRejectsOthers() {
        PSKeyValueStore disk = persistence.getOnDiskKeyValueStore();
        Date date = new Date(1000);
        disk.setObjectForKey("date", date);
        disk.setObjectForKey("count", 3);
        disk.setObjectForKey("tags", Collections.singleton("a"));
        PSKeyValueStore again = new PSKeyValueStoreOnDisk(context);
        assertEquals(date, again.objectForKey("date"));
        assertEquals(3, again.objectForKey("count"));
        assertEquals(Collections.singleton("a"), again.objectForKey("tags"));
        disk.setObjectForKey("count", null);
        assertFalse(disk.containsValueForKey("count"));
        assertThrows(UnsupportedObjectException.class, () -> disk.setObjectForKey("long", 5L));
        assertFalse(disk.containsValueForKey("long"));
    }

    @Test
    public void secureStoreRoundTripsWithoutPlainText() {
        PSKeyValueStoreSecure secure = (PSKeyValueStoreSecure) persistence.getSecuredKeyValueStore();
        Date date = new Date(123456789L);
        secure.setObjectForKey("token", "secret value");
        secure.setObjectForKey("since", date);
        PSKeyValueStore again = new PSKeyValueStoreSecure(context);
        assertEquals("secret value", again.objectForKey("token"));
        assertEquals(date, again.objectForKey("since"));
        String jwt = "eyJhbGciOiJIUzI1NiJ9.eyJwbGF5ZXJJZCI6InAxIiwiZXhwIjoxNzAwMDAwMDAwfQ.c2lnbmF0dXJl";
        secure.setObjectForKey("jwt", jwt); // longer than one line of base64
        assertEquals(jwt, again.objectForKey("jwt"));
        // Neither the key nor the string value is stored as plain text.
        String raw = secure.mSharedPreferences.getAll().toString();
        assertFalse(raw.contains("token"));
        assertFalse(raw.contains("secret value"));
        assertThrows(UnsupportedObjectException.class, () -> secure.setObjectForKey("n", 1));
    }

    @Test
    public void fileStoreWritesReadsAndDeletesFiles() throws Exception {
        PSKeyValueStore files = persistence.getFileOnDiskStore();
        assertTrue(files.writeStringToFile("a.txt", "one\r\ntwo"));
        assertTrue(files.fileExists("a.txt"));
        assertEquals("one\ntwo\n", files.readFromFile("a.txt"));
        byte[] bytes = {1, 2, 3, (byte) 200};
        assertTrue(files.writeByteArrayToFile("b.dat", bytes));
        assertArrayEquals(bytes, files.readFromFileInBytes("b.dat"));
        byte[] body = new byte[10000];
        body[9999] = 7;
        assertTrue(files.writeResponseBodyToFile("c.dat", ResponseBody.create(MediaType.get("application/octet-stream"), body)));
        assertArrayEquals(body, files.readFromFileInBytes("c.dat"));
        assertTrue(files.deleteFile("a.txt"));
        assertFalse(files.fileExists("a.txt"));
        assertFalse(files.deleteFile("a.txt"));
        // The file store keeps no values.
        files.setObjectForKey("k", "v");
        assertNull(files.objectForKey("k"));
    }
}
