/*
 * Robolectric tests of how Gallery184294 sets a gallery photo as wallpaper: the storage permission
 * request, the rationale dialog, a denied grant, saving a copy into a public Pictures folder and
 * opening a chooser with an ATTACH_DATA intent for its MediaStore row, and streaming straight to
 * WallpaperManager when no activity can take that intent. A fake MediaStore provider is registered
 * in setUp before the activity is built, so every query and insert the activity makes lands on a
 * fresh in-memory list for each test.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final int WALLPAPER = 1;

    /**
     * The device's MediaStore: finds a row by its _data path, or inserts one.
     */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Row ids are list index plus one, so the first inserted path has id 1 and the second has
         * id 2, which the chooser checks expect.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            final MatrixCursor cursor = new MatrixCursor(projection);
            // Only the first selection argument is matched, as an exact path, and a miss yields an
            // empty cursor. addRow takes one value, so a projection with more than one column
            // would make it throw.
            if (paths.contains(selectionArgs[0]))
                cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id is the list size after adding. The first insert returns the base URI plus 1,
            // and a repeated path is added again under a new id rather than reused.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private Application app;
    private Gallery184294 activity;
    private File folder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Must run before setupActivity so that MediaStore calls made while the activity starts
        // already resolve to the fake provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        activity = Robolectric.setupActivity(Gallery184294.class);
        // Expected location of the saved copies; tests check whether it exists to tell if anything
        // was written.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Psychedelic Wallpaper");
    }

    /**
     * Reads a bundled gallery image in one read sized by available(); the assertion fails the test
     * on a short read instead of comparing truncated bytes.
     */
    private byte[] asset(final String name) throws Exception {
        try (InputStream in = app.getAssets().open("Gallery184294/gallery_0/" + name)) {
            final byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    @Test
    public void setAsWallpaperAsksPermissionThenOpensTheSetAsChooserOnASavedCopy() throws Exception {
        final ContextMenu menu = TestSupport.longPress(activity, 0);
        assertEquals("Photo", ((com.android.internal.view.menu.ContextMenuBuilder) menu).getHeaderTitle().toString());
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());

        TestSupport.choose(activity, 0, WALLPAPER);
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // Nothing may be written while the permission is still pending.
        assertFalse(folder.exists());

        shadowOf(app).grantPermissions(WRITE);
        // Calls the result callback by hand, as Robolectric does not answer the request itself.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Position 0 maps to photo_1.jpg; the first copy takes the plain name.
        assertArrayEquals(asset("photo_1.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Id 1 because this is the provider's first insert.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());

        // Granted now: the second set goes straight to a second copy.
        TestSupport.choose(activity, 2, WALLPAPER);
        // Position 2 maps to photo_3.jpg; the name is taken, so the copy becomes wallpaper1.jpg
        // and gets row id 2.
        assertArrayEquals(asset("photo_3.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnItsPositiveButton() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        TestSupport.choose(activity, 0, WALLPAPER);
        // With a rationale due, no request is made until the dialog is answered.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted to the main looper before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deniedPermissionSetsNothing() {
        TestSupport.choose(activity, 0, WALLPAPER);
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(folder.exists());
        // A denial must leave both storage and the system wallpaper untouched.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void withoutAnAppForSetAsThePhotoIsStreamedToWallpaperManager() {
        shadowOf(app).grantPermissions(WRITE);
        // Makes startActivity fail when no activity resolves the intent, which forces the
        // WallpaperManager path.
        shadowOf(app).checkActivities(true);
        TestSupport.choose(activity, 1, WALLPAPER);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The toast follows this broadcast rather than the set call, so it is sent and the looper
        // idled before the text is checked.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());
    }
}
