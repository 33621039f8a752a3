/*
 * Checks that a file the app writes under its files directory can be given a content URI by
 * FileProvider under the app's authority, and can be read back unchanged through the content
 * resolver.
 */
package com.tencent.bsdld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdProviderTest {

    @Test
    public void aFileOfTheAppIsReadBackThroughItsContentUri() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        byte[] bytes = "reward video".getBytes(StandardCharsets.UTF_8);
        File file = new File(activity.getFilesDir(), "ad/video.txt");
        // FileProvider.getUriForFile throws IllegalArgumentException when no configured path
        // covers the file, so the directory has to be one that the provider exposes.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);

        Uri uri = FileProvider.getUriForFile(activity, "com.tencent.bsdld.fileprovider", file);

        assertEquals("content", uri.getScheme());
        assertEquals("com.tencent.bsdld.fileprovider", uri.getAuthority());
        // try-with-resources closes the stream even when the assertion fails.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
