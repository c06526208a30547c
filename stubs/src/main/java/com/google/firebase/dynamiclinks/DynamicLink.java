package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.StandInApp;

import java.io.IOException;

/**
 * Stand-in for Firebase Dynamic Links' DynamicLink and its builders, written for this project: the
 * long link is built locally from the deep link, the domain prefix and the preview fields
 * (see FirebaseDynamicLinks for the forms).
 */
public class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {
        private final FirebaseDynamicLinks links;
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;
        private SocialMetaTagParameters socialMetaTagParameters;
        private Uri longLink;

        Builder(FirebaseDynamicLinks links) {
            this.links = links;
        }

        /** The deep link the app receives when the dynamic link is opened. */
        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            this.socialMetaTagParameters = parameters;
            return this;
        }

        /** A long link made earlier, to be shortened by buildShortDynamicLink. */
        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            if (link == null || domainUriPrefix == null) {
                throw new IllegalArgumentException("A dynamic link needs setLink and setDomainUriPrefix");
            }
            String prefix = domainUriPrefix;
            while (prefix.endsWith("/")) {
                prefix = prefix.substring(0, prefix.length() - 1);
            }
            Uri.Builder out = Uri.parse(prefix + "/").buildUpon()
                    .appendQueryParameter("link", link.toString());
            if (androidParameters != null && androidParameters.packageName != null) {
                out.appendQueryParameter("apn", androidParameters.packageName);
            }
            SocialMetaTagParameters social = socialMetaTagParameters;
            if (social != null) {
                if (social.title != null) {
                    out.appendQueryParameter("st", social.title);
                }
                if (social.description != null) {
                    out.appendQueryParameter("sd", social.description);
                }
                if (social.imageUrl != null) {
                    out.appendQueryParameter("si", social.imageUrl.toString());
                }
            }
            return new DynamicLink(out.build());
        }

        /** Shortens the long link (setLongLink, or the one these settings build). */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            // The returned Task is already complete, because the short link is a local hash of the
            // long link; the real client asks the link service over the network, and its Task
            // completes later.
            try {
                Uri source = longLink != null ? longLink : buildDynamicLink().getUri();
                if (source.getQueryParameter("link") == null) {
                    return Tasks.forException(new FirebaseException("Not a long dynamic link: " + source));
                }
                return Tasks.forResult(new ShortDynamicLink(links.shorten(source)));
            } catch (IOException | RuntimeException e) {
                return Tasks.forException(new FirebaseException("Cannot shorten the link: " + e));
            }
        }
    }

    /** Opens the link in this app on Android: the app's package goes into the link as "apn". */
    public static class AndroidParameters {
        final String packageName;

        AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static class Builder {
            public Builder() {
            }

            public AndroidParameters build() {
                android.content.Context app = StandInApp.context();
                return new AndroidParameters(app == null ? null : app.getPackageName());
            }
        }
    }

    /** The preview (title, description, image) shown where the link is shared. */
    public static class SocialMetaTagParameters {
        final String title;
        final String description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder() {
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
