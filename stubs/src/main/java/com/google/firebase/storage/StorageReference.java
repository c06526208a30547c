package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.StandInData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for Firebase Cloud Storage's StorageReference, written for this project: an object path
 * whose file is {@code <data folder>/storage/<path>}. Uploads copy the file there at once, and the
 * download URL is that copy's file:// Uri, which Picasso and the like open on this machine. Tasks
 * complete on the main looper.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** The object (or folder) below this one; the child may hold several parts split by "/". */
    public StorageReference child(String pathString) {
        StringBuilder out = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            if (part.equals(".") || part.equals("..")) {
                throw new IllegalArgumentException("Bad storage path: " + pathString);
            }
            out.append(out.length() == 0 ? "" : "/").append(part);
        }
        return new StorageReference(out.toString());
    }

    /** Copies a file:// Uri's file to this object, replacing what was stored here. */
    public UploadTask putFile(Uri uri) {
        if (path.isEmpty()) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(
                    new FirebaseException("Cannot upload to the root of the bucket")));
        }
        // Content Uris fail here, though the library uploads them through the ContentResolver.
        if (uri == null || !"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(
                    new FirebaseException("Only file:// Uris can be uploaded here, not " + uri)));
        }
        File target = file();
        // The copy finishes before the task is returned, so no progress is ever reported, unlike
        // the library's background upload.
        try {
            target.getParentFile().mkdirs();
            Files.copy(new File(uri.getPath()).toPath(), target.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(
                    new FirebaseException("Upload of " + uri + " failed: " + e)));
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
    }

    /** The stored copy's file:// Uri; fails when nothing is stored here. */
    public Task<Uri> getDownloadUrl() {
        File stored = file();
        if (!stored.isFile()) {
            // Failures are plain FirebaseException here, not the library's StorageException with
            // its error code.
            return Tasks.forException(new FirebaseException("No object stored at " + path));
        }
        return Tasks.forResult(Uri.fromFile(stored));
    }

    /** Removes the stored object; fails when nothing is stored here. */
    public Task<Void> delete() {
        File stored = file();
        if (!stored.isFile() || !stored.delete()) {
            return Tasks.forException(new FirebaseException("No object stored at " + path));
        }
        return Tasks.forResult(null);
    }

    private File file() {
        return new File(StandInData.folder("storage"), path);
    }
}
