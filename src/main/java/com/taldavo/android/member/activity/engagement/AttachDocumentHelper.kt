package com.taldavo.android.member.activity.engagement

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Size

import androidx.core.content.FileProvider

import com.taldavo.android.member.R
import com.taldavo.android.member.entities.MemberAppData
import com.taldavo.android.member.entities.engagement.DocumentRecordType
import com.taldavo.android.member.util.LogUtil
import com.taldavo.android.member.util.Utils

import java.io.File
import java.io.IOException
import java.util.Date

/**
 * Manages capturing or picking media for attachments
 */
class AttachDocumentHelper() : Parcelable {

    /** Default filter accepting images and video */
    private val mimeTypes = arrayOf("image/*", "video/*")

    /** Uri for captured media to be attached */
    lateinit var cameraPhotoPath: Uri

    /** The maximum size of an attachment */
    private var attachmentMaxSizeInBytes = 0L

    companion object {
        private val LOG_TAG = AttachDocumentHelper::class.simpleName

        /** Image size to use for thumbnail preview */
        val MINI_SIZE = Size(512, 384)

        @JvmField
        val CREATOR = object : Parcelable.Creator<AttachDocumentHelper> {
            override fun newArray(size: Int) = arrayOfNulls<AttachDocumentHelper>(size)
            override fun createFromParcel(parcel: Parcel): AttachDocumentHelper {
                // Consumes the placeholder int written by writeToParcel so the parcel stays
                // aligned, then restores the camera path and the max size. An empty path comes
                // back as Uri.EMPTY itself, since callers compare it by reference.
                parcel.readInt()
                return AttachDocumentHelper().apply {
                    parcel.readParcelable<Uri>(Uri::class.java.classLoader)?.let {
                        cameraPhotoPath = if (it == Uri.EMPTY) Uri.EMPTY else it
                    }
                    attachmentMaxSizeInBytes = parcel.readLong()
                }
            }
        }
    }

    /** Creates an image file */
    private fun createImageFile(context: Context): File {
        // Photos go in the app-specific external pictures directory. This can be null when
        // external storage is unavailable, in which case File() resolves the name without a parent
        // directory.
        val externalStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File(externalStorageDir, generateFilename(context))
        image.createNewFile()
        this@AttachDocumentHelper.cameraPhotoPath = Uri.fromFile(image)
        return image
    }

    /** Generates a timestamped filename */
    private fun generateFilename(context: Context): String {
        val filePrefix: String = context.getString(R.string.take_photo_filename)
        val now = Date().time
        // Produces "<prefix>_<epoch millis>.jpg", e.g. "<prefix>_1700000000000.jpg".
        return "${filePrefix}_$now.jpg"
    }

    /** Returns the intent to pick existing media */
    private fun getPickMediaIntent(): Intent =
        Intent().apply {
            action = Intent.ACTION_GET_CONTENT
            // A single type cannot name both images and video, so the type is left open here and
            // EXTRA_MIME_TYPES narrows it.
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }

    /** Returns the intent to take a picture */
    private fun getTakePictureIntent(context: Context): Intent {
        // If no camera activity resolves or the file cannot be created, this intent is returned
        // without EXTRA_OUTPUT.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { intent ->
            // Ensure that there's a camera activity to handle the intent

            intent.resolveActivity(context.packageManager)?.also {
                // Create the File where the photo should go
                val photoFile: File? = try {
                    createImageFile(context)
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    LogUtil.e(LOG_TAG, ("Error creating picture file" + ex.message).toString())
                    null
                }
                // Continue only if the File was successfully created
                photoFile?.also {
                    // The authority must match a provider declared as "<packageName>.provider", or
                    // getUriForFile throws IllegalArgumentException.
                    val photoURI: Uri = FileProvider.getUriForFile(
                        context,
                        "${context.applicationContext.packageName}.provider",
                        it
                    )
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                }
            }
        }
        return takePictureIntent
    }

    /** Creates and returns the user facing chooser UI */
    fun createChooser(context: Context): Intent {
        // Reset first so a path from an earlier chooser is not reused. It stays EMPTY when no
        // camera file gets created.
        cameraPhotoPath = Uri.EMPTY

        val pickMedia = getPickMediaIntent()
        val takePicture = getTakePictureIntent(context)

        var chooser = Intent.createChooser(takePicture, context.getString(R.string.chooser_intent_title))

        // The camera intent is the chooser target, and the media picker is added as an initial
        // intent.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Intent>(pickMedia))

        return chooser
    }

    /** Gets the maximum size allowed for an attachment */
    fun getAttachmentMaxSizeInBytes(): Long =
        if (attachmentMaxSizeInBytes > 0) attachmentMaxSizeInBytes
        else MemberAppData.getInstance().installationConfiguration.attachmentMaxSize.toLong() * 1024

    /** Sets the maximum size allowed for an attachment */
    fun setAttachmentMaxSizeInBytes(newValue: Long) {
        attachmentMaxSizeInBytes = newValue
    }

    /** Generates a thumbnail for the given URI */
    fun getThumbnail(context: Context, uri: Uri, documentRecordType: DocumentRecordType): Bitmap? {
        var thumbnail: Bitmap? = null

        try {
            val mimeType: String = Utils.getMimeTypeFromUri(uri, context)
            documentRecordType.type =
                when {
                    // The match ignores case, so "image/jpeg" maps to IMAGE and "video/mp4" to
                    // VIDEO.
                    mimeType.contains("IMAGE", true) -> DocumentRecordType.DocumentType.IMAGE
                    mimeType.contains("VIDEO", true) -> DocumentRecordType.DocumentType.VIDEO
                    else -> DocumentRecordType.DocumentType.UNKNOWN
                }

            val resolver = context.contentResolver
            // From Q on, the resolver builds the thumbnail straight from the Uri. Older releases
            // need a file path for ThumbnailUtils.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                thumbnail = resolver.loadThumbnail(uri, MINI_SIZE, null)
            } else {
                val fileName = Utils.getFullPathFromUri(uri, resolver, context)

                when (documentRecordType.type) {
                    DocumentRecordType.DocumentType.IMAGE -> {
                        thumbnail = ThumbnailUtils.createImageThumbnail(fileName, MediaStore.Images.Thumbnails.MINI_KIND)
                    }
                    DocumentRecordType.DocumentType.VIDEO -> {
                        thumbnail = ThumbnailUtils.createVideoThumbnail(fileName, MediaStore.Video.Thumbnails.MINI_KIND)
                    }
                    else -> {
                        LogUtil.e(LOG_TAG, "File is not image or video")
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure leaves the thumbnail null, though documentRecordType.type may already be
            // set.
            LogUtil.e(LOG_TAG, "Exception while trying to create thumbnail" + e.message)
        }
        return thumbnail
    }

    /** Returns `true` if the size of the given URI exceeds the configured max size; else `false` */
    fun isFileTooLarge(context: Context, uri: Uri): Boolean {
        // Starting at the limit means an unqueryable Uri or a missing SIZE column gives fileSize
        // == limit, which is not "too large".
        var fileSize = getAttachmentMaxSizeInBytes()
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        cursor?.let {
            val sizeIndex: Int = it.getColumnIndex(OpenableColumns.SIZE)
            if (sizeIndex != -1) {
                it.moveToFirst()
                fileSize = it.getLong(sizeIndex)
            }
            it.close()
        }
        // A size of 0 is treated as unknown and accepted.
        return fileSize > 0 && fileSize > getAttachmentMaxSizeInBytes()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A placeholder int is written, followed by cameraPhotoPath (if set) and the max size.
        out.writeInt(1)
        out.writeParcelable(if (::cameraPhotoPath.isInitialized) cameraPhotoPath else null, flags)
        out.writeLong(attachmentMaxSizeInBytes)
    }

}
