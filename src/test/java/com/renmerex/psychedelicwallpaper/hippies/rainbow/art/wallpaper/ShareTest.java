/*
 * Follows a shared photo from the long-press menu to the content provider. The chooser's send
 * intent must carry a content URI under the FileAssetProvider authority. Resolving that URI must
 * give the asset's exact bytes, name, size and type. A second test fixes the error raised for a
 * path that has no asset.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The authority is the app package plus the provider class name; the asset path is appended to
     * it unchanged.
     */
    private static final String PROVIDER =
            "content://com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper.provider.FileAssetProvider/";

    /**
     * Reads the whole stream into memory in 4096-byte chunks and closes it, even when a read
     * fails.
     */
    private static byte[] read(final InputStream in) throws Exception {
        try (InputStream stream = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buf = new byte[4096];
            for (int n; (n = stream.read(buf)) != -1; )
                out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void shareHandsThePhotoOverThroughTheProvider() throws Exception {
        final Gallery184294 activity = Robolectric.setupActivity(Gallery184294.class);
        // Group 3 is the share entry in the long-press menu of the cell at position 1.
        TestSupport.choose(activity, 1, 3);

        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI ends with the same Gallery184294/gallery_0/ asset path that the content screen
        // reads photos from.
        assertEquals(Uri.parse(PROVIDER + "Gallery184294/gallery_0/photo_2.jpg"), uri);

        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final byte[] photo = read(activity.getAssets().open("Gallery184294/gallery_0/photo_2.jpg"));
        // The provider must stream the asset byte for byte, not a re-encoded copy.
        assertArrayEquals(photo, read(resolver.openInputStream(uri)));
        // A query with a null projection must still return the OpenableColumns and mime_type, with
        // SIZE equal to the asset's length in bytes.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
    }

    @Test
    public void aFileNotAmongTheAssetsFailsWithTheUnableToOpenMessage() throws Exception {
        // A well-formed URI whose asset does not exist.
        final Uri missing = Uri.parse(PROVIDER + "Gallery184294/gallery_0/missing.jpg");
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message must be exactly this prefix followed by the full URI.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}
