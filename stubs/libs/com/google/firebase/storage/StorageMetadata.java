// Stand-in for Firebase Storage's StorageMetadata (firebase-storage is not served by the registry):
// what the stand-in knows of a stored file; what it does not keep (cache and content headers,
// custom metadata, generations) is null or empty.
package com.google.firebase.storage;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Set;

/**
 * The content type here is always application/octet-stream and the creation time is the local
 * file's last-modified time, whereas Firebase reports the content type and times that the storage
 * server recorded for the object.
 */
public class StorageMetadata {

    private final StorageReference reference;
    private final long sizeBytes;
    private final long updatedTimeMillis;
    private final String md5Hash;

    StorageMetadata(StorageReference reference, File file) {
        this.reference = reference;
        this.sizeBytes = file.length();
        this.updatedTimeMillis = file.lastModified();
        this.md5Hash = md5Base64(file);
    }

    @Nullable
    public String getBucket() {
        return reference.getBucket();
    }

    @Nullable
    public String getCacheControl() {
        return null;
    }

    @Nullable
    public String getContentDisposition() {
        return null;
    }

    @Nullable
    public String getContentEncoding() {
        return null;
    }

    @Nullable
    public String getContentLanguage() {
        return null;
    }

    @Nullable
    public String getContentType() {
        return "application/octet-stream";
    }

    @NonNull
    public Set<String> getCustomMetadataKeys() {
        return Collections.emptySet();
    }

    @Nullable
    public String getGeneration() {
        return null;
    }

    @Nullable
    public String getMd5Hash() {
        return md5Hash;
    }

    @Nullable
    public String getMetadataGeneration() {
        return null;
    }

    @Nullable
    public String getName() {
        return reference.getName();
    }

    @NonNull
    public String getPath() {
        return reference.getPath();
    }

    @Nullable
    public StorageReference getReference() {
        return reference;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public long getUpdatedTimeMillis() {
        return updatedTimeMillis;
    }

    public long getCreationTimeMillis() {
        return updatedTimeMillis;
    }

    private static String md5Base64(File file) {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
            return Base64.encodeToString(md5.digest(), Base64.NO_WRAP);
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
