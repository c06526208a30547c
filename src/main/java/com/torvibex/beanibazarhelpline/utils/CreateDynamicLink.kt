/*
 * Builds a shareable Firebase Dynamic Link for one document and passes the shortening result to
 * DynamicLinkShare. The long link is assembled locally first and then sent for shortening, which
 * completes asynchronously.
 */
package com.torvibex.beanibazarhelpline.utils

import android.content.Context
import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import app.links.dynamic.share.DynamicLinkShare

class CreateDynamicLink(
    val context: Context,
    val docId: String,
    val userName: String,
    val name: String,
    val coverImage: String,
    val pathPrefix: String
) {

    fun handleShareWithFirebaseDynamicLinks() {
        val docId = docId
        // The deep link is pathPrefix plus a shareId query that holds docId. With pathPrefix
        // "offer" and docId "abc", the path and query become /offer?shareId=abc on the scheme and
        // host set here.
        val link = Uri.Builder().scheme("http").authority("helpline.example")
            .appendPath(pathPrefix)
            .appendQueryParameter("shareId", docId)
            .build()

        val dynamicLink = FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLink(link)
            .setDomainUriPrefix("https://links.helpline.example/")
            // Open links with this app on Android
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
            .setSocialMetaTagParameters(
                DynamicLink.SocialMetaTagParameters.Builder()
                    .setTitle(userName)
                    .setDescription(name)
                    .setImageUrl(Uri.parse(coverImage))
                    .build()
            )
            .buildDynamicLink()

        val dynamicLinkUri = dynamicLink.uri

        // Shorten the long link; the listener handles the result
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(dynamicLinkUri)
            .buildShortDynamicLink()
            .addOnCompleteListener(DynamicLinkShare(this))
    }
}
