/*
 * Read-only content provider that exposes files from the app's assets and reports every one as a
 * JPEG image. The URI path minus its leading slash is the asset path, e.g. "/images/a.jpg" opens
 * asset "images/a.jpg". query describes the file in a one-row cursor. openAssetFile and
 * openTypedAssetFile return the asset's descriptor, and the write methods change nothing.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Column names for the metadata cursor built in query.
     */
    private static final String _DATA = "_data";
    private static final String MIME_TYPE = "mime_type";
    private static final String _SIZE = "_size";
    private static final String _DISPLAY_NAME = "_display_name";
    private static final String JPEG = "image/jpeg";
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String assetPath = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened as a descriptor or has length 0, and the size
        // column is then left out of the cursor.
        long fileSize = 0;
        if (assetPath != null) {
            try {
                final AssetFileDescriptor assetFileDescriptor = this.assetManager.openFd(assetPath);
                if (assetFileDescriptor != null) {
                    fileSize = assetFileDescriptor.getLength();
                    try {
                        assetFileDescriptor.close();
                    } catch (final IOException ignored) {
                    }
                }
            } catch (final IOException ignored) {
            }
        }
        final MatrixCursor matrixCursor =
                new MatrixCursor(fileSize == 0
                        ? new String[]{_DISPLAY_NAME, MIME_TYPE, _DATA}
                        : new String[]{_DISPLAY_NAME, _SIZE, MIME_TYPE, _DATA});
        // Display name and _data both hold the last path segment, e.g. "a.jpg"; projection,
        // selection and sort arguments are ignored.
        if (fileSize == 0)
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), JPEG, uri.getLastPathSegment()});
        else
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, JPEG, uri.getLastPathSegment()});
        return matrixCursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is not consulted. An IOException from the asset manager becomes a
        // FileNotFoundException carrying a localized message that names the URI.
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                return this.assetManager.openFd(assetPath);
            } catch (final IOException e) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(getErrorMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; the MIME filter and options are ignored.
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                return this.assetManager.openFd(assetPath);
            } catch (final IOException e) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(getErrorMessage(uri));
    }

    private static String getErrorMessage(final Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Answers image/jpeg for any URI, matching the cursor's mime_type column.
     */
    @Override
    public String getType(Uri uri) {
        return JPEG;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    /**
     * Nothing can be changed: delete and update report 0 rows and insert returns null.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }
}
