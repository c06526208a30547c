/*
 * Acts as a no-op completion listener for Void tasks, with one shared instance in the companion.
 */
package app.brinelin.profile

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class EmptyCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {}

    companion object {
        val instance = EmptyCompleteListener()
    }
}
