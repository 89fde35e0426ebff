/*
 * Resolves a local image Uri to a file path and checks whether a path decodes as a bitmap. A
 * content Uri is looked up in the DATA column through the ContentResolver. A file Uri gives its
 * path directly. Any other scheme, or a null one, yields null.
 */
package cn.drararix.wld.util

import android.content.ContentResolver
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore

object ImageUtil {

    val LOCAL_CONTENT_SCHEME = "content"
    val LOCAL_FILE_SCHEME = "file"

    fun getRealPathFromUri(contentResolver: ContentResolver, srcUri: Uri): String? {
        var result: String? = null
        if (isLocalContentUri(srcUri)) {
            var cursor: Cursor? = null
            try {
                cursor = contentResolver.query(srcUri, null, null, null, null)
                // Only the first row is read. An empty cursor, or one without a DATA column,
                // leaves the result null.
                if (cursor != null && cursor.moveToFirst()) {
                    val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (idx != -1) {
                        result = cursor.getString(idx)
                    }
                }
            } finally {
                // Runs even when query or getString throws, so the cursor is not leaked.
                cursor?.close()
            }
        } else if (isLocalFileUri(srcUri)) {
            result = srcUri.path
        }

        return result
    }
    /****

     * @param uri
      * @return true if scheme of srcUri is scheme of local content uri, false otherwise.
     */
    fun isLocalContentUri(uri: Uri?): Boolean {
        return LOCAL_CONTENT_SCHEME == getSchemeOrNull(uri)
    }


    fun isLocalFileUri(uri: Uri?): Boolean {
        return LOCAL_FILE_SCHEME == getSchemeOrNull(uri)
    }

    fun getSchemeOrNull(uri: Uri?): String? {
        return uri?.scheme
    }

    fun isFailedImage(path: String): Boolean {
        // A missing or undecodable file gives null. The whole bitmap is decoded just to test it.
        return BitmapFactory.decodeFile(path) == null
    }
}
