/*
 * Handles completion of a short dynamic link request: on success it shares a plain-text line "name
 * by userName link" through an ACTION_SEND intent started from dynamicLink.context, and on failure
 * it shows a short "Failed to share" toast.
 */
package app.links.dynamic.share

import android.content.Intent
import android.widget.Toast

import com.torvibex.beanibazarhelpline.utils.CreateDynamicLink
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.ShortDynamicLink

class DynamicLinkShare(val dynamicLink: CreateDynamicLink): OnCompleteListener<ShortDynamicLink> {

    override fun onComplete(it: Task<ShortDynamicLink>) {
        if (it.isSuccessful){

            // A null result or null link is written into the shared text as "null".
            val shortLink = it.result?.shortLink

            val title = "${dynamicLink.name} by ${dynamicLink.userName} $shortLink"

            Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, title)
                type = "text/plain"
            }.also { intent ->
                dynamicLink.context.startActivity(intent)
            }
        }else{
            Toast.makeText(dynamicLink.context, "Failed to share", Toast.LENGTH_SHORT).show()
        }
    }
}
