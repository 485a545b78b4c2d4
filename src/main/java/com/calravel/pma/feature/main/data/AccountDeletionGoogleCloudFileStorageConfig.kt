package com.calravel.pma.feature.main.data

import javax.inject.Inject

/**
 * The storage of account deletion requests: the Firebase app's default bucket.
 */
class AccountDeletionGoogleCloudFileStorageConfig @Inject constructor() : GoogleCloudFileStorage.Config
