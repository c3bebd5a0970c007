/*
 * Copies an image file into the shared Pictures collection through MediaStore. saveMedia decodes
 * the file into a Bitmap. insertMediaImage creates the MediaStore row and, below Android Q, picks
 * a free file name on disk. saveToGallery writes the re-encoded bitmap through the row's output
 * stream. finishPending then completes the row: on Q and above it clears IS_PENDING, and below Q
 * it records the file size and requests a media scan. The steps must run in that order, and
 * OutputFileTaker carries the file chosen during the insert step to the finish step.
 */
package com.fast.ext.gallery

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import com.fast.mixsdk.FastMixSDK
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream
import java.util.Locale

/**
 * gallery to save.
 */
object GallerySaver {

    private const val TAG: String = "FastExt-GallerySaver"

    /**
     * Root for both paths: the RELATIVE_PATH prefix on Q and above, and the public directory below
     * Q.
     */
    private val ALBUM_DIR = Environment.DIRECTORY_PICTURES

    /**
     * save media to mobile.
     * @param filePath      the resource path
     * @param directoryName sub directory inside the album, this parameter can be null
     * @return the operation result
     */
    fun saveMedia(filePath: String, directoryName: String? = null): Uri? {
        // saveMedia takes no context parameter; it uses whatever context FastMixSDK.getInstance()
        // returns.
        val context = FastMixSDK.getInstance().context
        val file = File(filePath)
        Log.d(TAG, file.path)
        if (!file.exists()) {
            Log.e(TAG, "Original media file is missing or inaccessible!")
            return null
        }
        // A file that cannot be decoded as an image returns null before any MediaStore row is
        // inserted. The image is re-encoded rather than copied byte for byte.
        val bitmap = BitmapFactory.decodeFile(filePath) ?: return null
        return saveToGallery(bitmap, context, file.name, directoryName)
    }

    /**
     * The gallery entry keeps the source file's name, and that name's extension also chooses the
     * compress format. quality has no effect for PNG output.
     */
    private fun saveToGallery(bitmap: Bitmap, context: Context, fileName: String, relativePath: String?, quality: Int = 75): Uri? {
        val resolver = context.contentResolver
        // Starts empty. Only the pre-Q branch of insertMediaImage fills it, so on Q and above
        // finishPending receives null.
        val outputFileTaker = OutputFileTaker()
        val insertUri = insertMediaImage(resolver, fileName, relativePath, outputFileTaker)
        if (insertUri == null) {
            Log.w(TAG, "insert: error: uri == null")
            return null
        }
        // Returns null when the stream cannot be opened, and the inserted row is removed again.
        resolver.outputStream(insertUri)?.use {
            bitmap.compress(getBitmapFormat(fileName), quality, it)
            resolver.finishPending(insertUri, context, outputFileTaker.file)
            // Returning from inside use closes the stream, after the pending state has already
            // been updated.
            return insertUri
        }
        resolver.delete(insertUri, null, null)
        return null
    }

    /**
     * Matching ignores case. For example, Photo.JPG gives JPEG, while a.gif or a name with no
     * extension falls through to PNG.
     */
    private fun getBitmapFormat(fileName: String): Bitmap.CompressFormat {
        when {
            fileName.lowercase(Locale.ROOT).endsWith(".png") -> {
                return Bitmap.CompressFormat.PNG
            }

            fileName.lowercase(Locale.ROOT).endsWith(".jpg") || fileName.lowercase(Locale.ROOT).endsWith(".jpeg") -> {
                return Bitmap.CompressFormat.JPEG
            }

            fileName.lowercase(Locale.ROOT).endsWith(".webp") -> {
                // From Android R the lossless WebP variant is chosen; older versions only have the
                // plain WEBP format.
                return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Bitmap.CompressFormat.WEBP_LOSSLESS
                } else {
                    Bitmap.CompressFormat.WEBP
                }
            }
        }
        return Bitmap.CompressFormat.PNG
    }

    /**
     * Scan the completed file and notify the gallery to refresh
     */
    private fun ContentResolver.finishPending(insertUri: Uri, context: Context, outputFile: File?) {
        val values = ContentValues()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            outputFile?.let {
                values.put(MediaStore.Images.Media.SIZE, it.length())
            }
            update(insertUri, values, null, null)
            // Scan media files using broadcast; the scanner takes the file's own URI
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFile?.let { Uri.fromFile(it) }))
        } else {
            // A row inserted with IS_PENDING 1 stays hidden from other apps until this value is
            // set back to 0.
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            update(insertUri, values, null, null)
        }
    }

    /**
     * Only FileNotFoundException is caught here; other exceptions from openOutputStream reach the
     * caller.
     */
    private fun ContentResolver.outputStream(insertUri: Uri): OutputStream? {
        var outputStream: OutputStream? = null
        try {
            outputStream = openOutputStream(insertUri)
        } catch (e: FileNotFoundException) {
            Log.e(TAG, "save: open stream error: $e")
        }
        return outputStream
    }

    /**
     * insert media to album
     *
     */
    private fun insertMediaImage(resolver: ContentResolver, filename: String, relativePath: String?, outputFileTaker: OutputFileTaker? = null): Uri? {
        val values = ContentValues()

        // A dot at index 0 does not count as an extension start. For example, .png yields no
        // extension and no MIME type, while a.b.jpg yields jpg, which MimeTypeMap resolves to
        // image/jpeg.
        val lastDotPos = filename.lastIndexOf(".")
        var mimeType = ""
        val extension = if (lastDotPos > 0) {
            filename.substring(lastDotPos + 1)
        } else {
            ""
        }
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""

        values.put(MediaStore.Images.ImageColumns.TITLE, filename)
        if (mimeType.isNotEmpty()) {
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType)
        }

        // Save with filename
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename)

        // Date columns are stored in seconds
        val fractionDate = System.currentTimeMillis() / 1000
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, fractionDate)
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, fractionDate)

        var insertUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // For example, a relativePath of Shots gives Pictures/Shots, and null or empty gives
            // Pictures.
            val relativePathFull = if (relativePath.isNullOrEmpty()) {
                ALBUM_DIR
            } else {
                "${ALBUM_DIR}/${relativePath}"
            }
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePathFull)
            // Keeps the entry hidden while it is being written; finishPending clears this flag.
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
            insertUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            // Below Q the app chooses the real path itself and stores it in DATA, so the directory
            // has to exist first.
            var imagesDir = Environment.getExternalStoragePublicDirectory(ALBUM_DIR)
            if (!relativePath.isNullOrEmpty()) {
                imagesDir = File(imagesDir, relativePath)
            }
            if (!imagesDir.exists() && !imagesDir.mkdirs()) {
                Log.e(TAG, "save: error: can't create Pictures directory")
                return null
            }
            // Suffix counter for duplicate file names, starting with 1
            var i = 1

            var file = File(imagesDir, filename)
            val fileNameNoExtension = file.nameWithoutExtension
            val fileExtension = file.extension
            val filePath = file.absolutePath
            var imageQueryUri = queryMediaImageOn28(resolver, filePath)
            // Candidates are always built from the original base name. For example, a.png is
            // tried, then a(1).png, then a(2).png, never a(1)(2).png, until queryMediaImageOn28
            // finds neither a readable file nor a MediaStore row for the path.
            while (imageQueryUri != null) {
                val newName = "${fileNameNoExtension}(${i}).${fileExtension}"
                file = File(imagesDir, newName)
                imageQueryUri = queryMediaImageOn28(resolver, file.absolutePath)
                i++
            }
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)

            val saveFilePath = file.absolutePath
            Log.v(TAG, "save file: $saveFilePath")
            values.put(MediaStore.Images.Media.DATA, saveFilePath)
            // Passes the chosen file to finishPending, which reads its length and scans it.
            outputFileTaker?.file = file
            insertUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        return resolver.insert(insertUri, values)
    }

    /**
     * On Android 9 and below, before inserting data, determine whether the data is already in the database, if the corresponding [Uri] is obtained.
     * According to the path of "MediaStore.Images.Media.DATA" to check.
     */
    private fun queryMediaImageOn28(resolver: ContentResolver, imagePath: String): Uri? {
        // On Q and above there is no path-based check, so this always reports the name as free.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return null
        val imageFile = File(imagePath)
        // A readable file on disk counts as taken even without a MediaStore row. The file Uri
        // returned here serves only as a non-null signal to the caller's loop.
        if (imageFile.canRead() && imageFile.exists()) {
            Log.v(TAG, "query: path: $imagePath exists")
            return Uri.fromFile(imageFile)
        }
        val imageCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val imageProjection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
        val imageQuerySelection = "${MediaStore.Images.Media.DATA} == ?"
        val imageQueryArgs = arrayOf(imagePath)
        // The second check catches a MediaStore row whose DATA path matches even when the file is
        // not readable on disk.
        resolver.query(imageCollection, imageProjection, imageQuerySelection, imageQueryArgs, null)?.use { cursor ->
            if (cursor.moveToNext()) {
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                val uri = ContentUris.withAppendedId(imageCollection, id)
                Log.v(TAG, "query: path: $imagePath exists uri: $uri")
                return uri
            }
        }
        return null
    }

    /**
     * file record
     */
    private data class OutputFileTaker(var file: File? = null)
}
