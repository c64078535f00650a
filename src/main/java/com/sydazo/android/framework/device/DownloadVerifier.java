/*
 * Decides whether an APK already in Downloads may be installed. It must match the size reported by
 * the server and have the installed app's package name and signing certificates. On a match, the
 * system package installer is launched for the file. Otherwise the file is deleted and the update
 * dialog is shown again so a fresh download replaces it.
 */
package com.sydazo.android.framework.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.sydazo.android.cloudapi.result.VersionResult;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

final class DownloadVerifier implements Runnable {
    private final File file;
    private final AtomicInteger contentLength;
    private final Context context;
    private final VersionResult result;

    DownloadVerifier(File file,
                     AtomicInteger contentLength,
                     Context context,
                     VersionResult result) {
        this.file = file;
        this.contentLength = contentLength;
        this.context = context;
        this.result = result;
    }

    @Override
    public void run() {
        // The size check runs first and short-circuits APK parsing. A fetched length of 0 or -1
        // never matches a non-empty file, so the file is discarded.
        if (file.length() == contentLength.get() && isSignedLikeInstalledApp()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            file.delete();
            AppAccountManager.showUpdateDialog(context, result);
        }
    }

    /**
     * Compares the signature sets, so order does not matter. Missing or empty signatures on either
     * side count as a mismatch.
     */
    private boolean isSignedLikeInstalledApp() {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        // getPackageArchiveInfo returns null for a file it cannot parse, such as a partly written
        // APK.
        if (archiveInfo == null || !packageName.equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] archiveSignatures = archiveInfo.signatures;
            Signature[] installedSignatures = installedInfo.signatures;
            if (archiveSignatures == null || archiveSignatures.length == 0
                    || installedSignatures == null || installedSignatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveSignatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedSignatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
