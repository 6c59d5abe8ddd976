/*
 * Maps a picked Uri to a file path. File Uris give their path, document Uris are resolved by their
 * provider authority, and other content Uris are queried for the media DATA column through
 * getDataColumn. Unmatched cases return null.
 */
package com.fenritec.ylxjshop.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 文件路径
 */

public class FileUtils {

    /**
     * The file system path behind a file:// or content:// Uri, including the KitKat document Uris
     * of external storage, downloads and media images (only pictures are picked). Returns null
     * when no path can be found.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id like "image:42" splits to ["image","42"]: kind first, then row id or
            // relative path.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg" is DCIM/a.jpg on the primary external storage.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id carries the path itself, e.g. "raw:/sdcard/Download/a.pdf" gives
                // "/sdcard/Download/a.pdf".
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                // Other download ids must be numeric row ids; anything else throws
                // NumberFormatException and gives null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // A media id without a colon fails split.length > 1 and falls through to the final
            // null.
            if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                if (!"image".equals(split[0])) {
                    return null;
                }
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // Only the first row is read; an empty result or a null cursor gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            // Query failures, such as a missing column, are logged and give null.
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released on the return above too.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
