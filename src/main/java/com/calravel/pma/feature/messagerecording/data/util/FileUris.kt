package com.calravel.pma.feature.messagerecording.data.util

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * A content URI of the app's file provider for [file] (under the app's files or cache dir), which other
 * apps can be granted to read.
 */
fun getUriForFile(context: Context, file: File): Uri =
    FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
