package com.calravel.pma.feature.main.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The storage of account deletion requests: the Firebase app's default bucket (of the app's context).
 */
class AccountDeletionGoogleCloudFileStorageConfig @Inject constructor(
    @Suppress("unused") @ApplicationContext private val context: Context,
) : GoogleCloudFileStorage.Config
