package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandInData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * Stand-in for Firebase Dynamic Links, written for this project. There is no link server: a long
 * link is {@code <domain prefix>/?link=<deep link>&st=..&sd=..&si=..}; a short link is the domain
 * prefix plus a short hash of the long link, remembered in {@code <data folder>/dynamiclinks/
 * links.properties} (short link = long link) so that it resolves in a later run. Tasks complete on
 * the main looper.
 */
public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();
    /** The extra in which the redirect hands the long link on to the opened activity. */
    private static final String LONG_LINK = "com.google.firebase.dynamiclinks.standin.LONG_LINK";

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    /**
     * The deep link that opened the activity: the long link that the link service's redirect
     * carries, else the intent's data when it is a long link (its "link" parameter) or a short link
     * made here. The result is null when the intent carries neither, i.e. the activity was opened
     * from inside the app.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (intent != null && intent.hasExtra(LONG_LINK)) {
            data = Uri.parse(intent.getStringExtra(LONG_LINK));
        }
        Uri longLink = longLink(data);
        String link = longLink == null ? null : longLink.getQueryParameter("link");
        // The Task is already complete when returned. Only a long link, or a short link remembered
        // in links.properties, resolves here; the real client resolves any short link through the
        // link service.
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }

    /**
     * Stand-in for the link service's redirect (not a Firebase API): the VIEW intent that a tapped
     * link opens on the device. A long or short dynamic link opens its deep link, carrying the long
     * link for getDynamicLink; any other link opens as it is.
     */
    public Intent redirect(Uri tapped) {
        Uri longLink = longLink(tapped);
        String link = longLink == null ? null : longLink.getQueryParameter("link");
        if (link == null) {
            return new Intent(Intent.ACTION_VIEW, tapped);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).putExtra(LONG_LINK, longLink.toString());
    }

    /** The long link itself, or the one a short link made here stands for; else null. */
    private synchronized Uri longLink(Uri data) {
        if (data == null || !data.isHierarchical()) {
            return null;
        }
        if (data.getQueryParameter("link") != null) {
            return data;
        }
        String known = table().getProperty(data.toString());
        return known == null ? null : Uri.parse(known);
    }

    /** Makes (or finds) the short link for a long one and remembers it. */
    synchronized Uri shorten(Uri longLink) throws IOException {
        String prefix = longLink.buildUpon().clearQuery().fragment(null).build().toString();
        while (prefix.endsWith("/")) {
            prefix = prefix.substring(0, prefix.length() - 1);
        }
        String code;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(longLink.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                out.append(String.format("%02x", hash[i]));
            }
            code = out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        Uri shortLink = Uri.parse(prefix + "/" + code);
        Properties table = table();
        if (!longLink.toString().equals(table.getProperty(shortLink.toString()))) {
            table.setProperty(shortLink.toString(), longLink.toString());
            try (OutputStream out = new FileOutputStream(file())) {
                table.store(out, "Dynamic Links stand-in: short link = long link");
            }
        }
        return shortLink;
    }

    private Properties table() {
        Properties table = new Properties();
        File file = file();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                table.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        return table;
    }

    private static File file() {
        return new File(StandInData.folder("dynamiclinks"), "links.properties");
    }
}
